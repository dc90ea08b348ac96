/*
 * Creates IndustriesLoader instances, resolving the context, service and location manager from
 * their providers on each create call.
 */
package com.brivitro.android.industry;

import android.content.Context;

import com.brivitro.android.location.LocationManager;
import com.brivitro.android.rest.IndustryService;

import javax.inject.Provider;

public final class IndustriesLoaderFactory {
  private final Provider<Context> contextProvider;

  private final Provider<IndustryService> industryServiceProvider;

  private final Provider<LocationManager> locationManagerProvider;

  public IndustriesLoaderFactory(Provider<Context> contextProvider,
      Provider<IndustryService> industryServiceProvider,
      Provider<LocationManager> locationManagerProvider) {
    // Providers are checked once, here; the argument index in the error message tells which one
    // was null.
    this.contextProvider = checkNotNull(contextProvider, 1);
    this.industryServiceProvider = checkNotNull(industryServiceProvider, 2);
    this.locationManagerProvider = checkNotNull(locationManagerProvider, 3);
  }

  public IndustriesLoader create() {
    // Each call takes fresh values from the providers and checks them. A null dependency therefore
    // fails here, reporting loader-constructor position 1, 2 or 3, rather than failing inside the
    // loader.
    return new IndustriesLoader(checkNotNull(contextProvider.get(), 1), checkNotNull(industryServiceProvider.get(), 2), checkNotNull(locationManagerProvider.get(), 3));
  }

  private static <T> T checkNotNull(T reference, int argumentIndex) {
    if (reference == null) {
      throw new NullPointerException("@AutoFactory method argument is null but is not marked @Nullable. Argument index: " + argumentIndex);
    }
    return reference;
  }
}
