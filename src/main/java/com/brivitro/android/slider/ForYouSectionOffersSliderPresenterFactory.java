/*
 * Builds ForYouSectionOffersSliderPresenter instances from five injected providers. The
 * constructor stores the providers, and each create() call asks every provider for a value and
 * hands those values to the presenter constructor. Both steps reject null with a
 * NullPointerException that names the 1-based argument index.
 */
package com.brivitro.android.slider;

import com.brivitro.android.location.LocationManager;
import com.brivitro.android.misc.FavoritesManager;
import com.brivitro.android.rest.OfferService;
import com.brivitro.android.storage.DatabaseHelper;
import com.brivitro.android.tracking.Tracker;

import javax.inject.Provider;

public final class ForYouSectionOffersSliderPresenterFactory {
  private final Provider<FavoritesManager> favoritesManagerProvider;

  private final Provider<OfferService> offerServiceProvider;

  private final Provider<LocationManager> locationManagerProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<DatabaseHelper> databaseHelperProvider;

  public ForYouSectionOffersSliderPresenterFactory(
      Provider<FavoritesManager> favoritesManagerProvider,
      Provider<OfferService> offerServiceProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<Tracker> trackerProvider,
      Provider<DatabaseHelper> databaseHelperProvider) {
    // Indexes 1 to 5 follow the constructor's parameter order, so index 3 points at the location
    // manager provider.
    this.favoritesManagerProvider = checkNotNull(favoritesManagerProvider, 1);
    this.offerServiceProvider = checkNotNull(offerServiceProvider, 2);
    this.locationManagerProvider = checkNotNull(locationManagerProvider, 3);
    this.trackerProvider = checkNotNull(trackerProvider, 4);
    this.databaseHelperProvider = checkNotNull(databaseHelperProvider, 5);
  }

  public ForYouSectionOffersSliderPresenter create() {
    // Providers are queried on each call, so every presenter gets whatever its providers return at
    // that moment.
    return new ForYouSectionOffersSliderPresenter(checkNotNull(favoritesManagerProvider.get(), 1), checkNotNull(offerServiceProvider.get(), 2), checkNotNull(locationManagerProvider.get(), 3), checkNotNull(trackerProvider.get(), 4), checkNotNull(databaseHelperProvider.get(), 5));
  }

  /**
   * Returns the reference unchanged so the check can be used inline in assignments and argument
   * lists.
   */
  private static <T> T checkNotNull(T reference, int argumentIndex) {
    if (reference == null) {
      throw new NullPointerException("@AutoFactory method argument is null but is not marked @Nullable. Argument index: "
          + argumentIndex);
    }
    return reference;
  }
}
