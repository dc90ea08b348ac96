/*
 * Produces the FragmentManager binding: on each get it reads the Activity from its Provider and
 * asks ActivityModule for that activity's support fragment manager.
 */
package com.brivitro.android.dagger.modules;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_FragmentManagerFactory implements Factory<FragmentManager> {
  private final Provider<Activity> activityProvider;

  public ActivityModule_FragmentManagerFactory(Provider<Activity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public FragmentManager get() {
    return fragmentManager(activityProvider.get());
  }

  public static ActivityModule_FragmentManagerFactory create(Provider<Activity> activityProvider) {
    return new ActivityModule_FragmentManagerFactory(activityProvider);
  }

  /**
   * Throws ClassCastException when the activity is not an AppCompatActivity, and
   * NullPointerException if the module yields null.
   */
  public static FragmentManager fragmentManager(Activity activity) {
    return Preconditions.checkNotNullFromProvides(ActivityModule.fragmentManager(activity));
  }
}
