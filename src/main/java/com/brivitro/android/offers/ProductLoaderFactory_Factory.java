/*
 * Dagger Factory that produces ProductLoaderFactory objects. It keeps three providers and hands
 * the providers themselves, not their values, to the ProductLoaderFactory constructor, so
 * dependency lookup waits until ProductLoaderFactory.create runs. The static create builds this
 * factory, and newInstance builds a ProductLoaderFactory directly from providers.
 */
package com.brivitro.android.offers;

import android.content.Context;

import com.brivitro.android.location.LocationManager;
import com.brivitro.android.rest.OfferService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProductLoaderFactory_Factory implements Factory<ProductLoaderFactory> {
  private final Provider<Context> contextProvider;

  private final Provider<OfferService> offerServiceProvider;

  private final Provider<LocationManager> locationManagerProvider;

  public ProductLoaderFactory_Factory(
      Provider<Context> contextProvider,
      Provider<OfferService> offerServiceProvider,
      Provider<LocationManager> locationManagerProvider) {
    // No null checks are made here; a null provider is rejected later by the ProductLoaderFactory
    // constructor with index 1, 2 or 3.
    this.contextProvider = contextProvider;
    this.offerServiceProvider = offerServiceProvider;
    this.locationManagerProvider = locationManagerProvider;
  }

  @Override
  public ProductLoaderFactory get() {
    // Each get builds a new ProductLoaderFactory and passes the providers unresolved, whereas
    // GDPRPopup_Factory calls get on each of its providers.
    return newInstance(contextProvider, offerServiceProvider, locationManagerProvider);
  }

  public static ProductLoaderFactory_Factory create(
      Provider<Context> contextProvider,
      Provider<OfferService> offerServiceProvider,
      Provider<LocationManager> locationManagerProvider) {
    return new ProductLoaderFactory_Factory(contextProvider, offerServiceProvider, locationManagerProvider);
  }

  public static ProductLoaderFactory newInstance(
      Provider<Context> context,
      Provider<OfferService> offerService,
      Provider<LocationManager> locationManager) {
    return new ProductLoaderFactory(context, offerService, locationManager);
  }
}
