/*
 * Fills the injected fields of OfferCollectionActivity.Model from six providers using Dagger's
 * MembersInjector contract. injectMembers asks each provider once, in declaration order, and
 * assigns the results through the static setters. Those setters write the fields directly, so the
 * fields must be visible from this package.
 */
package com.brivitro.android.offer_collection;

import com.brivitro.android.feature.RuntimeToggles;
import com.brivitro.android.location.LocationManager;
import com.brivitro.android.rest.CimService;
import com.brivitro.android.rest.OfferService;
import com.brivitro.android.rest.StoreService;
import com.brivitro.android.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OfferCollectionActivity_Model_MembersInjector implements MembersInjector<OfferCollectionActivity.Model> {
  private final Provider<CimService> cimServiceProvider;

  private final Provider<OfferService> offerServiceProvider;

  private final Provider<StoreService> storeServiceProvider;

  private final Provider<LocationManager> locationManagerProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<RuntimeToggles> runtimeTogglesProvider;

  public OfferCollectionActivity_Model_MembersInjector(Provider<CimService> cimServiceProvider,
      Provider<OfferService> offerServiceProvider, Provider<StoreService> storeServiceProvider,
      Provider<LocationManager> locationManagerProvider, Provider<Tracker> trackerProvider,
      Provider<RuntimeToggles> runtimeTogglesProvider) {
    this.cimServiceProvider = cimServiceProvider;
    this.offerServiceProvider = offerServiceProvider;
    this.storeServiceProvider = storeServiceProvider;
    this.locationManagerProvider = locationManagerProvider;
    this.trackerProvider = trackerProvider;
    this.runtimeTogglesProvider = runtimeTogglesProvider;
  }

  /**
   * Static factory that returns a new injector over the same six providers, in constructor order.
   */
  public static MembersInjector<OfferCollectionActivity.Model> create(
      Provider<CimService> cimServiceProvider, Provider<OfferService> offerServiceProvider,
      Provider<StoreService> storeServiceProvider,
      Provider<LocationManager> locationManagerProvider, Provider<Tracker> trackerProvider,
      Provider<RuntimeToggles> runtimeTogglesProvider) {
    return new OfferCollectionActivity_Model_MembersInjector(cimServiceProvider, offerServiceProvider, storeServiceProvider, locationManagerProvider, trackerProvider, runtimeTogglesProvider);
  }

  /**
   * Each call fetches fresh values from the providers; whether repeated calls give the same
   * objects depends on each provider's scope.
   */
  @Override
  public void injectMembers(OfferCollectionActivity.Model instance) {
    injectCimService(instance, cimServiceProvider.get());
    injectOfferService(instance, offerServiceProvider.get());
    injectStoreService(instance, storeServiceProvider.get());
    injectLocationManager(instance, locationManagerProvider.get());
    injectTracker(instance, trackerProvider.get());
    injectRuntimeToggles(instance, runtimeTogglesProvider.get());
  }

  /**
   * Plain field assignment with no null check, usable on its own to set one dependency.
   */
  public static void injectCimService(OfferCollectionActivity.Model instance,
      CimService cimService) {
    instance.cimService = cimService;
  }

  public static void injectOfferService(OfferCollectionActivity.Model instance,
      OfferService offerService) {
    instance.offerService = offerService;
  }

  public static void injectStoreService(OfferCollectionActivity.Model instance,
      StoreService storeService) {
    instance.storeService = storeService;
  }

  public static void injectLocationManager(OfferCollectionActivity.Model instance,
      LocationManager locationManager) {
    instance.locationManager = locationManager;
  }

  public static void injectTracker(OfferCollectionActivity.Model instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  public static void injectRuntimeToggles(OfferCollectionActivity.Model instance,
      RuntimeToggles runtimeToggles) {
    instance.runtimeToggles = runtimeToggles;
  }
}
