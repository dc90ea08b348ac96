/*
 * Dagger Factory supplying StoresWithOffersLoaderFactory objects. The three providers are saved as
 * given and passed on untouched, so their values are resolved only inside that factory's create.
 * get and the static newInstance both build a new loader factory, and the static create builds
 * this Factory from the providers.
 */
package com.brivitro.android.store;

import android.content.Context;

import com.brivitro.android.location.LocationManager;
import com.brivitro.android.rest.StoreService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StoresWithOffersLoaderFactory_Factory implements Factory<StoresWithOffersLoaderFactory> {
  private final Provider<Context> contextProvider;

  private final Provider<StoreService> storeServiceProvider;

  private final Provider<LocationManager> locationManagerProvider;

  public StoresWithOffersLoaderFactory_Factory(Provider<Context> contextProvider, Provider<StoreService> storeServiceProvider, Provider<LocationManager> locationManagerProvider) {
    this.contextProvider = contextProvider;
    this.storeServiceProvider = storeServiceProvider;
    this.locationManagerProvider = locationManagerProvider;
  }

  @Override
  public StoresWithOffersLoaderFactory get() {
    // No instance is reused; each get returns a separate loader factory over the same providers.
    return newInstance(contextProvider, storeServiceProvider, locationManagerProvider);
  }

  public static StoresWithOffersLoaderFactory_Factory create(Provider<Context> contextProvider, Provider<StoreService> storeServiceProvider, Provider<LocationManager> locationManagerProvider) {
    return new StoresWithOffersLoaderFactory_Factory(contextProvider, storeServiceProvider, locationManagerProvider);
  }

  public static StoresWithOffersLoaderFactory newInstance(Provider<Context> contextProvider, Provider<StoreService> storeServiceProvider, Provider<LocationManager> locationManagerProvider) {
    // Null providers are rejected there with a NullPointerException, not here.
    return new StoresWithOffersLoaderFactory(contextProvider, storeServiceProvider, locationManagerProvider);
  }
}
