/*
 * Fills the four dependency fields of a StoremapView by direct assignment, using values drawn from
 * four Providers. The static create factory builds the injector from the providers. Each
 * injectMembers call asks every provider for a value once and passes it to a static setter that
 * writes the matching field. The setters can also be called alone to set a single field, and they
 * write the fields directly, so those fields must be visible from this package.
 */
package com.brivitro.android.storemap;

import com.brivitro.android.location.LocationManager;
import com.brivitro.android.misc.Permissions;
import com.brivitro.android.misc.Settings;
import com.brivitro.android.startup.ActivityLauncher;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StoremapView_MembersInjector implements MembersInjector<StoremapView> {
  private final Provider<ActivityLauncher> activityLauncherProvider;

  private final Provider<Permissions> permissionsProvider;

  private final Provider<LocationManager> locationManagerProvider;

  private final Provider<Settings> settingsProvider;

  public StoremapView_MembersInjector(Provider<ActivityLauncher> activityLauncherProvider,
      Provider<Permissions> permissionsProvider,
      Provider<LocationManager> locationManagerProvider, Provider<Settings> settingsProvider) {
    this.activityLauncherProvider = activityLauncherProvider;
    this.permissionsProvider = permissionsProvider;
    this.locationManagerProvider = locationManagerProvider;
    this.settingsProvider = settingsProvider;
  }

  public static MembersInjector<StoremapView> create(
      Provider<ActivityLauncher> activityLauncherProvider,
      Provider<Permissions> permissionsProvider,
      Provider<LocationManager> locationManagerProvider, Provider<Settings> settingsProvider) {
    return new StoremapView_MembersInjector(activityLauncherProvider, permissionsProvider, locationManagerProvider, settingsProvider);
  }

  @Override
  public void injectMembers(StoremapView instance) {
    // Fields are filled in this order: launcher, permissions, location manager, settings. If a
    // provider's get() throws, the fields after it stay unset. Whether repeated injections share
    // one instance depends on how each provider is scoped.
    injectActivityLauncher(instance, activityLauncherProvider.get());
    injectPermissions(instance, permissionsProvider.get());
    injectLocationManager(instance, locationManagerProvider.get());
    injectSettings(instance, settingsProvider.get());
  }

  public static void injectActivityLauncher(StoremapView instance,
      ActivityLauncher activityLauncher) {
    instance.activityLauncher = activityLauncher;
  }

  public static void injectPermissions(StoremapView instance, Permissions permissions) {
    instance.permissions = permissions;
  }

  public static void injectLocationManager(StoremapView instance,
      LocationManager locationManager) {
    instance.locationManager = locationManager;
  }

  public static void injectSettings(StoremapView instance, Settings settings) {
    instance.settings = settings;
  }
}
