/*
 * Resolves a Fragment from fragmentProvider on each get() and hands it to FragmentModule.activity
 * to obtain its host Activity.
 */
package com.brivitro.android.dagger.modules;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FragmentModule_ActivityFactory implements Factory<Activity> {
  private final Provider<Fragment> fragmentProvider;

  public FragmentModule_ActivityFactory(Provider<Fragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public Activity get() {
    return activity(fragmentProvider.get());
  }

  public static FragmentModule_ActivityFactory create(Provider<Fragment> fragmentProvider) {
    return new FragmentModule_ActivityFactory(fragmentProvider);
  }

  public static Activity activity(Fragment fragment) {
    // getActivity() is null for a fragment that is not attached, and checkNotNullFromProvides then
    // throws a NullPointerException, so an Activity can only be injected while the fragment is
    // attached.
    return Preconditions.checkNotNullFromProvides(FragmentModule.activity(fragment));
  }
}
