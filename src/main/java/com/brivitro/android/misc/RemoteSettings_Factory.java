/*
 * Dagger factory that builds RemoteSettings from three providers and asks each for a CimService,
 * Settings and RuntimeToggles on every get call. create wraps the providers, while newInstance
 * calls the constructor directly with values that are already resolved. The factory does no
 * caching of its own, so any reuse of the result depends on whatever wraps it.
 */
package com.brivitro.android.misc;

import com.brivitro.android.feature.RuntimeToggles;
import com.brivitro.android.rest.CimService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RemoteSettings_Factory implements Factory<RemoteSettings> {
  private final Provider<CimService> cimServiceProvider;

  private final Provider<Settings> settingsProvider;

  private final Provider<RuntimeToggles> runtimeTogglesProvider;

  public RemoteSettings_Factory(
      Provider<CimService> cimServiceProvider,
      Provider<Settings> settingsProvider,
      Provider<RuntimeToggles> runtimeTogglesProvider) {
    this.cimServiceProvider = cimServiceProvider;
    this.settingsProvider = settingsProvider;
    this.runtimeTogglesProvider = runtimeTogglesProvider;
  }

  @Override
  public RemoteSettings get() {
    // Argument order must match the RemoteSettings constructor: service, then settings, then
    // toggles.
    return newInstance(
        cimServiceProvider.get(), settingsProvider.get(), runtimeTogglesProvider.get());
  }

  public static RemoteSettings_Factory create(
      Provider<CimService> cimServiceProvider,
      Provider<Settings> settingsProvider,
      Provider<RuntimeToggles> runtimeTogglesProvider) {
    return new RemoteSettings_Factory(
        cimServiceProvider, settingsProvider, runtimeTogglesProvider);
  }

  public static RemoteSettings newInstance(
      CimService cimService, Settings settings, RuntimeToggles runtimeToggles) {
    return new RemoteSettings(cimService, settings, runtimeToggles);
  }
}
