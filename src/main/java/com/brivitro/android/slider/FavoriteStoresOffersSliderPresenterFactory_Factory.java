/*
 * Dagger Factory for FavoriteStoresOffersSliderPresenterFactory: it holds four providers, and get
 * builds a new presenter factory from them on every call. The static create wraps the providers in
 * this Factory, while newInstance builds the presenter factory directly. Providers are passed
 * through without being resolved, so no dependency is requested until a presenter is created.
 */
package com.brivitro.android.slider;

import com.brivitro.android.location.LocationManager;
import com.brivitro.android.misc.FavoritesManager;
import com.brivitro.android.rest.OfferService;
import com.brivitro.android.tracking.Tracker;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FavoriteStoresOffersSliderPresenterFactory_Factory implements Factory<FavoriteStoresOffersSliderPresenterFactory> {
  /**
   * No null checks here; a null provider fails when newInstance runs the presenter factory's
   * constructor.
   */
  private final Provider<FavoritesManager> favoritesManagerProvider;

  private final Provider<OfferService> offerServiceProvider;

  private final Provider<LocationManager> locationManagerProvider;

  private final Provider<Tracker> trackerProvider;

  public FavoriteStoresOffersSliderPresenterFactory_Factory(
      Provider<FavoritesManager> favoritesManagerProvider,
      Provider<OfferService> offerServiceProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<Tracker> trackerProvider) {
    this.favoritesManagerProvider = favoritesManagerProvider;
    this.offerServiceProvider = offerServiceProvider;
    this.locationManagerProvider = locationManagerProvider;
    this.trackerProvider = trackerProvider;
  }

  @Override
  public FavoriteStoresOffersSliderPresenterFactory get() {
    // The order must match that constructor: favorites manager, offer service, location manager,
    // tracker; swapping two would not compile, since each Provider has a distinct type.
    return newInstance(favoritesManagerProvider, offerServiceProvider, locationManagerProvider, trackerProvider);
  }

  public static FavoriteStoresOffersSliderPresenterFactory_Factory create(
      Provider<FavoritesManager> favoritesManagerProvider,
      Provider<OfferService> offerServiceProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<Tracker> trackerProvider) {
    // Only wraps the providers; the presenter factory is built later, once per get call.
    return new FavoriteStoresOffersSliderPresenterFactory_Factory(favoritesManagerProvider, offerServiceProvider, locationManagerProvider, trackerProvider);
  }

  public static FavoriteStoresOffersSliderPresenterFactory newInstance(
      Provider<FavoritesManager> favoritesManagerProvider,
      Provider<OfferService> offerServiceProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<Tracker> trackerProvider) {
    // Each call returns a new presenter factory; nothing is cached.
    return new FavoriteStoresOffersSliderPresenterFactory(favoritesManagerProvider, offerServiceProvider, locationManagerProvider, trackerProvider);
  }
}
