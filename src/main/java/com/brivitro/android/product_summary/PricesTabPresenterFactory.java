/*
 * Builds a PricesTabPresenter for one ProductSummary, taking location manager, permissions and
 * tracker from providers. The providers are read anew on each create call, so each presenter gets
 * whatever its providers return at that moment. Every constructor argument and every value passed
 * to the presenter is null-checked, and a null throws a NullPointerException that names its
 * argument index.
 */
package com.brivitro.android.product_summary;

import com.brivitro.android.location.LocationManager;
import com.brivitro.android.misc.Permissions;
import com.brivitro.android.tracking.Tracker;

import javax.inject.Provider;

public final class PricesTabPresenterFactory {
  private final Provider<LocationManager> locationManagerProvider;

  private final Provider<Permissions> permissionsProvider;

  private final Provider<Tracker> trackerProvider;

  public PricesTabPresenterFactory(
      Provider<LocationManager> locationManagerProvider,
      Provider<Permissions> permissionsProvider,
      Provider<Tracker> trackerProvider) {
    // Indexes count from 1 in constructor parameter order.
    this.locationManagerProvider = checkNotNull(locationManagerProvider, 1);
    this.permissionsProvider = checkNotNull(permissionsProvider, 2);
    this.trackerProvider = checkNotNull(trackerProvider, 3);
  }

  public PricesTabPresenter create(ProductSummary product) {
    // Here index 1 is the product and the provided values are 2 to 4. A null Tracker from its
    // provider reports index 4, while a null trackerProvider in the constructor reports 3.
    return new PricesTabPresenter(checkNotNull(product, 1), checkNotNull(locationManagerProvider.get(), 2), checkNotNull(permissionsProvider.get(), 3), checkNotNull(trackerProvider.get(), 4));
  }

  /**
   * Returns the reference unchanged so it can wrap an argument inline.
   */
  private static <T> T checkNotNull(T reference, int argumentIndex) {
    if (reference == null) {
      throw new NullPointerException("@AutoFactory method argument is null but is not marked @Nullable. Argument index: " + argumentIndex);
    }
    return reference;
  }
}
