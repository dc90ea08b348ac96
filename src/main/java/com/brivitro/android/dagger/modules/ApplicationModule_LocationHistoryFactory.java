/*
 * Produces a LocationHistory from a LocationManager via ApplicationModule.locationHistory, so
 * getting a LocationHistory through get() first resolves the LocationManager provider. The static
 * locationHistory method skips the provider and takes a LocationManager directly.
 */
package com.brivitro.android.dagger.modules;

import com.brivitro.android.location.LocationHistory;
import com.brivitro.android.location.LocationManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_LocationHistoryFactory implements Factory<LocationHistory> {
  private final Provider<LocationManager> locationManagerProvider;

  public ApplicationModule_LocationHistoryFactory(
      Provider<LocationManager> locationManagerProvider) {
    this.locationManagerProvider = locationManagerProvider;
  }

  @Override
  public LocationHistory get() {
    // Whatever the LocationManager provider does to build its value, including resolving its own
    // dependencies, happens inside this call.
    return locationHistory(locationManagerProvider.get());
  }

  public static ApplicationModule_LocationHistoryFactory create(
      Provider<LocationManager> locationManagerProvider) {
    return new ApplicationModule_LocationHistoryFactory(locationManagerProvider);
  }

  public static LocationHistory locationHistory(LocationManager locationManager) {
    return Preconditions.checkNotNullFromProvides(ApplicationModule.locationHistory(locationManager));
  }
}
