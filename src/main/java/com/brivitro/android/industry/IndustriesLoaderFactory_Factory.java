/*
 * Dagger factory for IndustriesLoaderFactory. It keeps the three providers and hands the providers
 * themselves, not their values, to each new IndustriesLoaderFactory. As a result, a loader's
 * dependencies are only resolved at the moment the loader is created.
 */
package com.brivitro.android.industry;

import android.content.Context;

import com.brivitro.android.location.LocationManager;
import com.brivitro.android.rest.IndustryService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IndustriesLoaderFactory_Factory implements Factory<IndustriesLoaderFactory> {
  private final Provider<Context> contextProvider;

  private final Provider<IndustryService> industryServiceProvider;

  private final Provider<LocationManager> locationManagerProvider;

  public IndustriesLoaderFactory_Factory(Provider<Context> contextProvider,
      Provider<IndustryService> industryServiceProvider,
      Provider<LocationManager> locationManagerProvider) {
    // There are no null checks here; IndustriesLoaderFactory's constructor performs them when get
    // is called.
    this.contextProvider = contextProvider;
    this.industryServiceProvider = industryServiceProvider;
    this.locationManagerProvider = locationManagerProvider;
  }

  @Override
  public IndustriesLoaderFactory get() {
    // Every get call builds a new IndustriesLoaderFactory; any reuse depends on how this factory
    // is bound.
    return newInstance(contextProvider, industryServiceProvider, locationManagerProvider);
  }

  public static IndustriesLoaderFactory_Factory create(Provider<Context> contextProvider,
      Provider<IndustryService> industryServiceProvider,
      Provider<LocationManager> locationManagerProvider) {
    return new IndustriesLoaderFactory_Factory(contextProvider, industryServiceProvider, locationManagerProvider);
  }

  /**
   * newInstance builds the same object from providers passed in as arguments instead of the held
   * ones.
   */
  public static IndustriesLoaderFactory newInstance(Provider<Context> contextProvider,
      Provider<IndustryService> industryServiceProvider,
      Provider<LocationManager> locationManagerProvider) {
    return new IndustriesLoaderFactory(contextProvider, industryServiceProvider, locationManagerProvider);
  }
}
