/*
 * Builds StoremapPresenterFactory objects for Dagger dependency injection from eight Provider
 * handles for location, permissions, store and offer services, favorites, tracking, page
 * impressions and toasts. The providers are fixed once through the constructor or create and kept
 * in final fields. Each get call forwards them to newInstance, which calls the
 * StoremapPresenterFactory constructor. The Provider objects themselves are passed on, so nothing
 * is taken out of them in this class.
 */
package com.brivitro.android.storemap;

import com.brivitro.android.location.LocationManager;
import com.brivitro.android.misc.FavoritesManager;
import com.brivitro.android.misc.Permissions;
import com.brivitro.android.misc.Toaster;
import com.brivitro.android.rest.OfferService;
import com.brivitro.android.rest.StoreService;
import com.brivitro.android.tracking.PageImpressionManager;
import com.brivitro.android.tracking.Tracker;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StoremapPresenterFactory_Factory implements Factory<StoremapPresenterFactory> {
  /**
   * Each provider field is assigned once in the constructor and read only in get.
   */
  private final Provider<LocationManager> locationManagerProvider;

  private final Provider<Permissions> permissionsProvider;

  private final Provider<StoreService> storeServiceProvider;

  private final Provider<FavoritesManager> favoritesManagerProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<PageImpressionManager> pageImpressionManagerProvider;

  private final Provider<OfferService> offerServiceProvider;

  private final Provider<Toaster> toasterProvider;

  /**
   * Stores the eight providers as given, with no null checks, so a null provider is only passed on
   * later.
   */
  public StoremapPresenterFactory_Factory(
      Provider<LocationManager> locationManagerProvider,
      Provider<Permissions> permissionsProvider,
      Provider<StoreService> storeServiceProvider,
      Provider<FavoritesManager> favoritesManagerProvider,
      Provider<Tracker> trackerProvider,
      Provider<PageImpressionManager> pageImpressionManagerProvider,
      Provider<OfferService> offerServiceProvider,
      Provider<Toaster> toasterProvider) {
    this.locationManagerProvider = locationManagerProvider;
    this.permissionsProvider = permissionsProvider;
    this.storeServiceProvider = storeServiceProvider;
    this.favoritesManagerProvider = favoritesManagerProvider;
    this.trackerProvider = trackerProvider;
    this.pageImpressionManagerProvider = pageImpressionManagerProvider;
    this.offerServiceProvider = offerServiceProvider;
    this.toasterProvider = toasterProvider;
  }

  /**
   * Keeps no cached result, so every call returns a new StoremapPresenterFactory with the same
   * eight providers.
   */
  @Override
  public StoremapPresenterFactory get() {
    // Passes the providers rather than values obtained from them, so calling get asks no
    // dependency for an instance.
    return newInstance(locationManagerProvider, permissionsProvider, storeServiceProvider, favoritesManagerProvider, trackerProvider, pageImpressionManagerProvider, offerServiceProvider, toasterProvider);
  }

  /**
   * Static entry point that does the same as the constructor and keeps no shared instance.
   */
  public static StoremapPresenterFactory_Factory create(
      Provider<LocationManager> locationManagerProvider,
      Provider<Permissions> permissionsProvider,
      Provider<StoreService> storeServiceProvider,
      Provider<FavoritesManager> favoritesManagerProvider,
      Provider<Tracker> trackerProvider,
      Provider<PageImpressionManager> pageImpressionManagerProvider,
      Provider<OfferService> offerServiceProvider,
      Provider<Toaster> toasterProvider) {
    return new StoremapPresenterFactory_Factory(locationManagerProvider, permissionsProvider, storeServiceProvider, favoritesManagerProvider, trackerProvider, pageImpressionManagerProvider, offerServiceProvider, toasterProvider);
  }

  /**
   * Lets callers that already hold the providers build the product without first creating this
   * factory.
   */
  public static StoremapPresenterFactory newInstance(
      Provider<LocationManager> locationManagerProvider,
      Provider<Permissions> permissionsProvider,
      Provider<StoreService> storeServiceProvider,
      Provider<FavoritesManager> favoritesManagerProvider,
      Provider<Tracker> trackerProvider,
      Provider<PageImpressionManager> pageImpressionManagerProvider,
      Provider<OfferService> offerServiceProvider,
      Provider<Toaster> toasterProvider) {
    return new StoremapPresenterFactory(locationManagerProvider, permissionsProvider, storeServiceProvider, favoritesManagerProvider, trackerProvider, pageImpressionManagerProvider, offerServiceProvider, toasterProvider);
  }
}
