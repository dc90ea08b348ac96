/*
 * Supplies StoreHelper instances to a Dagger graph from five providers. get resolves every
 * provider on each call and passes the values to newInstance, so each call builds a new
 * StoreHelper around whatever objects the providers return. The static create method wraps
 * providers, while newInstance takes ready dependencies.
 */
package com.brivitro.android.store;

import com.mirinix.cimTracker.CimTrackerEventClient;
import com.brivitro.android.location.LocationManager;
import com.brivitro.android.misc.FavoritesManager;
import com.brivitro.android.misc.Toaster;
import com.brivitro.android.tracking.Tracker;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StoreHelper_Factory implements Factory<StoreHelper> {
  private final Provider<FavoritesManager> favoritesManagerProvider;

  private final Provider<LocationManager> locationManagerProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<CimTrackerEventClient> cimTrackerEventClientProvider;

  private final Provider<Toaster> toasterProvider;

  public StoreHelper_Factory(
      Provider<FavoritesManager> favoritesManagerProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<Tracker> trackerProvider,
      Provider<CimTrackerEventClient> cimTrackerEventClientProvider,
      Provider<Toaster> toasterProvider) {
    // The constructor only stores the providers; none is resolved until get runs.
    this.favoritesManagerProvider = favoritesManagerProvider;
    this.locationManagerProvider = locationManagerProvider;
    this.trackerProvider = trackerProvider;
    this.cimTrackerEventClientProvider = cimTrackerEventClientProvider;
    this.toasterProvider = toasterProvider;
  }

  @Override
  public StoreHelper get() {
    // Provider values are taken in constructor order: favorites manager, location manager,
    // tracker, event client, then toaster.
    return newInstance(favoritesManagerProvider.get(), locationManagerProvider.get(), trackerProvider.get(), cimTrackerEventClientProvider.get(), toasterProvider.get());
  }

  public static StoreHelper_Factory create(Provider<FavoritesManager> favoritesManagerProvider,
      Provider<LocationManager> locationManagerProvider, Provider<Tracker> trackerProvider,
      Provider<CimTrackerEventClient> cimTrackerEventClientProvider,
      Provider<Toaster> toasterProvider) {
    return new StoreHelper_Factory(favoritesManagerProvider, locationManagerProvider, trackerProvider, cimTrackerEventClientProvider, toasterProvider);
  }

  /**
   * Calls the constructor directly, for callers that already hold the dependencies rather than
   * providers.
   */
  public static StoreHelper newInstance(FavoritesManager favoritesManager,
      LocationManager locationManager, Tracker tracker, CimTrackerEventClient cimTrackerEventClient,
      Toaster toaster) {
    return new StoreHelper(favoritesManager, locationManager, tracker, cimTrackerEventClient, toaster);
  }
}
