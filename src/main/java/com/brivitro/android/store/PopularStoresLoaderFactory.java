/*
 * Creates PopularStoresLoader objects from an industry id, taking a Context, StoreService and
 * LocationManager from injected providers each time a loader is created.
 */
package com.brivitro.android.store;

import android.content.Context;

import com.brivitro.android.location.LocationManager;
import com.brivitro.android.rest.StoreService;

import javax.inject.Provider;

public final class PopularStoresLoaderFactory {
  private final Provider<Context> contextProvider;

  private final Provider<StoreService> storeServiceProvider;

  private final Provider<LocationManager> locationManagerProvider;

  public PopularStoresLoaderFactory(
      Provider<Context> contextProvider,
      Provider<StoreService> storeServiceProvider,
      Provider<LocationManager> locationManagerProvider) {
    // A null provider fails here with NullPointerException when the factory is built, not later
    // when a loader is first created.
    this.contextProvider = checkNotNull(contextProvider, 1);
    this.storeServiceProvider = checkNotNull(storeServiceProvider, 2);
    this.locationManagerProvider = checkNotNull(locationManagerProvider, 3);
  }

  /**
   * industryId is passed on unchecked and may be null, while each provided dependency is fetched
   * on every call and checked for null.
   */
  public PopularStoresLoader create(Long industryId) {
    return new PopularStoresLoader(
        industryId,
        checkNotNull(contextProvider.get(), 2),
        checkNotNull(storeServiceProvider.get(), 3),
        checkNotNull(locationManagerProvider.get(), 4));
  }

  /**
   * Returns the reference unchanged, or throws NullPointerException whose message carries the
   * given index number.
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
