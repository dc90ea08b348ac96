/*
 * Supplies FavoriteStoresLoaderFactory instances to the dependency graph from five providers held
 * in final fields. The providers for context, favorites, location, store service and toaster are
 * passed on as they are, not as objects taken from them. The static create method only wraps the
 * providers. newInstance builds the product, and get delegates to it.
 */
package com.brivitro.android.activity.startscreen;

import android.content.Context;

import com.brivitro.android.location.LocationManager;
import com.brivitro.android.misc.FavoritesManager;
import com.brivitro.android.misc.Toaster;
import com.brivitro.android.rest.StoreService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FavoriteStoresLoaderFactory_Factory implements Factory<FavoriteStoresLoaderFactory> {
  private final Provider<Context> contextProvider;

  private final Provider<FavoritesManager> favoritesManagerProvider;

  private final Provider<LocationManager> locationManagerProvider;

  private final Provider<StoreService> storeServiceProvider;

  private final Provider<Toaster> toasterProvider;

  public FavoriteStoresLoaderFactory_Factory(Provider<Context> contextProvider,
      Provider<FavoritesManager> favoritesManagerProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<StoreService> storeServiceProvider, Provider<Toaster> toasterProvider) {
    this.contextProvider = contextProvider;
    this.favoritesManagerProvider = favoritesManagerProvider;
    this.locationManagerProvider = locationManagerProvider;
    this.storeServiceProvider = storeServiceProvider;
    this.toasterProvider = toasterProvider;
  }

  @Override
  public FavoriteStoresLoaderFactory get() {
    // Each call builds a new FavoriteStoresLoaderFactory and nothing is cached here. No Context or
    // service is fetched at this point, because only the providers are handed over.
    return newInstance(contextProvider, favoritesManagerProvider, locationManagerProvider, storeServiceProvider, toasterProvider);
  }

  /**
   * Builds only the factory wrapper. No FavoriteStoresLoaderFactory exists until get is called.
   */
  public static FavoriteStoresLoaderFactory_Factory create(
      Provider<Context> contextProvider, Provider<FavoritesManager> favoritesManagerProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<StoreService> storeServiceProvider, Provider<Toaster> toasterProvider) {
    return new FavoriteStoresLoaderFactory_Factory(contextProvider, favoritesManagerProvider, locationManagerProvider, storeServiceProvider, toasterProvider);
  }

  public static FavoriteStoresLoaderFactory newInstance(Provider<Context> contextProvider,
      Provider<FavoritesManager> favoritesManagerProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<StoreService> storeServiceProvider, Provider<Toaster> toasterProvider) {
    return new FavoriteStoresLoaderFactory(contextProvider, favoritesManagerProvider, locationManagerProvider, storeServiceProvider, toasterProvider);
  }
}
