/*
 * Fills the tracker field of a BrochuresVerticalPagerFragment with a value fetched from the
 * provider on each injectMembers call; construction and create only store the provider.
 */
package com.brivitro.android.brochure;

import com.brivitro.android.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BrochuresVerticalPagerFragment_MembersInjector implements MembersInjector<BrochuresVerticalPagerFragment> {
  private final Provider<Tracker> trackerProvider;

  public BrochuresVerticalPagerFragment_MembersInjector(Provider<Tracker> trackerProvider) {
    this.trackerProvider = trackerProvider;
  }

  public static MembersInjector<BrochuresVerticalPagerFragment> create(
      Provider<Tracker> trackerProvider) {
    return new BrochuresVerticalPagerFragment_MembersInjector(trackerProvider);
  }

  @Override
  public void injectMembers(BrochuresVerticalPagerFragment instance) {
    injectTracker(instance, trackerProvider.get());
  }

  public static void injectTracker(BrochuresVerticalPagerFragment instance, Tracker tracker) {
    instance.tracker = tracker;
  }
}
