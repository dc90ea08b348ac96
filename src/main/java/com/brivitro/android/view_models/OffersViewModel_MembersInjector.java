/*
 * Dagger MembersInjector that fills OffersViewModel's offerService and locationManager fields.
 * injectMembers asks each provider for an instance when it is called and assigns it directly. The
 * fields are package-visible so that it can make those direct assignments. The static inject
 * methods let one field be set on its own.
 */
package com.brivitro.android.view_models;

import com.brivitro.android.location.LocationManager;
import com.brivitro.android.rest.OfferService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OffersViewModel_MembersInjector implements MembersInjector<OffersViewModel> {
  private final Provider<OfferService> offerServiceProvider;

  private final Provider<LocationManager> locationManagerProvider;

  public OffersViewModel_MembersInjector(Provider<OfferService> offerServiceProvider,
      Provider<LocationManager> locationManagerProvider) {
    this.offerServiceProvider = offerServiceProvider;
    this.locationManagerProvider = locationManagerProvider;
  }

  public static MembersInjector<OffersViewModel> create(Provider<OfferService> offerServiceProvider,
      Provider<LocationManager> locationManagerProvider) {
    return new OffersViewModel_MembersInjector(offerServiceProvider, locationManagerProvider);
  }

  /**
   * Assigns offerService first and then locationManager; neither assignment depends on the other,
   * and each provider is queried once per call.
   */
  @Override
  public void injectMembers(OffersViewModel instance) {
    injectOfferService(instance, offerServiceProvider.get());
    injectLocationManager(instance, locationManagerProvider.get());
  }

  public static void injectOfferService(OffersViewModel instance, OfferService offerService) {
    instance.offerService = offerService;
  }

  public static void injectLocationManager(OffersViewModel instance,
      LocationManager locationManager) {
    instance.locationManager = locationManager;
  }
}
