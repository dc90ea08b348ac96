/*
 * Dagger Factory that supplies SilentCallbackUriMatcherListenerFactory. It passes on the three
 * Provider objects themselves and does not call get() on them. Settings, Permissions and
 * ActivityLauncher are therefore resolved later, each time the listener factory's create method
 * runs, and not when this Dagger factory is asked for an instance.
 */
package com.brivitro.android.uri_matching;

import com.brivitro.android.misc.Permissions;
import com.brivitro.android.misc.Settings;
import com.brivitro.android.startup.ActivityLauncher;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SilentCallbackUriMatcherListenerFactory_Factory implements Factory<SilentCallbackUriMatcherListenerFactory> {
  private final Provider<Settings> settingsProvider;

  private final Provider<Permissions> permissionsProvider;

  private final Provider<ActivityLauncher> activityLauncherProvider;

  public SilentCallbackUriMatcherListenerFactory_Factory(Provider<Settings> settingsProvider,
      Provider<Permissions> permissionsProvider,
      Provider<ActivityLauncher> activityLauncherProvider) {
    this.settingsProvider = settingsProvider;
    this.permissionsProvider = permissionsProvider;
    this.activityLauncherProvider = activityLauncherProvider;
  }

  /**
   * Builds a new listener factory on every call; nothing is cached here.
   */
  @Override
  public SilentCallbackUriMatcherListenerFactory get() {
    return newInstance(settingsProvider, permissionsProvider, activityLauncherProvider);
  }

  /**
   * Wraps the providers in this Dagger factory so they can be resolved through get() later.
   */
  public static SilentCallbackUriMatcherListenerFactory_Factory create(
      Provider<Settings> settingsProvider, Provider<Permissions> permissionsProvider,
      Provider<ActivityLauncher> activityLauncherProvider) {
    return new SilentCallbackUriMatcherListenerFactory_Factory(settingsProvider, permissionsProvider, activityLauncherProvider);
  }

  /**
   * Skips the wrapper and builds the listener factory straight from the given providers, with the
   * same result as get().
   */
  public static SilentCallbackUriMatcherListenerFactory newInstance(
      Provider<Settings> settingsProvider, Provider<Permissions> permissionsProvider,
      Provider<ActivityLauncher> activityLauncherProvider) {
    return new SilentCallbackUriMatcherListenerFactory(settingsProvider, permissionsProvider, activityLauncherProvider);
  }
}
