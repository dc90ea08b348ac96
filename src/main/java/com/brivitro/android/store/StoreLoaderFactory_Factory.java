/*
 * Supplies StoreLoaderFactory to a Dagger graph. It passes the providers themselves on, so
 * Context, StoreService and Toaster are resolved only when a StoreLoader is created.
 */
package com.brivitro.android.store;

import android.content.Context;

import com.brivitro.android.misc.Toaster;
import com.brivitro.android.rest.StoreService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StoreLoaderFactory_Factory implements Factory<StoreLoaderFactory> {
  private final Provider<Context> contextProvider;

  private final Provider<StoreService> storeServiceProvider;

  private final Provider<Toaster> toasterProvider;

  public StoreLoaderFactory_Factory(
      Provider<Context> contextProvider, Provider<StoreService> storeServiceProvider,
      Provider<Toaster> toasterProvider) {
    this.contextProvider = contextProvider;
    this.storeServiceProvider = storeServiceProvider;
    this.toasterProvider = toasterProvider;
  }

  @Override
  public StoreLoaderFactory get() {
    // Hands over the providers rather than their values, so building the factory resolves no
    // dependency.
    return newInstance(contextProvider, storeServiceProvider, toasterProvider);
  }

  public static StoreLoaderFactory_Factory create(Provider<Context> contextProvider,
      Provider<StoreService> storeServiceProvider, Provider<Toaster> toasterProvider) {
    // Only wraps the providers; nothing is built until get is called.
    return new StoreLoaderFactory_Factory(contextProvider, storeServiceProvider, toasterProvider);
  }

  /**
   * Builds the factory straight from providers; the StoreLoaderFactory constructor throws if any
   * of them is null.
   */
  public static StoreLoaderFactory newInstance(Provider<Context> contextProvider,
      Provider<StoreService> storeServiceProvider, Provider<Toaster> toasterProvider) {
    return new StoreLoaderFactory(contextProvider, storeServiceProvider, toasterProvider);
  }
}
