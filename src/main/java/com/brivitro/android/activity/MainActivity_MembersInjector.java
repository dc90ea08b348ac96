/*
 * Sets twelve dependencies on a MainActivity, each taken from its own javax.inject Provider held
 * by this Dagger MembersInjector. The providers are stored at construction, through the
 * constructor or the create factory, and are not asked for values until injectMembers runs.
 * injectMembers then calls get on every provider in a fixed order and hands each result to a
 * matching static setter that writes one field of the activity. The static setters can also be
 * called alone to set or replace a single field, for example with a test double.
 */
package com.brivitro.android.activity;

import com.mirinix.cimTracker.CimTrackerEventClient;
import com.brivitro.android.feature.RuntimeToggles;
import com.brivitro.android.feature.Toggles;
import com.brivitro.android.location.LocationManager;
import com.brivitro.android.misc.RemoteSettings;
import com.brivitro.android.misc.Settings;
import com.brivitro.android.notifications.SystemNotificationsManager;
import com.brivitro.android.popup.GDPRPopup;
import com.brivitro.android.product_stack.ProductStackManager;
import com.brivitro.android.startup.ActivityLauncher;
import com.brivitro.android.startup.StartupPresenterFactory;
import com.brivitro.android.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  /**
   * Providers, not the dependencies themselves, are kept, so creating this injector builds
   * nothing; each injectMembers call asks every provider again, and whether that yields a new or a
   * shared object depends on how the provider is bound.
   */
  private final Provider<RemoteSettings> remoteSettingsProvider;

  private final Provider<StartupPresenterFactory> startupPresenterFactoryProvider;

  private final Provider<RuntimeToggles> runtimeTogglesProvider;

  private final Provider<GDPRPopup> gdprPopupProvider;

  private final Provider<Settings> settingsProvider;

  private final Provider<CimTrackerEventClient> cimTrackerEventClientProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<SystemNotificationsManager> managerProvider;

  private final Provider<ActivityLauncher> activityLauncherProvider;

  private final Provider<Toggles> togglesProvider;

  private final Provider<LocationManager> locationManagerProvider;

  private final Provider<ProductStackManager> productStackManagerProvider;

  /**
   * No argument is checked for null; a null provider is only noticed when injectMembers calls get
   * on it and a NullPointerException is thrown.
   */
  public MainActivity_MembersInjector(
      Provider<RemoteSettings> remoteSettingsProvider,
      Provider<StartupPresenterFactory> startupPresenterFactoryProvider,
      Provider<RuntimeToggles> runtimeTogglesProvider,
      Provider<GDPRPopup> gdprPopupProvider,
      Provider<Settings> settingsProvider,
      Provider<CimTrackerEventClient> cimTrackerEventClientProvider,
      Provider<Tracker> trackerProvider,
      Provider<SystemNotificationsManager> managerProvider,
      Provider<ActivityLauncher> activityLauncherProvider,
      Provider<Toggles> togglesProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<ProductStackManager> productStackManagerProvider) {
    this.remoteSettingsProvider = remoteSettingsProvider;
    this.startupPresenterFactoryProvider = startupPresenterFactoryProvider;
    this.runtimeTogglesProvider = runtimeTogglesProvider;
    this.gdprPopupProvider = gdprPopupProvider;
    this.settingsProvider = settingsProvider;
    this.cimTrackerEventClientProvider = cimTrackerEventClientProvider;
    this.trackerProvider = trackerProvider;
    this.managerProvider = managerProvider;
    this.activityLauncherProvider = activityLauncherProvider;
    this.togglesProvider = togglesProvider;
    this.locationManagerProvider = locationManagerProvider;
    this.productStackManagerProvider = productStackManagerProvider;
  }

  /**
   * Forwards its twelve providers in unchanged order to the constructor and adds no caching, so
   * two calls give two independent injectors over the same providers.
   */
  public static MembersInjector<MainActivity> create(
      Provider<RemoteSettings> remoteSettingsProvider,
      Provider<StartupPresenterFactory> startupPresenterFactoryProvider,
      Provider<RuntimeToggles> runtimeTogglesProvider,
      Provider<GDPRPopup> gdprPopupProvider,
      Provider<Settings> settingsProvider,
      Provider<CimTrackerEventClient> cimTrackerEventClientProvider,
      Provider<Tracker> trackerProvider,
      Provider<SystemNotificationsManager> managerProvider,
      Provider<ActivityLauncher> activityLauncherProvider,
      Provider<Toggles> togglesProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<ProductStackManager> productStackManagerProvider) {
    return new MainActivity_MembersInjector(
        remoteSettingsProvider,
        startupPresenterFactoryProvider,
        runtimeTogglesProvider,
        gdprPopupProvider,
        settingsProvider,
        cimTrackerEventClientProvider,
        trackerProvider,
        managerProvider,
        activityLauncherProvider,
        togglesProvider,
        locationManagerProvider,
        productStackManagerProvider);
  }

  /**
   * Until this runs, the twelve fields hold whatever MainActivity itself assigned to them.
   */
  @Override
  public void injectMembers(MainActivity instance) {
    // Fields are set one after another in this order, so if a get call throws, for instance the
    // fifth one for Settings, the first four fields are already assigned and the remaining seven
    // keep their previous values.
    injectRemoteSettings(instance, remoteSettingsProvider.get());
    injectStartupPresenterFactory(instance, startupPresenterFactoryProvider.get());
    injectRuntimeToggles(instance, runtimeTogglesProvider.get());
    injectGdprPopup(instance, gdprPopupProvider.get());
    injectSettings(instance, settingsProvider.get());
    injectCimTrackerEventClient(instance, cimTrackerEventClientProvider.get());
    injectTracker(instance, trackerProvider.get());
    // The field named manager receives the SystemNotificationsManager.
    injectManager(instance, managerProvider.get());
    injectActivityLauncher(instance, activityLauncherProvider.get());
    injectToggles(instance, togglesProvider.get());
    injectLocationManager(instance, locationManagerProvider.get());
    injectProductStackManager(instance, productStackManagerProvider.get());
  }

  /**
   * Each static setter writes straight to a field of the activity, which works because
   * MainActivity is in the same package and the field is not private; a null argument is stored as
   * is, clearing the field.
   */
  public static void injectRemoteSettings(MainActivity instance, RemoteSettings remoteSettings) {
    instance.remoteSettings = remoteSettings;
  }

  public static void injectStartupPresenterFactory(MainActivity instance,
      StartupPresenterFactory startupPresenterFactory) {
    instance.startupPresenterFactory = startupPresenterFactory;
  }

  public static void injectRuntimeToggles(MainActivity instance, RuntimeToggles runtimeToggles) {
    instance.runtimeToggles = runtimeToggles;
  }

  public static void injectGdprPopup(MainActivity instance, GDPRPopup gdprPopup) {
    instance.gdprPopup = gdprPopup;
  }

  public static void injectSettings(MainActivity instance, Settings settings) {
    instance.settings = settings;
  }

  public static void injectCimTrackerEventClient(MainActivity instance,
      CimTrackerEventClient cimTrackerEventClient) {
    instance.cimTrackerEventClient = cimTrackerEventClient;
  }

  public static void injectTracker(MainActivity instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  public static void injectManager(MainActivity instance, SystemNotificationsManager manager) {
    instance.manager = manager;
  }

  public static void injectActivityLauncher(MainActivity instance,
      ActivityLauncher activityLauncher) {
    instance.activityLauncher = activityLauncher;
  }

  public static void injectToggles(MainActivity instance, Toggles toggles) {
    instance.toggles = toggles;
  }

  public static void injectLocationManager(MainActivity instance,
      LocationManager locationManager) {
    instance.locationManager = locationManager;
  }

  public static void injectProductStackManager(MainActivity instance,
      ProductStackManager productStackManager) {
    // Like the other setters it returns nothing and checks nothing, so calling it twice simply
    // overwrites the earlier ProductStackManager.
    instance.productStackManager = productStackManager;
  }
}
