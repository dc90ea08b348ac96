/*
 * Hands BrochureLoaderFactory to dependency injection. It passes along the three providers
 * themselves, not their values, so the context, service and location manager are only resolved
 * later, at each BrochureLoaderFactory.create call.
 */
package com.brivitro.android.offers;

import android.content.Context;

import com.brivitro.android.location.LocationManager;
import com.brivitro.android.rest.OfferService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BrochureLoaderFactory_Factory implements Factory<BrochureLoaderFactory> {
  private final Provider<Context> contextProvider;

  private final Provider<OfferService> offerServiceProvider;

  private final Provider<LocationManager> locationManagerProvider;

  public BrochureLoaderFactory_Factory(
      Provider<Context> contextProvider,
      Provider<OfferService> offerServiceProvider,
      Provider<LocationManager> locationManagerProvider) {
    this.contextProvider = contextProvider;
    this.offerServiceProvider = offerServiceProvider;
    this.locationManagerProvider = locationManagerProvider;
  }

  /**
   * Each get builds a new BrochureLoaderFactory, and nothing is cached here.
   */
  @Override
  public BrochureLoaderFactory get() {
    return newInstance(contextProvider, offerServiceProvider, locationManagerProvider);
  }

  public static BrochureLoaderFactory_Factory create(
      Provider<Context> contextProvider,
      Provider<OfferService> offerServiceProvider,
      Provider<LocationManager> locationManagerProvider) {
    return new BrochureLoaderFactory_Factory(
        contextProvider, offerServiceProvider, locationManagerProvider);
  }

  /**
   * The providers are not null-checked in this class. The BrochureLoaderFactory constructor
   * rejects null providers.
   */
  public static BrochureLoaderFactory newInstance(
      Provider<Context> contextProvider,
      Provider<OfferService> offerServiceProvider,
      Provider<LocationManager> locationManagerProvider) {
    return new BrochureLoaderFactory(
        contextProvider, offerServiceProvider, locationManagerProvider);
  }
}
