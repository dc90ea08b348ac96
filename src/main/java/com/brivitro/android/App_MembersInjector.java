/*
 * Dagger members injector that fills App's injectable fields from providers. injectMembers first
 * hands the dispatching Android injector to DaggerApplication's own injector, then calls get() on
 * each provider once per call and assigns settings, appSettings, toggles and the tracker event
 * client in that order. The static inject methods each set a single field directly, and create
 * builds an instance exactly as the constructor does.
 */
package com.brivitro.android;

import com.mirinix.cimTracker.CimTrackerEventClient;
import com.brivitro.android.feature.Toggles;
import com.brivitro.android.misc.AppSettings;
import com.brivitro.android.misc.Settings;

import dagger.MembersInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class App_MembersInjector implements MembersInjector<App> {
  /**
   * Providers are stored, not resolved, so values are fetched only when injectMembers runs and
   * again on every later call.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<Settings> settingsProvider;

  private final Provider<AppSettings> appSettingsProvider;

  private final Provider<Toggles> togglesProvider;

  private final Provider<CimTrackerEventClient> cimTrackerEventClientProvider;

  public App_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Settings> settingsProvider,
      Provider<AppSettings> appSettingsProvider,
      Provider<Toggles> togglesProvider,
      Provider<CimTrackerEventClient> cimTrackerEventClientProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.settingsProvider = settingsProvider;
    this.appSettingsProvider = appSettingsProvider;
    this.togglesProvider = togglesProvider;
    this.cimTrackerEventClientProvider = cimTrackerEventClientProvider;
  }

  public static MembersInjector<App> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Settings> settingsProvider,
      Provider<AppSettings> appSettingsProvider,
      Provider<Toggles> togglesProvider,
      Provider<CimTrackerEventClient> cimTrackerEventClientProvider) {
    return new App_MembersInjector(
        androidInjectorProvider,
        settingsProvider,
        appSettingsProvider,
        togglesProvider,
        cimTrackerEventClientProvider);
  }

  @Override
  public void injectMembers(App instance) {
    // The DaggerApplication part is injected before App's own fields, in superclass-first order.
    DaggerApplication_MembersInjector.injectAndroidInjector(
        instance, androidInjectorProvider.get());
    injectSettings(instance, settingsProvider.get());
    injectAppSettings(instance, appSettingsProvider.get());
    injectToggles(instance, togglesProvider.get());
    injectCimTrackerEventClient(instance, cimTrackerEventClientProvider.get());
  }

  /**
   * Assigns the package-private field directly, which needs App's fields to be visible within the
   * package.
   */
  public static void injectSettings(App instance, Settings settings) {
    instance.settings = settings;
  }

  public static void injectAppSettings(App instance, AppSettings appSettings) {
    instance.appSettings = appSettings;
  }

  public static void injectToggles(App instance, Toggles toggles) {
    instance.toggles = toggles;
  }

  public static void injectCimTrackerEventClient(
      App instance, CimTrackerEventClient cimTrackerEventClient) {
    instance.cimTrackerEventClient = cimTrackerEventClient;
  }
}
