/*
 * Fills the store list tab's eleven injected fields. The constructor stores one provider per
 * field. injectMembers takes a value from each provider in declaration order and writes it through
 * a public static setter that assigns the tab's field directly. The static setters can also be
 * called one at a time to set a single field, and create is a static factory for the constructor.
 */
package com.brivitro.android.activity;

import com.brivitro.android.adapter.StoreAdapter;
import com.brivitro.android.feature.RuntimeToggles;
import com.brivitro.android.location.LocationManager;
import com.brivitro.android.misc.Toaster;
import com.brivitro.android.startup.ActivityLauncher;
import com.brivitro.android.store.PopularStoresLoaderFactory;
import com.brivitro.android.store.StoreNowOpenLoaderFactory;
import com.brivitro.android.store.StoresNearByLoaderFactory;
import com.brivitro.android.store.StoresPresenterFactory;
import com.brivitro.android.store.StoresWithOffersLoaderFactory;
import com.brivitro.android.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the store list tab's @Inject fields.
 */
public final class StoreListActivity_StoreListTab_MembersInjector implements
    MembersInjector<StoreListActivity.StoreListTab> {
  /**
   * Providers are kept instead of values, so nothing is fetched until a tab is injected, and each
   * injectMembers call fetches again.
   */
  private final Provider<ActivityLauncher> activityLauncherProvider;

  private final Provider<Toaster> toasterProvider;

  private final Provider<Tracker> trackerProvider;

  /**
   * Each of the four loader factories has its own provider and field. Because their types differ,
   * one can never be handed to another's setter.
   */
  private final Provider<StoresWithOffersLoaderFactory> storesWithOffersLoaderFactoryProvider;

  private final Provider<PopularStoresLoaderFactory> popularStoresLoaderFactoryProvider;

  private final Provider<StoresNearByLoaderFactory> storesNearByLoaderFactoryProvider;

  private final Provider<StoreNowOpenLoaderFactory> storeNowOpenLoaderFactoryProvider;

  private final Provider<RuntimeToggles> runtimeTogglesProvider;

  private final Provider<StoresPresenterFactory> storesPresenterFactoryProvider;

  private final Provider<LocationManager> locationManagerProvider;

  private final Provider<StoreAdapter> adapterProvider;

  /**
   * Stores the eleven providers in the order their fields are later written; no provider is asked
   * for a value here.
   */
  public StoreListActivity_StoreListTab_MembersInjector(
      Provider<ActivityLauncher> activityLauncherProvider,
      Provider<Toaster> toasterProvider,
      Provider<Tracker> trackerProvider,
      Provider<StoresWithOffersLoaderFactory> storesWithOffersLoaderFactoryProvider,
      Provider<PopularStoresLoaderFactory> popularStoresLoaderFactoryProvider,
      Provider<StoresNearByLoaderFactory> storesNearByLoaderFactoryProvider,
      Provider<StoreNowOpenLoaderFactory> storeNowOpenLoaderFactoryProvider,
      Provider<RuntimeToggles> runtimeTogglesProvider,
      Provider<StoresPresenterFactory> storesPresenterFactoryProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<StoreAdapter> adapterProvider) {
    this.activityLauncherProvider = activityLauncherProvider;
    this.toasterProvider = toasterProvider;
    this.trackerProvider = trackerProvider;
    this.storesWithOffersLoaderFactoryProvider = storesWithOffersLoaderFactoryProvider;
    this.popularStoresLoaderFactoryProvider = popularStoresLoaderFactoryProvider;
    this.storesNearByLoaderFactoryProvider = storesNearByLoaderFactoryProvider;
    this.storeNowOpenLoaderFactoryProvider = storeNowOpenLoaderFactoryProvider;
    this.runtimeTogglesProvider = runtimeTogglesProvider;
    this.storesPresenterFactoryProvider = storesPresenterFactoryProvider;
    this.locationManagerProvider = locationManagerProvider;
    this.adapterProvider = adapterProvider;
  }

  /**
   * Has the constructor's signature and returns the injector typed as a MembersInjector of the
   * tab.
   */
  public static MembersInjector<StoreListActivity.StoreListTab> create(
      Provider<ActivityLauncher> activityLauncherProvider,
      Provider<Toaster> toasterProvider,
      Provider<Tracker> trackerProvider,
      Provider<StoresWithOffersLoaderFactory> storesWithOffersLoaderFactoryProvider,
      Provider<PopularStoresLoaderFactory> popularStoresLoaderFactoryProvider,
      Provider<StoresNearByLoaderFactory> storesNearByLoaderFactoryProvider,
      Provider<StoreNowOpenLoaderFactory> storeNowOpenLoaderFactoryProvider,
      Provider<RuntimeToggles> runtimeTogglesProvider,
      Provider<StoresPresenterFactory> storesPresenterFactoryProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<StoreAdapter> adapterProvider) {
    return new StoreListActivity_StoreListTab_MembersInjector(activityLauncherProvider, toasterProvider, trackerProvider, storesWithOffersLoaderFactoryProvider, popularStoresLoaderFactoryProvider, storesNearByLoaderFactoryProvider, storeNowOpenLoaderFactoryProvider, runtimeTogglesProvider, storesPresenterFactoryProvider, locationManagerProvider, adapterProvider);
  }

  /**
   * Each field is written right after its provider returns. If one get() throws, the earlier
   * fields stay set and the later ones are left untouched.
   */
  @Override
  public void injectMembers(StoreListActivity.StoreListTab instance) {
    injectActivityLauncher(instance, activityLauncherProvider.get());
    injectToaster(instance, toasterProvider.get());
    injectTracker(instance, trackerProvider.get());
    injectStoresWithOffersLoaderFactory(instance, storesWithOffersLoaderFactoryProvider.get());
    injectPopularStoresLoaderFactory(instance, popularStoresLoaderFactoryProvider.get());
    injectStoresNearByLoaderFactory(instance, storesNearByLoaderFactoryProvider.get());
    injectStoreNowOpenLoaderFactory(instance, storeNowOpenLoaderFactoryProvider.get());
    injectRuntimeToggles(instance, runtimeTogglesProvider.get());
    injectStoresPresenterFactory(instance, storesPresenterFactoryProvider.get());
    injectLocationManager(instance, locationManagerProvider.get());
    // The adapter is set last. No setter here reads another field, so the order does not change
    // the result.
    injectAdapter(instance, adapterProvider.get());
  }

  /**
   * Assigns the field directly and replaces any earlier value. It runs none of the tab's code.
   */
  public static void injectActivityLauncher(StoreListActivity.StoreListTab instance, ActivityLauncher activityLauncher) {
    instance.activityLauncher = activityLauncher;
  }

  public static void injectToaster(StoreListActivity.StoreListTab instance, Toaster toaster) {
    instance.toaster = toaster;
  }

  public static void injectTracker(StoreListActivity.StoreListTab instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  /**
   * Swapping two loader factory setters would not compile, because their parameter types differ.
   */
  public static void injectStoresWithOffersLoaderFactory(StoreListActivity.StoreListTab instance, StoresWithOffersLoaderFactory storesWithOffersLoaderFactory) {
    instance.storesWithOffersLoaderFactory = storesWithOffersLoaderFactory;
  }

  public static void injectPopularStoresLoaderFactory(StoreListActivity.StoreListTab instance, PopularStoresLoaderFactory popularStoresLoaderFactory) {
    instance.popularStoresLoaderFactory = popularStoresLoaderFactory;
  }

  public static void injectStoresNearByLoaderFactory(StoreListActivity.StoreListTab instance, StoresNearByLoaderFactory storesNearByLoaderFactory) {
    instance.storesNearByLoaderFactory = storesNearByLoaderFactory;
  }

  public static void injectStoreNowOpenLoaderFactory(StoreListActivity.StoreListTab instance, StoreNowOpenLoaderFactory storeNowOpenLoaderFactory) {
    instance.storeNowOpenLoaderFactory = storeNowOpenLoaderFactory;
  }

  /**
   * Like every setter in this class, it stores whatever it is given, null included, without a
   * check.
   */
  public static void injectRuntimeToggles(StoreListActivity.StoreListTab instance, RuntimeToggles runtimeToggles) {
    instance.runtimeToggles = runtimeToggles;
  }

  public static void injectStoresPresenterFactory(StoreListActivity.StoreListTab instance, StoresPresenterFactory storesPresenterFactory) {
    instance.storesPresenterFactory = storesPresenterFactory;
  }

  public static void injectLocationManager(StoreListActivity.StoreListTab instance, LocationManager locationManager) {
    instance.locationManager = locationManager;
  }

  public static void injectAdapter(StoreListActivity.StoreListTab instance, StoreAdapter adapter) {
    instance.adapter = adapter;
  }
}
