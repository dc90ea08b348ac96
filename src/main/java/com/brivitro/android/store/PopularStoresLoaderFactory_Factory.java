/*
 * Supplies PopularStoresLoaderFactory to a Dagger graph. It hands on the providers themselves
 * rather than their values, so Context, StoreService and LocationManager are resolved only when
 * the resulting factory creates a loader.
 */
package com.brivitro.android.store;

import android.content.Context;

import com.brivitro.android.location.LocationManager;
import com.brivitro.android.rest.StoreService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PopularStoresLoaderFactory_Factory implements Factory<PopularStoresLoaderFactory> {
  private final Provider<Context> contextProvider;

  private final Provider<StoreService> storeServiceProvider;

  private final Provider<LocationManager> locationManagerProvider;

  public PopularStoresLoaderFactory_Factory(
      Provider<Context> contextProvider, Provider<StoreService> storeServiceProvider,
      Provider<LocationManager> locationManagerProvider) {
    this.contextProvider = contextProvider;
    this.storeServiceProvider = storeServiceProvider;
    this.locationManagerProvider = locationManagerProvider;
  }

  @Override
  public PopularStoresLoaderFactory get() {
    // Passes the providers rather than the results of their get calls, so building the factory
    // resolves no dependency.
    return newInstance(contextProvider, storeServiceProvider, locationManagerProvider);
  }

  public static PopularStoresLoaderFactory_Factory create(Provider<Context> contextProvider,
      Provider<StoreService> storeServiceProvider,
      Provider<LocationManager> locationManagerProvider) {
    // Only stores the providers; nothing is created until get is called.
    return new PopularStoresLoaderFactory_Factory(contextProvider, storeServiceProvider, locationManagerProvider);
  }

  /**
   * Builds the factory straight from providers, and the PopularStoresLoaderFactory constructor
   * rejects any null provider.
   */
  public static PopularStoresLoaderFactory newInstance(Provider<Context> contextProvider,
      Provider<StoreService> storeServiceProvider,
      Provider<LocationManager> locationManagerProvider) {
    return new PopularStoresLoaderFactory(contextProvider, storeServiceProvider, locationManagerProvider);
  }
}
