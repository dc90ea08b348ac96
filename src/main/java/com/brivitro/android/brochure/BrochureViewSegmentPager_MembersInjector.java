/*
 * Fills the tracker and runtimeToggles fields of a BrochureViewSegmentPager from two providers.
 * The constructor and create only store the providers; injectMembers fetches one value from each
 * on every call and writes it through the static inject methods, which can also be called
 * directly. The fields are package-visible, so code in this package can assign them.
 */
package com.brivitro.android.brochure;

import com.brivitro.android.feature.RuntimeToggles;
import com.brivitro.android.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BrochureViewSegmentPager_MembersInjector implements MembersInjector<BrochureViewSegmentPager> {
  private final Provider<Tracker> trackerProvider;

  private final Provider<RuntimeToggles> runtimeTogglesProvider;

  public BrochureViewSegmentPager_MembersInjector(Provider<Tracker> trackerProvider,
      Provider<RuntimeToggles> runtimeTogglesProvider) {
    this.trackerProvider = trackerProvider;
    this.runtimeTogglesProvider = runtimeTogglesProvider;
  }

  public static MembersInjector<BrochureViewSegmentPager> create(
      Provider<Tracker> trackerProvider, Provider<RuntimeToggles> runtimeTogglesProvider) {
    return new BrochureViewSegmentPager_MembersInjector(trackerProvider, runtimeTogglesProvider);
  }

  @Override
  public void injectMembers(BrochureViewSegmentPager instance) {
    // Values are taken from the providers at injection time, not when the injector is built.
    injectTracker(instance, trackerProvider.get());
    injectRuntimeToggles(instance, runtimeTogglesProvider.get());
  }

  public static void injectTracker(BrochureViewSegmentPager instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  public static void injectRuntimeToggles(BrochureViewSegmentPager instance,
      RuntimeToggles runtimeToggles) {
    instance.runtimeToggles = runtimeToggles;
  }
}
