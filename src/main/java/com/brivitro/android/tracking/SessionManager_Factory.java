/*
 * Creates a SessionManager from the current value of the Settings provider, building a new manager
 * on every get call. create and newInstance build the factory or a manager directly.
 */
package com.brivitro.android.tracking;

import com.brivitro.android.misc.Settings;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SessionManager_Factory implements Factory<SessionManager> {
  private final Provider<Settings> settingsProvider;

  public SessionManager_Factory(Provider<Settings> settingsProvider) {
    this.settingsProvider = settingsProvider;
  }

  @Override
  public SessionManager get() {
    return newInstance(settingsProvider.get());
  }

  public static SessionManager_Factory create(Provider<Settings> settingsProvider) {
    return new SessionManager_Factory(settingsProvider);
  }

  public static SessionManager newInstance(Settings settings) {
    return new SessionManager(settings);
  }
}
