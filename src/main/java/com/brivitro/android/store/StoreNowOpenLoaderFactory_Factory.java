/*
 * Dagger Factory that hands out StoreNowOpenLoaderFactory objects. It holds the three providers
 * given to its constructor and passes them unresolved to newInstance on each get, so Context,
 * StoreService and LocationManager are only fetched later, when a loader is created. The static
 * create wraps providers in this Factory, while newInstance builds the loader factory directly.
 */
package com.brivitro.android.store;

import android.content.Context;

import com.brivitro.android.location.LocationManager;
import com.brivitro.android.rest.StoreService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StoreNowOpenLoaderFactory_Factory implements Factory<StoreNowOpenLoaderFactory> {
  private final Provider<Context> contextProvider;

  private final Provider<StoreService> storeServiceProvider;

  private final Provider<LocationManager> locationManagerProvider;

  public StoreNowOpenLoaderFactory_Factory(Provider<Context> contextProvider, Provider<StoreService> storeServiceProvider, Provider<LocationManager> locationManagerProvider) {
    this.contextProvider = contextProvider;
    this.storeServiceProvider = storeServiceProvider;
    this.locationManagerProvider = locationManagerProvider;
  }

  @Override
  public StoreNowOpenLoaderFactory get() {
    // A new StoreNowOpenLoaderFactory is built per call; null providers surface here as a
    // NullPointerException from its constructor.
    return newInstance(contextProvider, storeServiceProvider, locationManagerProvider);
  }

  public static StoreNowOpenLoaderFactory_Factory create(Provider<Context> contextProvider, Provider<StoreService> storeServiceProvider, Provider<LocationManager> locationManagerProvider) {
    return new StoreNowOpenLoaderFactory_Factory(contextProvider, storeServiceProvider, locationManagerProvider);
  }

  public static StoreNowOpenLoaderFactory newInstance(Provider<Context> contextProvider, Provider<StoreService> storeServiceProvider, Provider<LocationManager> locationManagerProvider) {
    return new StoreNowOpenLoaderFactory(contextProvider, storeServiceProvider, locationManagerProvider);
  }
}
