/*
 * Supplies BrochureLoaderFactory objects to Dagger as a Factory, holding the two providers and
 * handing the providers themselves, not their values, to each new BrochureLoaderFactory.
 */
package com.brivitro.android.brochure;

import com.brivitro.android.location.LocationManager;
import com.brivitro.android.rest.OfferService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BrochureLoaderFactory_Factory implements Factory<BrochureLoaderFactory> {
  private final Provider<OfferService> offerServiceProvider;

  private final Provider<LocationManager> locationManagerProvider;

  public BrochureLoaderFactory_Factory(
      Provider<OfferService> offerServiceProvider,
      Provider<LocationManager> locationManagerProvider) {
    this.offerServiceProvider = offerServiceProvider;
    this.locationManagerProvider = locationManagerProvider;
  }

  @Override
  public BrochureLoaderFactory get() {
    // Builds a new BrochureLoaderFactory on every call. The services are only fetched later, when
    // that factory's create runs.
    return newInstance(offerServiceProvider, locationManagerProvider);
  }

  public static BrochureLoaderFactory_Factory create(
      Provider<OfferService> offerServiceProvider,
      Provider<LocationManager> locationManagerProvider) {
    return new BrochureLoaderFactory_Factory(offerServiceProvider, locationManagerProvider);
  }

  /**
   * Static construction path that callers can use without a Factory instance.
   */
  public static BrochureLoaderFactory newInstance(
      Provider<OfferService> offerServiceProvider,
      Provider<LocationManager> locationManagerProvider) {
    return new BrochureLoaderFactory(offerServiceProvider, locationManagerProvider);
  }
}
