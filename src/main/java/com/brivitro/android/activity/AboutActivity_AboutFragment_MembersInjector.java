/*
 * Fills the about fragment's two injected fields from two providers. injectMembers asks each
 * provider for a value once per call and hands it to a static setter that writes the field
 * directly. The static setters also work on their own, and create is a static factory for the
 * constructor.
 */
package com.brivitro.android.activity;

import com.brivitro.android.startup.ActivityLauncher;
import com.brivitro.android.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the about fragment's tracker and activity launcher.
 */
public final class AboutActivity_AboutFragment_MembersInjector implements
    MembersInjector<AboutActivity.AboutFragment> {
  private final Provider<Tracker> trackerProvider;

  private final Provider<ActivityLauncher> activityLauncherProvider;

  public AboutActivity_AboutFragment_MembersInjector(Provider<Tracker> trackerProvider,
      Provider<ActivityLauncher> activityLauncherProvider) {
    this.trackerProvider = trackerProvider;
    this.activityLauncherProvider = activityLauncherProvider;
  }

  public static MembersInjector<AboutActivity.AboutFragment> create(
      Provider<Tracker> trackerProvider, Provider<ActivityLauncher> activityLauncherProvider) {
    return new AboutActivity_AboutFragment_MembersInjector(trackerProvider, activityLauncherProvider);
  }

  @Override
  public void injectMembers(AboutActivity.AboutFragment instance) {
    // The tracker is set before the launcher. Each get() returns whatever its binding yields,
    // which may be a shared instance or a new one.
    injectTracker(instance, trackerProvider.get());
    injectActivityLauncher(instance, activityLauncherProvider.get());
  }

  public static void injectTracker(AboutActivity.AboutFragment instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  public static void injectActivityLauncher(AboutActivity.AboutFragment instance,
      ActivityLauncher activityLauncher) {
    instance.activityLauncher = activityLauncher;
  }
}
