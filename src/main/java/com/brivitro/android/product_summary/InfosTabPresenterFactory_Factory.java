/*
 * Supplies InfosTabPresenterFactory through Dagger's Factory interface; each get builds a new
 * factory that holds the provider itself, so AppSettings is resolved later, once per presenter
 * created.
 */
package com.brivitro.android.product_summary;

import com.brivitro.android.misc.AppSettings;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InfosTabPresenterFactory_Factory implements Factory<InfosTabPresenterFactory> {
  private final Provider<AppSettings> appSettingsProvider;

  public InfosTabPresenterFactory_Factory(Provider<AppSettings> appSettingsProvider) {
    this.appSettingsProvider = appSettingsProvider;
  }

  @Override
  public InfosTabPresenterFactory get() {
    return newInstance(appSettingsProvider);
  }

  public static InfosTabPresenterFactory_Factory create(
      Provider<AppSettings> appSettingsProvider) {
    return new InfosTabPresenterFactory_Factory(appSettingsProvider);
  }

  /**
   * Shared by get, and usable without a Factory instance.
   */
  public static InfosTabPresenterFactory newInstance(Provider<AppSettings> appSettingsProvider) {
    return new InfosTabPresenterFactory(appSettingsProvider);
  }
}
