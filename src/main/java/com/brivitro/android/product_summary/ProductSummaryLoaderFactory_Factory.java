/*
 * Supplies ProductSummaryLoaderFactory objects to the dependency graph. It holds five providers
 * and passes the providers themselves, not their values, into each new factory, so nothing is
 * resolved until that factory's create runs.
 */
package com.brivitro.android.product_summary;

import android.content.Context;

import com.brivitro.android.location.LocationManager;
import com.brivitro.android.misc.Toaster;
import com.brivitro.android.rest.CimService;
import com.brivitro.android.rest.OfferService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProductSummaryLoaderFactory_Factory implements Factory<ProductSummaryLoaderFactory> {
  private final Provider<Context> contextProvider;

  private final Provider<CimService> cimServiceProvider;

  private final Provider<OfferService> offerServiceProvider;

  private final Provider<LocationManager> locationManagerProvider;

  private final Provider<Toaster> toasterProvider;

  /**
   * No null checks here. A null provider is rejected later by ProductSummaryLoaderFactory's
   * constructor, with an argument index from 1 to 5.
   */
  public ProductSummaryLoaderFactory_Factory(Provider<Context> contextProvider,
      Provider<CimService> cimServiceProvider, Provider<OfferService> offerServiceProvider,
      Provider<LocationManager> locationManagerProvider, Provider<Toaster> toasterProvider) {
    this.contextProvider = contextProvider;
    this.cimServiceProvider = cimServiceProvider;
    this.offerServiceProvider = offerServiceProvider;
    this.locationManagerProvider = locationManagerProvider;
    this.toasterProvider = toasterProvider;
  }

  /**
   * Builds a new factory on every call instead of caching one.
   */
  @Override
  public ProductSummaryLoaderFactory get() {
    return newInstance(contextProvider, cimServiceProvider, offerServiceProvider, locationManagerProvider, toasterProvider);
  }

  /**
   * Static counterpart of the constructor, taking the same five providers in the same order.
   */
  public static ProductSummaryLoaderFactory_Factory create(Provider<Context> contextProvider,
      Provider<CimService> cimServiceProvider, Provider<OfferService> offerServiceProvider,
      Provider<LocationManager> locationManagerProvider, Provider<Toaster> toasterProvider) {
    return new ProductSummaryLoaderFactory_Factory(contextProvider, cimServiceProvider, offerServiceProvider, locationManagerProvider, toasterProvider);
  }

  /**
   * Can be called without a Factory instance. get() also goes through it, so both paths build the
   * factory the same way.
   */
  public static ProductSummaryLoaderFactory newInstance(Provider<Context> contextProvider,
      Provider<CimService> cimServiceProvider, Provider<OfferService> offerServiceProvider,
      Provider<LocationManager> locationManagerProvider, Provider<Toaster> toasterProvider) {
    return new ProductSummaryLoaderFactory(contextProvider, cimServiceProvider, offerServiceProvider, locationManagerProvider, toasterProvider);
  }
}
