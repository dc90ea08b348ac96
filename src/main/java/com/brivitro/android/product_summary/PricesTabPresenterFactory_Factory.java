/*
 * Supplies a PricesTabPresenterFactory as a Dagger Factory. It holds the three providers and
 * passes the provider objects, not their values, to every new factory, so no dependency is
 * resolved until PricesTabPresenterFactory.create runs. No null check happens here; null providers
 * are rejected by the PricesTabPresenterFactory constructor.
 */
package com.brivitro.android.product_summary;

import com.brivitro.android.location.LocationManager;
import com.brivitro.android.misc.Permissions;
import com.brivitro.android.tracking.Tracker;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PricesTabPresenterFactory_Factory implements Factory<PricesTabPresenterFactory> {
  private final Provider<LocationManager> locationManagerProvider;

  private final Provider<Permissions> permissionsProvider;

  private final Provider<Tracker> trackerProvider;

  public PricesTabPresenterFactory_Factory(Provider<LocationManager> locationManagerProvider,
      Provider<Permissions> permissionsProvider, Provider<Tracker> trackerProvider) {
    this.locationManagerProvider = locationManagerProvider;
    this.permissionsProvider = permissionsProvider;
    this.trackerProvider = trackerProvider;
  }

  @Override
  public PricesTabPresenterFactory get() {
    // Builds a new PricesTabPresenterFactory on every call, with no caching in this class.
    return newInstance(locationManagerProvider, permissionsProvider, trackerProvider);
  }

  // Wraps the providers in a new instance of this class. newInstance builds a
  // PricesTabPresenterFactory directly from the same providers.
  public static PricesTabPresenterFactory_Factory create(
      javax.inject.Provider<LocationManager> locationManagerProvider,
      javax.inject.Provider<Permissions> permissionsProvider,
      javax.inject.Provider<Tracker> trackerProvider) {
    return new PricesTabPresenterFactory_Factory(locationManagerProvider, permissionsProvider, trackerProvider);
  }

  public static PricesTabPresenterFactory newInstance(
      javax.inject.Provider<LocationManager> locationManagerProvider,
      javax.inject.Provider<Permissions> permissionsProvider,
      javax.inject.Provider<Tracker> trackerProvider) {
    return new PricesTabPresenterFactory(locationManagerProvider, permissionsProvider, trackerProvider);
  }
}
