/*
 * A Dagger factory that builds RuntimeToggles. get pulls a Settings and a Toggles from the
 * providers on every call and constructs a new instance, so each call returns a fresh object.
 * create wraps the providers, and newInstance builds directly from values without any providers.
 */
package com.brivitro.android.feature;

import com.brivitro.android.misc.Settings;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RuntimeToggles_Factory implements Factory<RuntimeToggles> {
  private final Provider<Settings> settingsProvider;

  private final Provider<Toggles> togglesProvider;

  public RuntimeToggles_Factory(Provider<Settings> settingsProvider,
      Provider<Toggles> togglesProvider) {
    this.settingsProvider = settingsProvider;
    this.togglesProvider = togglesProvider;
  }

  @Override
  public RuntimeToggles get() {
    return newInstance(settingsProvider.get(), togglesProvider.get());
  }

  public static RuntimeToggles_Factory create(Provider<Settings> settingsProvider,
      Provider<Toggles> togglesProvider) {
    return new RuntimeToggles_Factory(settingsProvider, togglesProvider);
  }

  /**
   * Calls the constructor with no provider lookup, so callers must supply both dependencies
   * themselves.
   */
  public static RuntimeToggles newInstance(Settings settings, Toggles toggles) {
    return new RuntimeToggles(settings, toggles);
  }
}
