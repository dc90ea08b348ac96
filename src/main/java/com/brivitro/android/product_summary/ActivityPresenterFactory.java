/*
 * Builds ActivityPresenter instances: per-screen values are passed to create, and the database
 * helper, location manager and tracker are fetched from their providers anew on every create call.
 * Every argument and provider result is null-checked; a null throws NullPointerException naming
 * its 1-based position.
 */
package com.brivitro.android.product_summary;

import com.brivitro.android.location.LocationManager;
import com.brivitro.android.storage.DatabaseHelper;
import com.brivitro.android.tracking.Tracker;

import io.reactivex.Observable;

import javax.inject.Provider;

public final class ActivityPresenterFactory {
  private final Provider<DatabaseHelper> databaseHelperProvider;

  private final Provider<LocationManager> locationManagerProvider;

  private final Provider<Tracker> trackerProvider;

  ActivityPresenterFactory(
      Provider<DatabaseHelper> databaseHelperProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<Tracker> trackerProvider) {
    // Indices here count constructor parameters, while in create they count presenter arguments,
    // so the same number points at different values in the two places.
    this.databaseHelperProvider = checkNotNull(databaseHelperProvider, 1);
    this.locationManagerProvider = checkNotNull(locationManagerProvider, 2);
    this.trackerProvider = checkNotNull(trackerProvider, 3);
  }

  ActivityPresenter create(
      Observable<ProductSummary> product, String pi, String pins, String country) {
    return new ActivityPresenter(
    checkNotNull(product, 1), 
    checkNotNull(pi, 2), 
    checkNotNull(pins, 3), 
    checkNotNull(country, 4), 
    checkNotNull(databaseHelperProvider.get(), 5), 
    checkNotNull(locationManagerProvider.get(), 6), 
    checkNotNull(trackerProvider.get(), 7));
  }

  /**
   * Returns the reference unchanged so each check can be written inline as an argument.
   */
  private static <T> T checkNotNull(T reference, int argumentIndex) {
    if (reference == null) {
      throw new NullPointerException("@AutoFactory method argument is null but is not marked @Nullable. Argument index: " + argumentIndex);
    }
    return reference;
  }
}
