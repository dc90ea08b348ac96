/*
 * Sets TabView's package-visible tracker field from a provider, replacing whatever the TabView
 * constructor stored there.
 */
package com.brivitro.android.activity.startscreen;

import com.brivitro.android.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TabView_MembersInjector implements MembersInjector<TabView> {
  private final Provider<Tracker> trackerProvider;

  public TabView_MembersInjector(Provider<Tracker> trackerProvider) {
    this.trackerProvider = trackerProvider;
  }

  public static MembersInjector<TabView> create(Provider<Tracker> trackerProvider) {
    return new TabView_MembersInjector(trackerProvider);
  }

  @Override
  public void injectMembers(TabView instance) {
    // Calls trackerProvider.get() on every injection; it does not reuse a tracker from an earlier
    // call.
    injectTracker(instance, trackerProvider.get());
  }

  public static void injectTracker(TabView instance, Tracker tracker) {
    instance.tracker = tracker;
  }
}
