/*
 * Fills the three injected fields of a HeartbeatService from providers. injectMembers asks each
 * provider for a value once per call and assigns it through the static helpers. Those helpers
 * write the fields directly and can also be called on their own, one field at a time.
 */
package com.brivitro.android.tracking;

import com.mirinix.cimTracker.CimTrackerEventClient;
import com.brivitro.android.misc.DeviceMetadata;
import com.brivitro.android.misc.Settings;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HeartbeatService_MembersInjector implements MembersInjector<HeartbeatService> {
  private final Provider<CimTrackerEventClient> trackerEventClientProvider;

  private final Provider<DeviceMetadata> metadataProvider;

  private final Provider<Settings> settingsProvider;

  public HeartbeatService_MembersInjector(Provider<CimTrackerEventClient> trackerEventClientProvider,
      Provider<DeviceMetadata> metadataProvider, Provider<Settings> settingsProvider) {
    this.trackerEventClientProvider = trackerEventClientProvider;
    this.metadataProvider = metadataProvider;
    this.settingsProvider = settingsProvider;
  }

  public static MembersInjector<HeartbeatService> create(
      Provider<CimTrackerEventClient> trackerEventClientProvider,
      Provider<DeviceMetadata> metadataProvider, Provider<Settings> settingsProvider) {
    return new HeartbeatService_MembersInjector(trackerEventClientProvider, metadataProvider, settingsProvider);
  }

  @Override
  public void injectMembers(HeartbeatService instance) {
    // Each call takes fresh values from the providers, so whether two workers share a client,
    // metadata or settings object depends on how those providers are scoped.
    injectTrackerEventClient(instance, trackerEventClientProvider.get());
    injectMetadata(instance, metadataProvider.get());
    injectSettings(instance, settingsProvider.get());
  }

  /**
   * Assigning the field directly works because this class is in the same package as
   * HeartbeatService, whose injected fields have default access.
   */
  public static void injectTrackerEventClient(HeartbeatService instance,
      CimTrackerEventClient trackerEventClient) {
    instance.trackerEventClient = trackerEventClient;
  }

  public static void injectMetadata(HeartbeatService instance, DeviceMetadata metadata) {
    instance.metadata = metadata;
  }

  public static void injectSettings(HeartbeatService instance, Settings settings) {
    instance.settings = settings;
  }
}
