/*
 * Builds TopDealSectionPresenter instances, pulling each dependency from a provider on every
 * create call. Providers and the values they return are null-checked, so a missing binding throws
 * at once with the argument's position.
 */
package com.brivitro.android.activity.startscreen;

import com.brivitro.android.location.LocationManager;
import com.brivitro.android.rest.OfferService;
import com.brivitro.android.startup.ActivityLauncher;
import com.brivitro.android.tracking.Tracker;

import javax.inject.Provider;

public final class TopDealSectionPresenterFactory {
  private final Provider<OfferService> offerServiceProvider;

  private final Provider<LocationManager> locationManagerProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<ActivityLauncher> activityLauncherProvider;

  public TopDealSectionPresenterFactory(Provider<OfferService> offerServiceProvider,
      Provider<LocationManager> locationManagerProvider, Provider<Tracker> trackerProvider,
      Provider<ActivityLauncher> activityLauncherProvider) {
    // Indices 1 to 4 match the providers' positions in this constructor.
    this.offerServiceProvider = checkNotNull(offerServiceProvider, 1);
    this.locationManagerProvider = checkNotNull(locationManagerProvider, 2);
    this.trackerProvider = checkNotNull(trackerProvider, 3);
    this.activityLauncherProvider = checkNotNull(activityLauncherProvider, 4);
  }

  public TopDealSectionPresenter create() {
    // Values are fetched per call; the indices match the TopDealSectionPresenter constructor's
    // parameter positions.
    return new TopDealSectionPresenter(checkNotNull(offerServiceProvider.get(), 1), checkNotNull(locationManagerProvider.get(), 2), checkNotNull(trackerProvider.get(), 3), checkNotNull(activityLauncherProvider.get(), 4));
  }

  /**
   * Returns reference unchanged when non-null; otherwise throws NullPointerException naming
   * argumentIndex.
   */
  private static <T> T checkNotNull(T reference, int argumentIndex) {
    if (reference == null) {
      throw new NullPointerException("@AutoFactory method argument is null but is not marked @Nullable. Argument index: " + argumentIndex);
    }
    return reference;
  }
}
