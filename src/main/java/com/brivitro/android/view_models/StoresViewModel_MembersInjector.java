/*
 * Fills the store service and location manager fields of a StoresViewModel from two providers.
 * Each injectMembers call asks each provider for one value, so the instances the view model
 * receives depend on the scope behind each provider. The static inject methods write a single
 * field directly from a value the caller already holds, without going through the providers.
 */
package com.brivitro.android.view_models;

import com.brivitro.android.location.LocationManager;
import com.brivitro.android.rest.StoreService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StoresViewModel_MembersInjector implements MembersInjector<StoresViewModel> {
  private final Provider<StoreService> storeServiceProvider;

  private final Provider<LocationManager> locationManagerProvider;

  public StoresViewModel_MembersInjector(Provider<StoreService> storeServiceProvider,
      Provider<LocationManager> locationManagerProvider) {
    this.storeServiceProvider = storeServiceProvider;
    this.locationManagerProvider = locationManagerProvider;
  }

  public static MembersInjector<StoresViewModel> create(
      Provider<StoreService> storeServiceProvider,
      Provider<LocationManager> locationManagerProvider) {
    return new StoresViewModel_MembersInjector(storeServiceProvider, locationManagerProvider);
  }

  @Override
  public void injectMembers(StoresViewModel instance) {
    // The store service is assigned before the location manager, and both fields are set before
    // injectMembers returns.
    injectStoreService(instance, storeServiceProvider.get());
    injectLocationManager(instance, locationManagerProvider.get());
  }

  public static void injectStoreService(StoresViewModel instance, StoreService storeService) {
    instance.storeService = storeService;
  }

  public static void injectLocationManager(StoresViewModel instance,
      LocationManager locationManager) {
    instance.locationManager = locationManager;
  }
}
