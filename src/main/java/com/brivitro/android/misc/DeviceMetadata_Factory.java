/*
 * Supplies DeviceMetadata to dagger by taking a Context, Settings, LocationManager and Permissions
 * from their Providers and calling the constructor.
 */
package com.brivitro.android.misc;

import android.content.Context;

import com.brivitro.android.location.LocationManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceMetadata_Factory implements Factory<DeviceMetadata> {
  /**
   * The four Providers are kept unresolved until get() runs.
   */
  private final Provider<Context> contextProvider;

  private final Provider<Settings> settingsProvider;

  private final Provider<LocationManager> locationManagerProvider;

  private final Provider<Permissions> permissionsProvider;

  public DeviceMetadata_Factory(Provider<Context> contextProvider,
      Provider<Settings> settingsProvider, Provider<LocationManager> locationManagerProvider,
      Provider<Permissions> permissionsProvider) {
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
    this.locationManagerProvider = locationManagerProvider;
    this.permissionsProvider = permissionsProvider;
  }

  @Override
  public DeviceMetadata get() {
    // Each call resolves all four Providers afresh and builds a new DeviceMetadata.
    return newInstance(contextProvider.get(), settingsProvider.get(), locationManagerProvider.get(), permissionsProvider.get());
  }

  public static DeviceMetadata_Factory create(Provider<Context> contextProvider,
      Provider<Settings> settingsProvider, Provider<LocationManager> locationManagerProvider,
      Provider<Permissions> permissionsProvider) {
    // Static entry point wrapping the Providers without resolving any of them.
    return new DeviceMetadata_Factory(contextProvider, settingsProvider, locationManagerProvider, permissionsProvider);
  }

  public static DeviceMetadata newInstance(Context context, Settings settings,
      LocationManager locationManager, Permissions permissions) {
    // Builds DeviceMetadata from values already at hand; the constructor keeps only the
    // application context of the Context given.
    return new DeviceMetadata(context, settings, locationManager, permissions);
  }
}
