/*
 * Connects OfferView to its five dependencies: an activity launcher, a tracker, an ad presenter
 * factory, a store adapter and runtime toggles. The constructor and the static create method only
 * keep the providers, and nothing is fetched at that point. Each injectMembers call asks every
 * provider once for a value and writes it straight into the matching OfferView field. The static
 * inject methods perform the single-field writes and can also be called on their own to set one
 * dependency.
 */
package com.brivitro.android.activity.startscreen;

import com.brivitro.android.adapter.StoreAdapter;
import com.brivitro.android.feature.RuntimeToggles;
import com.brivitro.android.startup.ActivityLauncher;
import com.brivitro.android.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OfferView_MembersInjector implements MembersInjector<OfferView> {
  /**
   * Providers are only read inside injectMembers, so each one is asked for a value again every
   * time a view is injected.
   */
  private final Provider<ActivityLauncher> activityLauncherProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<AdPresenterFactory> adPresenterFactoryProvider;

  private final Provider<StoreAdapter> storesPreviewAdapterProvider;

  private final Provider<RuntimeToggles> runtimeTogglesProvider;

  public OfferView_MembersInjector(
      Provider<ActivityLauncher> activityLauncherProvider,
      Provider<Tracker> trackerProvider,
      Provider<AdPresenterFactory> adPresenterFactoryProvider,
      Provider<StoreAdapter> storesPreviewAdapterProvider,
      Provider<RuntimeToggles> runtimeTogglesProvider) {
    this.activityLauncherProvider = activityLauncherProvider;
    this.trackerProvider = trackerProvider;
    this.adPresenterFactoryProvider = adPresenterFactoryProvider;
    this.storesPreviewAdapterProvider = storesPreviewAdapterProvider;
    this.runtimeTogglesProvider = runtimeTogglesProvider;
  }

  /**
   * Builds the same object as the constructor, but exposes it only as the MembersInjector
   * interface.
   */
  public static MembersInjector<OfferView> create(
      Provider<ActivityLauncher> activityLauncherProvider,
      Provider<Tracker> trackerProvider,
      Provider<AdPresenterFactory> adPresenterFactoryProvider,
      Provider<StoreAdapter> storesPreviewAdapterProvider,
      Provider<RuntimeToggles> runtimeTogglesProvider) {
    return new OfferView_MembersInjector(
        activityLauncherProvider,
        trackerProvider,
        adPresenterFactoryProvider,
        storesPreviewAdapterProvider,
        runtimeTogglesProvider);
  }

  @Override
  public void injectMembers(OfferView instance) {
    // Fields are written one at a time in this order, so if any get() throws, the earlier fields
    // stay set and the later ones stay unset.
    injectActivityLauncher(instance, activityLauncherProvider.get());
    injectTracker(instance, trackerProvider.get());
    injectAdPresenterFactory(instance, adPresenterFactoryProvider.get());
    injectStoresPreviewAdapter(instance, storesPreviewAdapterProvider.get());
    injectRuntimeToggles(instance, runtimeTogglesProvider.get());
  }

  /**
   * Writes the field directly, so OfferView must keep these fields visible to this package.
   */
  public static void injectActivityLauncher(
      OfferView instance, ActivityLauncher activityLauncher) {
    instance.activityLauncher = activityLauncher;
  }

  public static void injectTracker(OfferView instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  public static void injectAdPresenterFactory(
      OfferView instance, AdPresenterFactory adPresenterFactory) {
    instance.adPresenterFactory = adPresenterFactory;
  }

  public static void injectStoresPreviewAdapter(
      OfferView instance, StoreAdapter storesPreviewAdapter) {
    instance.storesPreviewAdapter = storesPreviewAdapter;
  }

  public static void injectRuntimeToggles(OfferView instance, RuntimeToggles runtimeToggles) {
    instance.runtimeToggles = runtimeToggles;
  }
}
