/*
 * Dagger Factory for ActivityNavigationUriMatcherListenerFactory. get passes the providers
 * themselves rather than their values. Settings, Permissions and ActivityLauncher are therefore
 * resolved only when a listener is created, not when this factory or its product is built.
 */
package com.brivitro.android.uri_matching;

import com.brivitro.android.misc.Permissions;
import com.brivitro.android.misc.Settings;
import com.brivitro.android.startup.ActivityLauncher;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ActivityNavigationUriMatcherListenerFactory_Factory implements Factory<ActivityNavigationUriMatcherListenerFactory> {
  private final Provider<Settings> settingsProvider;

  private final Provider<Permissions> permissionsProvider;

  private final Provider<ActivityLauncher> activityLauncherProvider;

  public ActivityNavigationUriMatcherListenerFactory_Factory(
      Provider<Settings> settingsProvider,
      Provider<Permissions> permissionsProvider,
      Provider<ActivityLauncher> activityLauncherProvider) {
    // Stored without checks. Null providers are rejected later by the product's constructor.
    this.settingsProvider = settingsProvider;
    this.permissionsProvider = permissionsProvider;
    this.activityLauncherProvider = activityLauncherProvider;
  }

  @Override
  public ActivityNavigationUriMatcherListenerFactory get() {
    // Each call builds a new factory object, and all of them share the same three providers.
    return newInstance(settingsProvider, permissionsProvider, activityLauncherProvider);
  }

  public static ActivityNavigationUriMatcherListenerFactory_Factory create(
      Provider<Settings> settingsProvider,
      Provider<Permissions> permissionsProvider,
      Provider<ActivityLauncher> activityLauncherProvider) {
    // Static equivalent of the constructor.
    return new ActivityNavigationUriMatcherListenerFactory_Factory(settingsProvider, permissionsProvider, activityLauncherProvider);
  }

  public static ActivityNavigationUriMatcherListenerFactory newInstance(
      Provider<Settings> settingsProvider,
      Provider<Permissions> permissionsProvider,
      Provider<ActivityLauncher> activityLauncherProvider) {
    // Hands the providers over unresolved, so every listener created later fetches current values.
    return new ActivityNavigationUriMatcherListenerFactory(settingsProvider, permissionsProvider, activityLauncherProvider);
  }
}
