/*
 * Dagger factory for RecentEnteredUris: each get call asks the Settings provider for a value and
 * passes it to newInstance, which constructs a new history object reading those settings' shared
 * preferences; each instance keeps its own cached list.
 */
package com.brivitro.android.presenter;

import com.brivitro.android.misc.Settings;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChangeBackendEndpointPresenter_RecentEnteredUris_Factory implements Factory<ChangeBackendEndpointPresenter.RecentEnteredUris> {
  private final Provider<Settings> settingsProvider;

  public ChangeBackendEndpointPresenter_RecentEnteredUris_Factory(
      Provider<Settings> settingsProvider) {
    this.settingsProvider = settingsProvider;
  }

  @Override
  public ChangeBackendEndpointPresenter.RecentEnteredUris get() {
    return newInstance(settingsProvider.get());
  }

  public static ChangeBackendEndpointPresenter_RecentEnteredUris_Factory create(
      Provider<Settings> settingsProvider) {
    return new ChangeBackendEndpointPresenter_RecentEnteredUris_Factory(settingsProvider);
  }

  public static ChangeBackendEndpointPresenter.RecentEnteredUris newInstance(
      Settings settings) {
    return new ChangeBackendEndpointPresenter.RecentEnteredUris(settings);
  }
}
