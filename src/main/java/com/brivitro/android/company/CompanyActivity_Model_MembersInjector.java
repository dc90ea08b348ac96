/*
 * Fills a CompanyActivity.Model with the company service, the store service and the location
 * manager, taking one get() from each provider when injectMembers runs. create builds the injector
 * from three providers whose order, company then store then location, every caller has to keep,
 * since all three are passed by position.
 */
package com.brivitro.android.company;

import com.brivitro.android.location.LocationManager;
import com.brivitro.android.rest.CompanyService;
import com.brivitro.android.rest.StoreService;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector that fills the injected fields of CompanyActivity.Model.
 */
public final class CompanyActivity_Model_MembersInjector implements MembersInjector<CompanyActivity.Model> {
  private final Provider<CompanyService> companyServiceProvider;

  private final Provider<StoreService> storeServiceProvider;

  private final Provider<LocationManager> locationManagerProvider;

  public CompanyActivity_Model_MembersInjector(Provider<CompanyService> companyServiceProvider,
      Provider<StoreService> storeServiceProvider,
      Provider<LocationManager> locationManagerProvider) {
    this.companyServiceProvider = companyServiceProvider;
    this.storeServiceProvider = storeServiceProvider;
    this.locationManagerProvider = locationManagerProvider;
  }

  public static MembersInjector<CompanyActivity.Model> create(
      Provider<CompanyService> companyServiceProvider, Provider<StoreService> storeServiceProvider,
      Provider<LocationManager> locationManagerProvider) {
    return new CompanyActivity_Model_MembersInjector(companyServiceProvider, storeServiceProvider, locationManagerProvider);
  }

  @Override
  public void injectMembers(CompanyActivity.Model instance) {
    // These are plain assignments to package-visible fields with no null check and no check for
    // values already set, so injecting the same Model twice overwrites the earlier values.
    instance.companyService = companyServiceProvider.get();
    instance.storeService = storeServiceProvider.get();
    instance.locationManager = locationManagerProvider.get();
  }
}
