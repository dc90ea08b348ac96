/*
 * Dagger members injector for BrochurestreamFragment. It holds one provider per @Inject field, and
 * injectMembers asks each provider for a value and writes it straight into the fragment's
 * package-private field. The static inject methods can set a single field on their own, and create
 * builds an injector from the three providers.
 */
package com.brivitro.android.activity.startscreen;

import com.brivitro.android.feature.RuntimeToggles;
import com.brivitro.android.tracking.PageImpressionManager;
import com.brivitro.android.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BrochurestreamFragment_MembersInjector implements MembersInjector<BrochurestreamFragment> {
  private final Provider<RuntimeToggles> runtimeTogglesProvider;

  private final Provider<PageImpressionManager> pageImpressionManagerProvider;

  private final Provider<Tracker> trackerProvider;

  public BrochurestreamFragment_MembersInjector(
      Provider<RuntimeToggles> runtimeTogglesProvider,
      Provider<PageImpressionManager> pageImpressionManagerProvider,
      Provider<Tracker> trackerProvider) {
    this.runtimeTogglesProvider = runtimeTogglesProvider;
    this.pageImpressionManagerProvider = pageImpressionManagerProvider;
    this.trackerProvider = trackerProvider;
  }

  public static MembersInjector<BrochurestreamFragment> create(
      Provider<RuntimeToggles> runtimeTogglesProvider,
      Provider<PageImpressionManager> pageImpressionManagerProvider,
      Provider<Tracker> trackerProvider) {
    return new BrochurestreamFragment_MembersInjector(runtimeTogglesProvider,
        pageImpressionManagerProvider, trackerProvider);
  }

  @Override
  public void injectMembers(BrochurestreamFragment instance) {
    // Providers are queried on every injection, in the order toggles, impression manager, tracker;
    // whether a call returns a fresh object depends on the provider's binding.
    injectRuntimeToggles(instance, runtimeTogglesProvider.get());
    injectPageImpressionManager(instance, pageImpressionManagerProvider.get());
    injectTracker(instance, trackerProvider.get());
  }

  public static void injectRuntimeToggles(BrochurestreamFragment instance,
      RuntimeToggles runtimeToggles) {
    instance.runtimeToggles = runtimeToggles;
  }

  public static void injectPageImpressionManager(BrochurestreamFragment instance,
      PageImpressionManager pageImpressionManager) {
    instance.pageImpressionManager = pageImpressionManager;
  }

  public static void injectTracker(BrochurestreamFragment instance, Tracker tracker) {
    instance.tracker = tracker;
  }
}
