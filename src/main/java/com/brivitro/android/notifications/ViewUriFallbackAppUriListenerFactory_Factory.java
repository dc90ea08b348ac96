package com.brivitro.android.notifications;

import com.brivitro.android.misc.Permissions;
import com.brivitro.android.misc.Settings;
import com.brivitro.android.startup.ActivityLauncher;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies a ViewUriFallbackAppUriListenerFactory and creates a new one on each get() call.
 */
public final class ViewUriFallbackAppUriListenerFactory_Factory implements Factory<ViewUriFallbackAppUriListenerFactory> {
  private final Provider<Settings> settingsProvider;

  private final Provider<Permissions> permissionsProvider;

  private final Provider<ActivityLauncher> activityLauncherProvider;

  public ViewUriFallbackAppUriListenerFactory_Factory(Provider<Settings> settingsProvider,
      Provider<Permissions> permissionsProvider,
      Provider<ActivityLauncher> activityLauncherProvider) {
    this.settingsProvider = settingsProvider;
    this.permissionsProvider = permissionsProvider;
    this.activityLauncherProvider = activityLauncherProvider;
  }

  @Override
  public ViewUriFallbackAppUriListenerFactory get() {
    // The providers themselves are handed on, so the listener factory resolves them separately for
    // each listener it creates.
    return newInstance(settingsProvider, permissionsProvider, activityLauncherProvider);
  }

  public static ViewUriFallbackAppUriListenerFactory_Factory create(
      Provider<Settings> settingsProvider, Provider<Permissions> permissionsProvider,
      Provider<ActivityLauncher> activityLauncherProvider) {
    return new ViewUriFallbackAppUriListenerFactory_Factory(settingsProvider, permissionsProvider, activityLauncherProvider);
  }

  /**
   * The providers must not be null, because the created factory rejects null providers at
   * construction.
   */
  public static ViewUriFallbackAppUriListenerFactory newInstance(Provider<Settings> settingsProvider,
      Provider<Permissions> permissionsProvider,
      Provider<ActivityLauncher> activityLauncherProvider) {
    return new ViewUriFallbackAppUriListenerFactory(settingsProvider, permissionsProvider, activityLauncherProvider);
  }
}
