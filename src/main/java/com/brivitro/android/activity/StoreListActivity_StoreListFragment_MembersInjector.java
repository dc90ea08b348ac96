/*
 * Sets a StoreListFragment's tracker field from a Provider, fetching the value once per
 * injectMembers call; the fragment asks for injection in onAttach.
 */
package com.brivitro.android.activity;

import com.brivitro.android.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StoreListActivity_StoreListFragment_MembersInjector implements
    MembersInjector<StoreListActivity.StoreListFragment> {
  private final Provider<Tracker> trackerProvider;

  public StoreListActivity_StoreListFragment_MembersInjector(Provider<Tracker> trackerProvider) {
    this.trackerProvider = trackerProvider;
  }

  public static MembersInjector<StoreListActivity.StoreListFragment> create(
      Provider<Tracker> trackerProvider) {
    return new StoreListActivity_StoreListFragment_MembersInjector(trackerProvider);
  }

  @Override
  public void injectMembers(StoreListActivity.StoreListFragment instance) {
    injectTracker(instance, trackerProvider.get());
  }

  public static void injectTracker(StoreListActivity.StoreListFragment instance, Tracker tracker) {
    // Direct assignment works because tracker has package access in StoreListFragment.
    instance.tracker = tracker;
  }
}
