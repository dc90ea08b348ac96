/*
 * Supplies PageImpressionManager instances for injection. get builds a manager from the current
 * values of the tracker-client and device-metadata providers. create builds the factory itself
 * from providers, and newInstance builds a manager directly from already-resolved values.
 */
package com.brivitro.android.tracking;

import com.mirinix.cimTracker.CimTrackerEventClient;
import com.brivitro.android.misc.DeviceMetadata;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PageImpressionManager_Factory implements Factory<PageImpressionManager> {
  private final Provider<CimTrackerEventClient> cimTrackerEventClientProvider;

  private final Provider<DeviceMetadata> deviceMetadataProvider;

  public PageImpressionManager_Factory(
      Provider<CimTrackerEventClient> cimTrackerEventClientProvider,
      Provider<DeviceMetadata> deviceMetadataProvider) {
    this.cimTrackerEventClientProvider = cimTrackerEventClientProvider;
    this.deviceMetadataProvider = deviceMetadataProvider;
  }

  @Override
  public PageImpressionManager get() {
    // Each call constructs a separate manager with its own empty impression map and sticky set;
    // nothing is cached here.
    return newInstance(cimTrackerEventClientProvider.get(), deviceMetadataProvider.get());
  }

  public static PageImpressionManager_Factory create(
      Provider<CimTrackerEventClient> cimTrackerEventClientProvider,
      Provider<DeviceMetadata> deviceMetadataProvider) {
    return new PageImpressionManager_Factory(cimTrackerEventClientProvider, deviceMetadataProvider);
  }

  public static PageImpressionManager newInstance(CimTrackerEventClient cimTrackerEventClient,
      DeviceMetadata deviceMetadata) {
    return new PageImpressionManager(cimTrackerEventClient, deviceMetadata);
  }
}
