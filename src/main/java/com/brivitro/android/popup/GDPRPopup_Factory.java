/*
 * Dagger Factory for GDPRPopup. Each get resolves settings, toggles and location manager from
 * their providers and passes the values to a new GDPRPopup, so each call yields a separate popup
 * with its own window state. create builds this factory, and newInstance builds a popup directly
 * from values.
 */
package com.brivitro.android.popup;

import com.brivitro.android.feature.Toggles;
import com.brivitro.android.location.LocationManager;
import com.brivitro.android.misc.Settings;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GDPRPopup_Factory implements Factory<GDPRPopup> {
  private final Provider<Settings> settingsProvider;

  private final Provider<Toggles> togglesProvider;

  private final Provider<LocationManager> locationManagerProvider;

  public GDPRPopup_Factory(
      Provider<Settings> settingsProvider,
      Provider<Toggles> togglesProvider,
      Provider<LocationManager> locationManagerProvider) {
    this.settingsProvider = settingsProvider;
    this.togglesProvider = togglesProvider;
    this.locationManagerProvider = locationManagerProvider;
  }

  @Override
  public GDPRPopup get() {
    // The providers are called in the order settings, toggles, location manager, and no null
    // checks are made here.
    return newInstance(settingsProvider.get(), togglesProvider.get(), locationManagerProvider.get());
  }

  public static GDPRPopup_Factory create(
      Provider<Settings> settingsProvider,
      Provider<Toggles> togglesProvider,
      Provider<LocationManager> locationManagerProvider) {
    return new GDPRPopup_Factory(settingsProvider, togglesProvider, locationManagerProvider);
  }

  public static GDPRPopup newInstance(
      Settings settings, Toggles toggles, LocationManager locationManager) {
    return new GDPRPopup(settings, toggles, locationManager);
  }
}
