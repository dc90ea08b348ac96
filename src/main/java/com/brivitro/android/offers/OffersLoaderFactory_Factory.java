/*
 * Supplies OffersLoaderFactory instances to Dagger. It stores three providers and, on each get,
 * passes the providers themselves rather than their values to a new factory, so Context,
 * OfferService and LocationManager are resolved only when that factory's create runs.
 */
package com.brivitro.android.offers;

import android.content.Context;

import com.brivitro.android.location.LocationManager;
import com.brivitro.android.rest.OfferService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OffersLoaderFactory_Factory implements Factory<OffersLoaderFactory> {
  private final Provider<Context> contextProvider;
  private final Provider<OfferService> offerServiceProvider;
  private final Provider<LocationManager> locationManagerProvider;
  public OffersLoaderFactory_Factory(Provider<Context> contextProvider, Provider<OfferService> offerServiceProvider, Provider<LocationManager> locationManagerProvider) {
    this.contextProvider = contextProvider;
    this.offerServiceProvider = offerServiceProvider;
    this.locationManagerProvider = locationManagerProvider;
  }

  @Override
  public OffersLoaderFactory get() {
    // Returns a new OffersLoaderFactory on every call; nothing is cached here.
    return newInstance(contextProvider, offerServiceProvider, locationManagerProvider);
  }

  public static OffersLoaderFactory_Factory create(Provider<Context> contextProvider, Provider<OfferService> offerServiceProvider, Provider<LocationManager> locationManagerProvider) {
    return new OffersLoaderFactory_Factory(contextProvider, offerServiceProvider, locationManagerProvider);
  }

  /**
   * The OffersLoaderFactory constructor throws NullPointerException if any of these providers is
   * null.
   */
  public static OffersLoaderFactory newInstance(Provider<Context> contextProvider, Provider<OfferService> offerServiceProvider, Provider<LocationManager> locationManagerProvider) {
    return new OffersLoaderFactory(contextProvider, offerServiceProvider, locationManagerProvider);
  }
}
