/*
 * Assigns a BrochureStoremap's store service, location manager, presenter factory and toaster
 * fields from four providers. The providers are kept from construction. Each injectMembers call
 * takes one value from each provider and passes it to a static setter. The setters write the
 * fields directly, which needs those fields to be reachable from this package.
 */
package com.brivitro.android.brochure;

import com.brivitro.android.location.LocationManager;
import com.brivitro.android.misc.Toaster;
import com.brivitro.android.rest.StoreService;
import com.brivitro.android.storemap.StoremapPresenterFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector that sets the injected fields of a BrochureStoremap.
 */
public final class BrochureStoremap_MembersInjector implements MembersInjector<BrochureStoremap> {
  /**
   * One provider per injected field, read only during injectMembers.
   */
  private final Provider<StoreService> storeServiceProvider;

  private final Provider<LocationManager> locationManagerProvider;

  private final Provider<StoremapPresenterFactory> presenterFactoryProvider;

  private final Provider<Toaster> toasterProvider;

  public BrochureStoremap_MembersInjector(Provider<StoreService> storeServiceProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<StoremapPresenterFactory> presenterFactoryProvider,
      Provider<Toaster> toasterProvider) {
    this.storeServiceProvider = storeServiceProvider;
    this.locationManagerProvider = locationManagerProvider;
    this.presenterFactoryProvider = presenterFactoryProvider;
    this.toasterProvider = toasterProvider;
  }

  /**
   * Does the same as the constructor, but returns the injector typed as the MembersInjector
   * interface.
   */
  public static MembersInjector<BrochureStoremap> create(Provider<StoreService> storeServiceProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<StoremapPresenterFactory> presenterFactoryProvider,
      Provider<Toaster> toasterProvider) {
    return new BrochureStoremap_MembersInjector(storeServiceProvider, locationManagerProvider, presenterFactoryProvider, toasterProvider);
  }

  @Override
  public void injectMembers(BrochureStoremap instance) {
    // Each provider is asked for a value on every injection. The fragment calls this from
    // onAttach, so a fragment that is attached again gets its fields set again.
    injectStoreService(instance, storeServiceProvider.get());
    injectLocationManager(instance, locationManagerProvider.get());
    injectPresenterFactory(instance, presenterFactoryProvider.get());
    injectToaster(instance, toasterProvider.get());
  }

  /**
   * Sets one field directly, so a caller can provide the value itself; the argument is not checked
   * for null.
   */
  public static void injectStoreService(BrochureStoremap instance, StoreService storeService) {
    instance.storeService = storeService;
  }

  public static void injectLocationManager(BrochureStoremap instance, LocationManager locationManager) {
    instance.locationManager = locationManager;
  }

  public static void injectPresenterFactory(BrochureStoremap instance, StoremapPresenterFactory presenterFactory) {
    instance.presenterFactory = presenterFactory;
  }

  public static void injectToaster(BrochureStoremap instance, Toaster toaster) {
    instance.toaster = toaster;
  }
}
