/*
 * Dagger factory for LegacyWGWMigrator. It keeps one Provider for each constructor dependency and,
 * on every get, pulls a value from each and builds a new migrator through newInstance. The static
 * create and newInstance methods let other code build the factory or the migrator directly.
 */
package com.brivitro.android.misc;

import android.content.Context;

import androidx.work.WorkManager;

import com.brivitro.android.location.LocationManager;
import com.brivitro.android.rest.UserService;
import com.brivitro.android.tracking.Tracker;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LegacyWGWMigrator_Factory implements Factory<LegacyWGWMigrator> {
  /**
   * Each field is read only in get, so a dependency is resolved when the migrator is built rather
   * than when the factory is.
   */
  private final Provider<Context> contextProvider;

  private final Provider<WorkManager> workManagerProvider;

  private final Provider<Settings> settingsProvider;

  private final Provider<Permissions> permissionsProvider;

  private final Provider<UserService> userServiceProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<LocationManager> locationManagerProvider;

  public LegacyWGWMigrator_Factory(
      Provider<Context> contextProvider,
      Provider<WorkManager> workManagerProvider,
      Provider<Settings> settingsProvider,
      Provider<Permissions> permissionsProvider,
      Provider<UserService> userServiceProvider,
      Provider<Tracker> trackerProvider,
      Provider<LocationManager> locationManagerProvider) {
    this.contextProvider = contextProvider;
    this.workManagerProvider = workManagerProvider;
    this.settingsProvider = settingsProvider;
    this.permissionsProvider = permissionsProvider;
    this.userServiceProvider = userServiceProvider;
    this.trackerProvider = trackerProvider;
    this.locationManagerProvider = locationManagerProvider;
  }

  /**
   * Builds a new migrator on every call; this factory caches nothing.
   */
  @Override
  public LegacyWGWMigrator get() {
    return newInstance(
        contextProvider.get(),
        workManagerProvider.get(),
        settingsProvider.get(),
        permissionsProvider.get(),
        userServiceProvider.get(),
        trackerProvider.get(),
        locationManagerProvider.get());
  }

  /**
   * Static builder taking the providers in the same order as the constructor.
   */
  public static LegacyWGWMigrator_Factory create(
      Provider<Context> contextProvider,
      Provider<WorkManager> workManagerProvider,
      Provider<Settings> settingsProvider,
      Provider<Permissions> permissionsProvider,
      Provider<UserService> userServiceProvider,
      Provider<Tracker> trackerProvider,
      Provider<LocationManager> locationManagerProvider) {
    return new LegacyWGWMigrator_Factory(
        contextProvider,
        workManagerProvider,
        settingsProvider,
        permissionsProvider,
        userServiceProvider,
        trackerProvider,
        locationManagerProvider);
  }

  /**
   * Builds the migrator from ready values, skipping the providers, with the arguments in
   * constructor order.
   */
  public static LegacyWGWMigrator newInstance(
      Context context,
      WorkManager workManager,
      Settings settings,
      Permissions permissions,
      UserService userService,
      Tracker tracker,
      LocationManager locationManager) {
    return new LegacyWGWMigrator(
        context, workManager, settings, permissions, userService, tracker, locationManager);
  }
}
