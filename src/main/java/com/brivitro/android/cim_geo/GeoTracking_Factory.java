/*
 * Dagger factory that wraps a CimTrackerEventClient provider and returns a new GeoTracking on
 * every get call.
 */
package com.brivitro.android.cim_geo;

import com.mirinix.cimTracker.CimTrackerEventClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GeoTracking_Factory implements Factory<GeoTracking> {
  private final Provider<CimTrackerEventClient> cimTrackerEventClientProvider;

  public GeoTracking_Factory(Provider<CimTrackerEventClient> cimTrackerEventClientProvider) {
    this.cimTrackerEventClientProvider = cimTrackerEventClientProvider;
  }

  @Override
  public GeoTracking get() {
    // The client is requested from the provider on each call, and no GeoTracking instance is kept
    // between calls.
    return newInstance(cimTrackerEventClientProvider.get());
  }

  public static GeoTracking_Factory create(
      Provider<CimTrackerEventClient> cimTrackerEventClientProvider) {
    return new GeoTracking_Factory(cimTrackerEventClientProvider);
  }

  /**
   * Static constructor path for callers that already hold the client.
   */
  public static GeoTracking newInstance(CimTrackerEventClient cimTrackerEventClient) {
    return new GeoTracking(cimTrackerEventClient);
  }
}
