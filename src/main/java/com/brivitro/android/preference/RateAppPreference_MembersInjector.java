/*
 * Dagger members injector for RateAppPreference: it holds one Tracker provider and, on each
 * injectMembers call, takes a fresh value from it and writes it to the preference's tracker field
 * through the static injectTracker setter.
 */
package com.brivitro.android.preference;

import com.brivitro.android.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RateAppPreference_MembersInjector implements MembersInjector<RateAppPreference> {
  private final Provider<Tracker> trackerProvider;

  public RateAppPreference_MembersInjector(Provider<Tracker> trackerProvider) {
    this.trackerProvider = trackerProvider;
  }

  public static MembersInjector<RateAppPreference> create(Provider<Tracker> trackerProvider) {
    return new RateAppPreference_MembersInjector(trackerProvider);
  }

  @Override
  public void injectMembers(RateAppPreference instance) {
    injectTracker(instance, trackerProvider.get());
  }

  public static void injectTracker(RateAppPreference instance, Tracker tracker) {
    instance.tracker = tracker;
  }
}
