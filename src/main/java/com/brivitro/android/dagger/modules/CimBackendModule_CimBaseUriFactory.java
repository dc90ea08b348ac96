/*
 * Exposes the base URL from AppSettings as a Dagger-provided String by forwarding the AppSettings
 * from its provider to CimBackendModule.cimBaseUri. The value is read again on each get().
 */
package com.brivitro.android.dagger.modules;

import com.brivitro.android.misc.AppSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CimBackendModule_CimBaseUriFactory implements Factory<String> {
  private final Provider<AppSettings> appSettingsProvider;

  public CimBackendModule_CimBaseUriFactory(Provider<AppSettings> appSettingsProvider) {
    this.appSettingsProvider = appSettingsProvider;
  }

  @Override
  public String get() {
    return cimBaseUri(appSettingsProvider.get());
  }

  public static CimBackendModule_CimBaseUriFactory create(
      Provider<AppSettings> appSettingsProvider) {
    return new CimBackendModule_CimBaseUriFactory(appSettingsProvider);
  }

  // A null from AppSettings.getBaseUrl reaches checkNotNullFromProvides and becomes a
  // NullPointerException rather than an injected null.
  public static String cimBaseUri(AppSettings appSettings) {
    return Preconditions.checkNotNullFromProvides(CimBackendModule.cimBaseUri(appSettings));
  }
}
