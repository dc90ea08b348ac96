/*
 * A Dagger factory for ManualLocationViewPresenter. It holds one provider per constructor
 * argument. get() asks each provider for an instance and builds a new presenter through
 * newInstance. The static create method builds the factory from the three providers.
 */
package com.brivitro.android.activity.onboarding;

import com.mirinix.cimTracker.CimTrackerEventClient;
import com.brivitro.android.location.LocationManager;
import com.brivitro.android.tracking.Tracker;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ManualLocationViewPresenter_Factory implements Factory<ManualLocationViewPresenter> {
  private final Provider<LocationManager> managerProvider;

  private final Provider<CimTrackerEventClient> cimTrackerEventClientProvider;

  private final Provider<Tracker> trackerProvider;

  public ManualLocationViewPresenter_Factory(Provider<LocationManager> managerProvider,
      Provider<CimTrackerEventClient> cimTrackerEventClientProvider,
      Provider<Tracker> trackerProvider) {
    this.managerProvider = managerProvider;
    this.cimTrackerEventClientProvider = cimTrackerEventClientProvider;
    this.trackerProvider = trackerProvider;
  }

  @Override
  public ManualLocationViewPresenter get() {
    // Every call builds a new presenter; whether the three dependencies are shared depends on how
    // their providers are scoped.
    return newInstance(managerProvider.get(), cimTrackerEventClientProvider.get(), trackerProvider.get());
  }

  public static ManualLocationViewPresenter_Factory create(
      Provider<LocationManager> managerProvider,
      Provider<CimTrackerEventClient> cimTrackerEventClientProvider,
      Provider<Tracker> trackerProvider) {
    return new ManualLocationViewPresenter_Factory(managerProvider, cimTrackerEventClientProvider, trackerProvider);
  }

  /**
   * Builds a presenter straight from ready instances, without going through providers.
   */
  public static ManualLocationViewPresenter newInstance(LocationManager manager,
      CimTrackerEventClient cimTrackerEventClient, Tracker tracker) {
    return new ManualLocationViewPresenter(manager, cimTrackerEventClient, tracker);
  }
}
