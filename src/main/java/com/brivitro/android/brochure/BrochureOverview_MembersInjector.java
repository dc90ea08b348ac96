/*
 * Injects a BrochureOverview's tracker field from a Provider, fetching a value on each
 * injectMembers call.
 */
package com.brivitro.android.brochure;

import com.brivitro.android.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BrochureOverview_MembersInjector implements MembersInjector<BrochureOverview> {
  private final Provider<Tracker> trackerProvider;

  public BrochureOverview_MembersInjector(Provider<Tracker> trackerProvider) {
    this.trackerProvider = trackerProvider;
  }

  public static MembersInjector<BrochureOverview> create(Provider<Tracker> trackerProvider) {
    return new BrochureOverview_MembersInjector(trackerProvider);
  }

  @Override
  public void injectMembers(BrochureOverview instance) {
    injectTracker(instance, trackerProvider.get());
  }

  public static void injectTracker(BrochureOverview instance, Tracker tracker) {
    // Writes the package-private field directly, which is why tracker is not private in
    // BrochureOverview.
    instance.tracker = tracker;
  }
}
