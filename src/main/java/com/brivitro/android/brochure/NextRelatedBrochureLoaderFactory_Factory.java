/*
 * Supplies NextRelatedBrochureLoaderFactory objects. get passes the three providers themselves,
 * not their values, so the services are resolved later, once for every loader the built factory
 * creates. Each get call builds a new loader factory. The static create and newInstance build the
 * same objects without an instance of this class.
 */
package com.brivitro.android.brochure;

import com.brivitro.android.feature.RuntimeToggles;
import com.brivitro.android.location.LocationManager;
import com.brivitro.android.rest.OfferService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NextRelatedBrochureLoaderFactory_Factory implements Factory<NextRelatedBrochureLoaderFactory> {
  private final Provider<OfferService> offerServiceProvider;

  private final Provider<LocationManager> locationManagerProvider;

  private final Provider<RuntimeToggles> runtimeTogglesProvider;

  public NextRelatedBrochureLoaderFactory_Factory(
      Provider<OfferService> offerServiceProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<RuntimeToggles> runtimeTogglesProvider) {
    this.offerServiceProvider = offerServiceProvider;
    this.locationManagerProvider = locationManagerProvider;
    this.runtimeTogglesProvider = runtimeTogglesProvider;
  }

  @Override
  public NextRelatedBrochureLoaderFactory get() {
    // The providers are handed over unresolved. A null provider fails in the loader factory's
    // constructor check with index 1, 2 or 3, not here.
    return newInstance(offerServiceProvider, locationManagerProvider, runtimeTogglesProvider);
  }

  public static NextRelatedBrochureLoaderFactory_Factory create(
      Provider<OfferService> offerServiceProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<RuntimeToggles> runtimeTogglesProvider) {
    return new NextRelatedBrochureLoaderFactory_Factory(offerServiceProvider, locationManagerProvider, runtimeTogglesProvider);
  }

  public static NextRelatedBrochureLoaderFactory newInstance(
      Provider<OfferService> offerServiceProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<RuntimeToggles> runtimeTogglesProvider) {
    return new NextRelatedBrochureLoaderFactory(offerServiceProvider, locationManagerProvider, runtimeTogglesProvider);
  }
}
