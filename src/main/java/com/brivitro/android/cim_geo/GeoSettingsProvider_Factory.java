/*
 * Dagger factory that builds a GeoSettingsProvider from provided Settings and AppSettings. It
 * builds a new instance on every get call.
 */
package com.brivitro.android.cim_geo;

import com.brivitro.android.misc.AppSettings;
import com.brivitro.android.misc.Settings;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GeoSettingsProvider_Factory implements Factory<GeoSettingsProvider> {
  private final Provider<Settings> settingsProvider;

  private final Provider<AppSettings> appSettingsProvider;

  public GeoSettingsProvider_Factory(Provider<Settings> settingsProvider,
      Provider<AppSettings> appSettingsProvider) {
    this.settingsProvider = settingsProvider;
    this.appSettingsProvider = appSettingsProvider;
  }

  @Override
  public GeoSettingsProvider get() {
    // Settings is fetched before AppSettings, matching the constructor's parameter order.
    return newInstance(settingsProvider.get(), appSettingsProvider.get());
  }

  public static GeoSettingsProvider_Factory create(Provider<Settings> settingsProvider,
      Provider<AppSettings> appSettingsProvider) {
    return new GeoSettingsProvider_Factory(settingsProvider, appSettingsProvider);
  }

  /**
   * Static entry point for building the provider from dependencies already in hand, bypassing the
   * providers.
   */
  public static GeoSettingsProvider newInstance(Settings settings, AppSettings appSettings) {
    return new GeoSettingsProvider(settings, appSettings);
  }
}
