/*
 * Supplies ForYouSectionOffersSliderPresenterFactory through the Dagger Factory interface. It
 * stores the five providers it is given, and each get() wraps those same providers in a new
 * presenter factory. The static create builds this supplier, and the static newInstance builds the
 * presenter factory directly from providers. No null checks happen here; the presenter factory's
 * constructor performs them when newInstance calls it.
 */
package com.brivitro.android.slider;

import com.brivitro.android.location.LocationManager;
import com.brivitro.android.misc.FavoritesManager;
import com.brivitro.android.rest.OfferService;
import com.brivitro.android.storage.DatabaseHelper;
import com.brivitro.android.tracking.Tracker;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class ForYouSectionOffersSliderPresenterFactory_Factory implements Factory<ForYouSectionOffersSliderPresenterFactory> {
  private final Provider<FavoritesManager> favoritesManagerProvider;

  private final Provider<OfferService> offerServiceProvider;

  private final Provider<LocationManager> locationManagerProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<DatabaseHelper> databaseHelperProvider;

  public ForYouSectionOffersSliderPresenterFactory_Factory(
      Provider<FavoritesManager> favoritesManagerProvider,
      Provider<OfferService> offerServiceProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<Tracker> trackerProvider,
      Provider<DatabaseHelper> databaseHelperProvider) {
    // Stored as given; a null provider is only rejected once newInstance passes it to the
    // presenter factory constructor.
    this.favoritesManagerProvider = favoritesManagerProvider;
    this.offerServiceProvider = offerServiceProvider;
    this.locationManagerProvider = locationManagerProvider;
    this.trackerProvider = trackerProvider;
    this.databaseHelperProvider = databaseHelperProvider;
  }

  @Override
  public ForYouSectionOffersSliderPresenterFactory get() {
    // No caching: each call returns a new presenter factory sharing the stored providers.
    return newInstance(favoritesManagerProvider, offerServiceProvider, locationManagerProvider, trackerProvider, databaseHelperProvider);
  }

  public static ForYouSectionOffersSliderPresenterFactory_Factory create(
      Provider<FavoritesManager> favoritesManagerProvider,
      Provider<OfferService> offerServiceProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<Tracker> trackerProvider,
      Provider<DatabaseHelper> databaseHelperProvider) {
    // Static entry point that wraps the providers in a new supplier without touching them.
    return new ForYouSectionOffersSliderPresenterFactory_Factory(favoritesManagerProvider, offerServiceProvider, locationManagerProvider, trackerProvider, databaseHelperProvider);
  }

  public static ForYouSectionOffersSliderPresenterFactory newInstance(
      Provider<FavoritesManager> favoritesManagerProvider,
      Provider<OfferService> offerServiceProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<Tracker> trackerProvider,
      Provider<DatabaseHelper> databaseHelperProvider) {
    // Usable without a supplier instance, for example when the providers are already at hand.
    return new ForYouSectionOffersSliderPresenterFactory(favoritesManagerProvider, offerServiceProvider, locationManagerProvider, trackerProvider, databaseHelperProvider);
  }
}
