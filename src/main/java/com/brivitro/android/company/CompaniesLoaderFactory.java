/*
 * Builds CompaniesLoader instances, taking industryId and industry from the caller and the four
 * other dependencies from providers resolved on every create call. A null provider is rejected at
 * construction, and a null provided value at create time, each with a NullPointerException.
 */
package com.brivitro.android.company;

import android.content.Context;

import com.brivitro.android.entity.Industry;
import com.brivitro.android.location.LocationManager;
import com.brivitro.android.rest.CompanyService;
import com.brivitro.android.rest.IndustryService;

import javax.inject.Provider;

public final class CompaniesLoaderFactory {
  private final Provider<Context> contextProvider;

  private final Provider<CompanyService> companyServiceProvider;

  private final Provider<IndustryService> industryServiceProvider;

  private final Provider<LocationManager> locationManagerProvider;

  public CompaniesLoaderFactory(
      Provider<Context> contextProvider,
      Provider<CompanyService> companyServiceProvider,
      Provider<IndustryService> industryServiceProvider,
      Provider<LocationManager> locationManagerProvider) {
    // Indexes 1 to 4 give the position among this constructor's providers.
    this.contextProvider = checkNotNull(contextProvider, 1);
    this.companyServiceProvider = checkNotNull(companyServiceProvider, 2);
    this.industryServiceProvider = checkNotNull(industryServiceProvider, 3);
    this.locationManagerProvider = checkNotNull(locationManagerProvider, 4);
  }

  public CompaniesLoader create(long industryId, Industry industry) {
    // Indexes 3 to 6 match the loader constructor's parameter positions after industryId and
    // industry. industry itself is not checked, so it may be null.
    return new CompaniesLoader(industryId, industry, checkNotNull(contextProvider.get(), 3), checkNotNull(companyServiceProvider.get(), 4), checkNotNull(industryServiceProvider.get(), 5), checkNotNull(locationManagerProvider.get(), 6));
  }

  private static <T> T checkNotNull(T reference, int argumentIndex) {
    if (reference == null) {
      throw new NullPointerException("@AutoFactory method argument is null but is not marked @Nullable. Argument index: " + argumentIndex);
    }
    return reference;
  }
}
