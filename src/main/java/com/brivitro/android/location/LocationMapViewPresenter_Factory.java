/*
 * Builds LocationMapViewPresenter instances for Dagger from four providers, one per constructor
 * argument. get() asks every provider for a value on each call and returns a new presenter each
 * time, with nothing cached in this class. create() wraps the providers into a factory, and
 * newInstance() calls the constructor directly with dependencies already in hand.
 */
package com.brivitro.android.location;

import com.mirinix.cimTracker.CimTrackerEventClient;
import com.brivitro.android.misc.Permissions;
import com.brivitro.android.tracking.Tracker;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocationMapViewPresenter_Factory implements Factory<LocationMapViewPresenter> {
  private final Provider<LocationManager> managerProvider;

  private final Provider<Permissions> permissionsProvider;

  private final Provider<CimTrackerEventClient> cimTrackerEventClientProvider;

  private final Provider<Tracker> trackerProvider;

  public LocationMapViewPresenter_Factory(
      Provider<LocationManager> managerProvider,
      Provider<Permissions> permissionsProvider,
      Provider<CimTrackerEventClient> cimTrackerEventClientProvider,
      Provider<Tracker> trackerProvider) {
    this.managerProvider = managerProvider;
    this.permissionsProvider = permissionsProvider;
    this.cimTrackerEventClientProvider = cimTrackerEventClientProvider;
    this.trackerProvider = trackerProvider;
  }

  /**
   * Provider order matches the constructor's parameter order: manager, permissions, event client,
   * tracker.
   */
  @Override
  public LocationMapViewPresenter get() {    return new LocationMapViewPresenter(managerProvider.get(), permissionsProvider.get(), cimTrackerEventClientProvider.get(), trackerProvider.get());
  }

  public static LocationMapViewPresenter_Factory create(
      Provider<LocationManager> managerProvider,
      Provider<Permissions> permissionsProvider,
      Provider<CimTrackerEventClient> cimTrackerEventClientProvider,
      Provider<Tracker> trackerProvider) {
    return new LocationMapViewPresenter_Factory(managerProvider, permissionsProvider, cimTrackerEventClientProvider, trackerProvider);
  }

  /** Proxies {@link LocationMapViewPresenter#LocationMapViewPresenter} constructor */
  public static LocationMapViewPresenter newInstance(LocationManager manager, Permissions permissions, CimTrackerEventClient cimTrackerEventClient, Tracker tracker) {
    return new LocationMapViewPresenter(manager, permissions, cimTrackerEventClient, tracker);
  }
}
