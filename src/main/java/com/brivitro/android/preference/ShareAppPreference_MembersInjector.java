/*
 * Dagger members injector for ShareAppPreference: it keeps one Tracker provider and, each time
 * injectMembers runs, gets a value from it and stores it in the preference's tracker field via the
 * static injectTracker helper, which can also be called directly.
 */
package com.brivitro.android.preference;

import com.brivitro.android.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShareAppPreference_MembersInjector implements MembersInjector<ShareAppPreference> {
  private final Provider<Tracker> trackerProvider;

  public ShareAppPreference_MembersInjector(Provider<Tracker> trackerProvider) {
    this.trackerProvider = trackerProvider;
  }

  public static MembersInjector<ShareAppPreference> create(Provider<Tracker> trackerProvider) {
    return new ShareAppPreference_MembersInjector(trackerProvider);
  }

  @Override
  public void injectMembers(ShareAppPreference instance) {
    injectTracker(instance, trackerProvider.get());
  }

  public static void injectTracker(ShareAppPreference instance, Tracker tracker) {
    instance.tracker = tracker;
  }
}
