/*
 * Produces the Context binding: on each get it reads the Activity from its Provider and returns it
 * through ActivityModule.context, so the Context is the activity itself.
 */
package com.brivitro.android.dagger.modules;

import android.app.Activity;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_ContextFactory implements Factory<Context> {
  private final Provider<Activity> activityProvider;

  public ActivityModule_ContextFactory(Provider<Activity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public Context get() {
    return context(activityProvider.get());
  }

  public static ActivityModule_ContextFactory create(Provider<Activity> activityProvider) {
    return new ActivityModule_ContextFactory(activityProvider);
  }

  /**
   * A null activity yields a null from the module, which the precondition turns into a
   * NullPointerException instead of a null Context.
   */
  public static Context context(Activity activity) {
    return Preconditions.checkNotNullFromProvides(ActivityModule.context(activity));
  }
}
