/*
 * A Dagger factory that builds Toggles. get pulls Resources and Settings from their providers on
 * every call and creates a new instance each time. create wraps the providers, and newInstance
 * constructs directly from values that are already available.
 */
package com.brivitro.android.feature;

import android.content.res.Resources;

import com.brivitro.android.misc.Settings;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class Toggles_Factory implements Factory<Toggles> {
  private final Provider<Resources> resourcesProvider;

  private final Provider<Settings> settingsProvider;

  public Toggles_Factory(Provider<Resources> resourcesProvider,
      Provider<Settings> settingsProvider) {
    this.resourcesProvider = resourcesProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public Toggles get() {
    return newInstance(resourcesProvider.get(), settingsProvider.get());
  }

  public static Toggles_Factory create(Provider<Resources> resourcesProvider,
      Provider<Settings> settingsProvider) {
    return new Toggles_Factory(resourcesProvider, settingsProvider);
  }

  /**
   * Calls the constructor with no provider lookup, so callers must supply both dependencies
   * themselves.
   */
  public static Toggles newInstance(Resources resources, Settings settings) {
    return new Toggles(resources, settings);
  }
}
