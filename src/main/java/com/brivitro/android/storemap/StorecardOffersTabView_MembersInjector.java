/*
 * Fills in the Tracker and ActivityLauncher fields of a StorecardOffersTabView from two providers.
 * injectMembers fetches one instance from each provider on every call and hands it to the static
 * helpers. Those helpers write the values directly into the fields, which is why the fields must
 * be at least package-visible rather than private.
 */
package com.brivitro.android.storemap;

import com.brivitro.android.startup.ActivityLauncher;
import com.brivitro.android.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StorecardOffersTabView_MembersInjector implements MembersInjector<StorecardOffersTabView> {
  private final Provider<Tracker> trackerProvider;

  private final Provider<ActivityLauncher> activityLauncherProvider;

  public StorecardOffersTabView_MembersInjector(Provider<Tracker> trackerProvider,
      Provider<ActivityLauncher> activityLauncherProvider) {
    this.trackerProvider = trackerProvider;
    this.activityLauncherProvider = activityLauncherProvider;
  }

  public static MembersInjector<StorecardOffersTabView> create(
      Provider<Tracker> trackerProvider,
      Provider<ActivityLauncher> activityLauncherProvider) {
    return new StorecardOffersTabView_MembersInjector(trackerProvider, activityLauncherProvider);
  }

  @Override
  public void injectMembers(StorecardOffersTabView instance) {
    // Injects the tracker first and the activity launcher second, taking a fresh get() from each
    // provider.
    injectTracker(instance, trackerProvider.get());
    injectActivityLauncher(instance, activityLauncherProvider.get());
  }

  public static void injectTracker(StorecardOffersTabView instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  public static void injectActivityLauncher(StorecardOffersTabView instance,
      ActivityLauncher activityLauncher) {
    instance.activityLauncher = activityLauncher;
  }
}
