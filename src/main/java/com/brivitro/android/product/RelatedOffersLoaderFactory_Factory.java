/*
 * Lets the dependency graph build a RelatedOffersLoaderFactory from five providers. get builds a
 * new factory on each call and passes the providers themselves, not their values, so the loader's
 * dependencies are resolved only when a loader is created. create wraps the providers in this
 * Factory. newInstance builds the loader factory directly. Null checks are left to the
 * RelatedOffersLoaderFactory constructor.
 */
package com.brivitro.android.product;

import android.content.Context;

import com.brivitro.android.feature.RuntimeToggles;
import com.brivitro.android.location.LocationManager;
import com.brivitro.android.misc.Toaster;
import com.brivitro.android.rest.OfferService;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Holds the same five providers that RelatedOffersLoaderFactory needs, in the same order.
 */
public final class RelatedOffersLoaderFactory_Factory implements Factory<RelatedOffersLoaderFactory> {
  private final Provider<Context> contextProvider;

  private final Provider<OfferService> offerServiceProvider;

  private final Provider<LocationManager> locationManagerProvider;

  private final Provider<Toaster> toasterProvider;

  private final Provider<RuntimeToggles> runtimeTogglesProvider;

  public RelatedOffersLoaderFactory_Factory(Provider<Context> contextProvider,
      Provider<OfferService> offerServiceProvider,
      Provider<LocationManager> locationManagerProvider, Provider<Toaster> toasterProvider,
      Provider<RuntimeToggles> runtimeTogglesProvider) {
    // The providers are stored without null checks. A null one only fails when get runs the
    // RelatedOffersLoaderFactory constructor.
    this.contextProvider = contextProvider;
    this.offerServiceProvider = offerServiceProvider;
    this.locationManagerProvider = locationManagerProvider;
    this.toasterProvider = toasterProvider;
    this.runtimeTogglesProvider = runtimeTogglesProvider;
  }

  @Override
  public RelatedOffersLoaderFactory get() {
    // Returns a new RelatedOffersLoaderFactory on every call, not a shared instance.
    return newInstance(contextProvider, offerServiceProvider, locationManagerProvider, toasterProvider, runtimeTogglesProvider);
  }

  public static RelatedOffersLoaderFactory_Factory create(Provider<Context> contextProvider,
      Provider<OfferService> offerServiceProvider,
      Provider<LocationManager> locationManagerProvider, Provider<Toaster> toasterProvider,
      Provider<RuntimeToggles> runtimeTogglesProvider) {
    // Static entry point that wraps the providers in this Factory without building anything yet.
    return new RelatedOffersLoaderFactory_Factory(contextProvider, offerServiceProvider, locationManagerProvider, toasterProvider, runtimeTogglesProvider);
  }

  public static RelatedOffersLoaderFactory newInstance(Provider<Context> contextProvider,
      Provider<OfferService> offerServiceProvider,
      Provider<LocationManager> locationManagerProvider, Provider<Toaster> toasterProvider,
      Provider<RuntimeToggles> runtimeTogglesProvider) {
    // Builds the loader factory directly from the providers.
    return new RelatedOffersLoaderFactory(contextProvider, offerServiceProvider, locationManagerProvider, toasterProvider, runtimeTogglesProvider);
  }
}
