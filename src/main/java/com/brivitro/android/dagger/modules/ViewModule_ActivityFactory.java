/*
 * On each get, takes a View from its provider and passes it to ViewModule.activity. A null result
 * is rejected through Dagger's Preconditions, so get never returns null.
 */
package com.brivitro.android.dagger.modules;

import android.app.Activity;
import android.view.View;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ViewModule_ActivityFactory implements Factory<Activity> {
  private final Provider<View> viewProvider;

  public ViewModule_ActivityFactory(Provider<View> viewProvider) {
    this.viewProvider = viewProvider;
  }

  @Override
  public Activity get() {
    // Nothing is cached, so each call asks viewProvider again and repeats the cast.
    return activity(viewProvider.get());
  }

  public static ViewModule_ActivityFactory create(Provider<View> viewProvider) {
    return new ViewModule_ActivityFactory(viewProvider);
  }

  public static Activity activity(View view) {
    // checkNotNullFromProvides throws NullPointerException if the provides method returns null;
    // otherwise it returns the Activity unchanged.
    return Preconditions.checkNotNullFromProvides(ViewModule.activity(view));
  }
}
