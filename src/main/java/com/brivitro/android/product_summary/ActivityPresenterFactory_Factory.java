/*
 * Dagger Factory supplying ActivityPresenterFactory. It stores the three providers and passes the
 * provider objects themselves, not their values, to every new factory, so the dependencies are
 * still resolved per presenter. get builds a factory from the stored providers, create wraps
 * providers in this class, and newInstance builds a factory directly from given providers.
 */
package com.brivitro.android.product_summary;

import com.brivitro.android.location.LocationManager;
import com.brivitro.android.storage.DatabaseHelper;
import com.brivitro.android.tracking.Tracker;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ActivityPresenterFactory_Factory implements Factory<ActivityPresenterFactory> {
  private final Provider<DatabaseHelper> databaseHelperProvider;

  private final Provider<LocationManager> locationManagerProvider;

  private final Provider<Tracker> trackerProvider;

  public ActivityPresenterFactory_Factory(
      Provider<DatabaseHelper> databaseHelperProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<Tracker> trackerProvider) {
    // Stored without null checks; a null provider fails only when get constructs
    // ActivityPresenterFactory, whose constructor checks it.
    this.databaseHelperProvider = databaseHelperProvider;
    this.locationManagerProvider = locationManagerProvider;
    this.trackerProvider = trackerProvider;
  }

  @Override
  public ActivityPresenterFactory get() {
    // No caching: every call returns a fresh ActivityPresenterFactory.
    return newInstance(databaseHelperProvider, locationManagerProvider, trackerProvider);
  }

  public static ActivityPresenterFactory_Factory create(
      Provider<DatabaseHelper> databaseHelperProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<Tracker> trackerProvider) {
    return new ActivityPresenterFactory_Factory(databaseHelperProvider, locationManagerProvider, trackerProvider);
  }

  public static ActivityPresenterFactory newInstance(
      Provider<DatabaseHelper> databaseHelperProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<Tracker> trackerProvider) {
    return new ActivityPresenterFactory(databaseHelperProvider, locationManagerProvider, trackerProvider);
  }
}
