/*
 * Builds FavoriteStoresLoader instances, taking every constructor argument from a Provider. Each
 * create call asks all five providers again, so each loader gets whatever they return at that
 * moment.
 */
package com.brivitro.android.activity.startscreen;

import android.content.Context;

import com.brivitro.android.location.LocationManager;
import com.brivitro.android.misc.FavoritesManager;
import com.brivitro.android.misc.Toaster;
import com.brivitro.android.rest.StoreService;

import javax.inject.Provider;

public final class FavoriteStoresLoaderFactory {
  private final Provider<Context> contextProvider;

  private final Provider<FavoritesManager> favoritesManagerProvider;

  private final Provider<LocationManager> locationManagerProvider;

  private final Provider<StoreService> storeServiceProvider;

  private final Provider<Toaster> toasterProvider;

  public FavoriteStoresLoaderFactory(
      Provider<Context> contextProvider,
      Provider<FavoritesManager> favoritesManagerProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<StoreService> storeServiceProvider,
      Provider<Toaster> toasterProvider) {
    // A null provider fails here at construction. The number is the 1-based position of the
    // argument in the loader constructor.
    this.contextProvider = checkNotNull(contextProvider, 1);
    this.favoritesManagerProvider = checkNotNull(favoritesManagerProvider, 2);
    this.locationManagerProvider = checkNotNull(locationManagerProvider, 3);
    this.storeServiceProvider = checkNotNull(storeServiceProvider, 4);
    this.toasterProvider = checkNotNull(toasterProvider, 5);
  }

  /**
   * A null value from any provider throws before the loader is built.
   */
  public FavoriteStoresLoader create() {
    return new FavoriteStoresLoader(
        checkNotNull(contextProvider.get(), 1),
        checkNotNull(favoritesManagerProvider.get(), 2),
        checkNotNull(locationManagerProvider.get(), 3),
        checkNotNull(storeServiceProvider.get(), 4),
        checkNotNull(toasterProvider.get(), 5));
  }

  /**
   * Returns the reference unchanged when non-null, so it can wrap each argument inline.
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
