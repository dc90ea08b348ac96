/*
 * Supplies ProductLoaderFactory objects through Dagger's Factory interface. It holds the same five
 * providers and passes the providers themselves, not their values, into each new
 * ProductLoaderFactory, so no dependency is resolved until a loader is actually created. Nothing
 * is cached here, and every get call builds a new factory. The providers are not null-checked
 * here; a null one is rejected only when the ProductLoaderFactory constructor runs.
 */
package com.brivitro.android.product;

import android.content.Context;

import com.brivitro.android.location.LocationManager;
import com.brivitro.android.misc.Toaster;
import com.brivitro.android.rest.CompanyService;
import com.brivitro.android.rest.OfferService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProductLoaderFactory_Factory implements Factory<ProductLoaderFactory> {
  private final Provider<Context> contextProvider;

  private final Provider<OfferService> offereServiceProvider;

  private final Provider<CompanyService> companyServiceProvider;

  private final Provider<LocationManager> locationManagerProvider;

  private final Provider<Toaster> toasterProvider;

  public ProductLoaderFactory_Factory(Provider<Context> contextProvider,
      Provider<OfferService> offereServiceProvider,
      Provider<CompanyService> companyServiceProvider,
      Provider<LocationManager> locationManagerProvider, Provider<Toaster> toasterProvider) {
    // Storing providers rather than their values defers creating the context, services, location
    // manager and toaster until ProductLoaderFactory.create is called.
    this.contextProvider = contextProvider;
    this.offereServiceProvider = offereServiceProvider;
    this.companyServiceProvider = companyServiceProvider;
    this.locationManagerProvider = locationManagerProvider;
    this.toasterProvider = toasterProvider;
  }

  /**
   * Returns a new ProductLoaderFactory on each call, so separate callers share only what the
   * providers themselves share.
   */
  @Override
  public ProductLoaderFactory get() {
    return newInstance(contextProvider, offereServiceProvider, companyServiceProvider, locationManagerProvider, toasterProvider);
  }

  /**
   * Wraps the providers in this Factory, so the result can be handed wherever a Provider of
   * ProductLoaderFactory is expected.
   */
  public static ProductLoaderFactory_Factory create(Provider<Context> contextProvider,
      Provider<OfferService> offereServiceProvider,
      Provider<CompanyService> companyServiceProvider,
      Provider<LocationManager> locationManagerProvider, Provider<Toaster> toasterProvider) {
    return new ProductLoaderFactory_Factory(contextProvider, offereServiceProvider, companyServiceProvider, locationManagerProvider, toasterProvider);
  }

  /**
   * Builds the factory directly without the wrapper; get goes through this same path, so both ways
   * end in the ProductLoaderFactory constructor and its null checks.
   */
  public static ProductLoaderFactory newInstance(Provider<Context> contextProvider,
      Provider<OfferService> offereServiceProvider,
      Provider<CompanyService> companyServiceProvider,
      Provider<LocationManager> locationManagerProvider, Provider<Toaster> toasterProvider) {
    return new ProductLoaderFactory(contextProvider, offereServiceProvider, companyServiceProvider, locationManagerProvider, toasterProvider);
  }
}
