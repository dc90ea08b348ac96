/*
 * Builds FavoriteOffersLoader instances. Each create call combines the caller's type, geo and
 * urgency with fresh values taken from four providers.
 */
package com.brivitro.android.offers;

import android.content.Context;

import androidx.annotation.Nullable;

import com.brivitro.android.location.LocationManager;
import com.brivitro.android.misc.FavoritesManager;
import com.brivitro.android.rest.OfferService;

import javax.inject.Provider;

public final class FavoriteOffersLoaderFactory {
  private final Provider<Context> contextProvider;

  private final Provider<OfferService> offerServiceProvider;

  private final Provider<LocationManager> locationManagerProvider;

  private final Provider<FavoritesManager> favoritesManagerProvider;

  public FavoriteOffersLoaderFactory(
      Provider<Context> contextProvider,
      Provider<OfferService> offerServiceProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<FavoritesManager> favoritesManagerProvider) {
    // The indices 1 to 4 are this constructor's parameter positions.
    this.contextProvider = checkNotNull(contextProvider, 1);
    this.offerServiceProvider = checkNotNull(offerServiceProvider, 2);
    this.locationManagerProvider = checkNotNull(locationManagerProvider, 3);
    this.favoritesManagerProvider = checkNotNull(favoritesManagerProvider, 4);
  }

  public FavoriteOffersLoader create(
      String type, @Nullable String geo, @Nullable String urgency) {
    // The indices follow create's own parameter order. type is checked as argument 1, geo and
    // urgency (2 and 3) are nullable and unchecked, and the provided values are checked as 4 to 7.
    // For example, a null FavoritesManager fails with index 7.
    return new FavoriteOffersLoader(
        checkNotNull(type, 1),
        geo,
        urgency,
        checkNotNull(contextProvider.get(), 4),
        checkNotNull(offerServiceProvider.get(), 5),
        checkNotNull(locationManagerProvider.get(), 6),
        checkNotNull(favoritesManagerProvider.get(), 7));
  }

  /**
   * Returns the reference unchanged, or throws a NullPointerException whose message carries the
   * given index.
   */
  private static <T> T checkNotNull(T reference, int argumentIndex) {
    if (reference == null) {
      throw new NullPointerException(
          "@AutoFactory method argument is null but is not marked @Nullable. Argument index: "
              + argumentIndex);
    }
    return reference;
  }
}
