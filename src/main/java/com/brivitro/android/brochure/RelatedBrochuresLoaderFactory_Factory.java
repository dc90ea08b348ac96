/*
 * Implements dagger's Factory for RelatedBrochuresLoaderFactory: it keeps the four providers and
 * builds a new RelatedBrochuresLoaderFactory from them on each get call. The static create and
 * newInstance let callers obtain this factory or build the instance directly. No null checks
 * happen here; RelatedBrochuresLoaderFactory's constructor does them.
 */
package com.brivitro.android.brochure;

import android.content.Context;

import com.brivitro.android.feature.RuntimeToggles;
import com.brivitro.android.location.LocationManager;
import com.brivitro.android.rest.OfferService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RelatedBrochuresLoaderFactory_Factory implements Factory<RelatedBrochuresLoaderFactory> {
  private final Provider<Context> contextProvider;

  private final Provider<OfferService> offerServiceProvider;

  private final Provider<LocationManager> locationManagerProvider;

  private final Provider<RuntimeToggles> runtimeTogglesProvider;

  public RelatedBrochuresLoaderFactory_Factory(Provider<Context> contextProvider,
      Provider<OfferService> offerServiceProvider, Provider<LocationManager> locationManagerProvider,
      Provider<RuntimeToggles> runtimeTogglesProvider) {
    this.contextProvider = contextProvider;
    this.offerServiceProvider = offerServiceProvider;
    this.locationManagerProvider = locationManagerProvider;
    this.runtimeTogglesProvider = runtimeTogglesProvider;
  }

  @Override
  public RelatedBrochuresLoaderFactory get() {
    // Passes the providers themselves rather than their values, so the built factory fetches the
    // dependencies anew for each loader it creates.
    return newInstance(contextProvider, offerServiceProvider, locationManagerProvider, runtimeTogglesProvider);
  }

  public static RelatedBrochuresLoaderFactory_Factory create(Provider<Context> contextProvider,
      Provider<OfferService> offerServiceProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<RuntimeToggles> runtimeTogglesProvider) {
    // Stores the providers as given without checking them.
    return new RelatedBrochuresLoaderFactory_Factory(contextProvider, offerServiceProvider, locationManagerProvider, runtimeTogglesProvider);
  }

  public static RelatedBrochuresLoaderFactory newInstance(Provider<Context> contextProvider,
      Provider<OfferService> offerServiceProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<RuntimeToggles> runtimeTogglesProvider) {
    return new RelatedBrochuresLoaderFactory(contextProvider, offerServiceProvider, locationManagerProvider, runtimeTogglesProvider);
  }
}
