/*
 * Hands FavoriteOffersLoaderFactory to dependency injection. It passes along the four providers
 * rather than their current values, so context, offer service, location manager and favorites
 * manager are resolved at each create on the built factory. This keeps a single factory usable for
 * loaders created at different times.
 */
package com.brivitro.android.offers;

import android.content.Context;

import com.brivitro.android.location.LocationManager;
import com.brivitro.android.misc.FavoritesManager;
import com.brivitro.android.rest.OfferService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FavoriteOffersLoaderFactory_Factory
    implements Factory<FavoriteOffersLoaderFactory> {
  /**
   * The fields hold providers only. Nothing here calls get, so no dependency is created until a
   * loader is built.
   */
  private final Provider<Context> contextProvider;

  private final Provider<OfferService> offerServiceProvider;

  private final Provider<LocationManager> locationManagerProvider;

  private final Provider<FavoritesManager> favoritesManagerProvider;

  public FavoriteOffersLoaderFactory_Factory(
      Provider<Context> contextProvider,
      Provider<OfferService> offerServiceProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<FavoritesManager> favoritesManagerProvider) {
    this.contextProvider = contextProvider;
    this.offerServiceProvider = offerServiceProvider;
    this.locationManagerProvider = locationManagerProvider;
    this.favoritesManagerProvider = favoritesManagerProvider;
  }

  /**
   * Every get builds a separate FavoriteOffersLoaderFactory, and no instance is cached here.
   */
  @Override
  public FavoriteOffersLoaderFactory get() {
    return newInstance(
        contextProvider,
        offerServiceProvider,
        locationManagerProvider,
        favoritesManagerProvider);
  }

  public static FavoriteOffersLoaderFactory_Factory create(
      Provider<Context> contextProvider,
      Provider<OfferService> offerServiceProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<FavoritesManager> favoritesManagerProvider) {
    return new FavoriteOffersLoaderFactory_Factory(
        contextProvider,
        offerServiceProvider,
        locationManagerProvider,
        favoritesManagerProvider);
  }

  /**
   * The providers are not null-checked here. The FavoriteOffersLoaderFactory constructor rejects a
   * null provider with its parameter position.
   */
  public static FavoriteOffersLoaderFactory newInstance(
      Provider<Context> contextProvider,
      Provider<OfferService> offerServiceProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<FavoritesManager> favoritesManagerProvider) {
    return new FavoriteOffersLoaderFactory(
        contextProvider,
        offerServiceProvider,
        locationManagerProvider,
        favoritesManagerProvider);
  }
}
