/*
 * Supplies CompaniesLoaderFactory to the dependency graph. It hands the Provider objects
 * themselves to each new factory rather than their values, so Context and the services are
 * resolved only when a loader is created. Each get() call builds a new CompaniesLoaderFactory.
 * create builds this supplier, and newInstance builds a factory directly from providers. No null
 * checks are made here; CompaniesLoaderFactory's constructor performs them.
 */
package com.brivitro.android.company;

import android.content.Context;

import com.brivitro.android.location.LocationManager;
import com.brivitro.android.rest.CompanyService;
import com.brivitro.android.rest.IndustryService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CompaniesLoaderFactory_Factory implements Factory<CompaniesLoaderFactory> {
  private final Provider<Context> contextProvider;

  private final Provider<CompanyService> companyServiceProvider;

  private final Provider<IndustryService> industryServiceProvider;

  private final Provider<LocationManager> locationManagerProvider;

  public CompaniesLoaderFactory_Factory(
      Provider<Context> contextProvider,
      Provider<CompanyService> companyServiceProvider,
      Provider<IndustryService> industryServiceProvider,
      Provider<LocationManager> locationManagerProvider) {
    this.contextProvider = contextProvider;
    this.companyServiceProvider = companyServiceProvider;
    this.industryServiceProvider = industryServiceProvider;
    this.locationManagerProvider = locationManagerProvider;
  }

  @Override
  public CompaniesLoaderFactory get() {
    // Providers are passed through unresolved.
    return newInstance(contextProvider, companyServiceProvider, industryServiceProvider, locationManagerProvider);
  }

  public static CompaniesLoaderFactory_Factory create(
      Provider<Context> contextProvider,
      Provider<CompanyService> companyServiceProvider,
      Provider<IndustryService> industryServiceProvider,
      Provider<LocationManager> locationManagerProvider) {
    return new CompaniesLoaderFactory_Factory(contextProvider, companyServiceProvider, industryServiceProvider, locationManagerProvider);
  }

  public static CompaniesLoaderFactory newInstance(
      Provider<Context> contextProvider,
      Provider<CompanyService> companyServiceProvider,
      Provider<IndustryService> industryServiceProvider,
      Provider<LocationManager> locationManagerProvider) {
    return new CompaniesLoaderFactory(contextProvider, companyServiceProvider, industryServiceProvider, locationManagerProvider);
  }
}
