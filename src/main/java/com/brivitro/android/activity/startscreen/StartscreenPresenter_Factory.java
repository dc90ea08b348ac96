/*
 * Dagger factory that builds a StartscreenPresenter from three providers. get fetches one value
 * from each provider and passes them to newInstance, which calls the constructor, so each get call
 * returns a new presenter object.
 */
package com.brivitro.android.activity.startscreen;

import com.brivitro.android.feature.Toggles;
import com.brivitro.android.location.LocationManager;
import com.brivitro.android.notifications.NotificationsManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StartscreenPresenter_Factory implements Factory<StartscreenPresenter> {
  private final Provider<LocationManager> locationManagerProvider;

  private final Provider<Toggles> togglesProvider;

  private final Provider<NotificationsManager> notificationsManagerProvider;

  public StartscreenPresenter_Factory(Provider<LocationManager> locationManagerProvider,
      Provider<Toggles> togglesProvider,
      Provider<NotificationsManager> notificationsManagerProvider) {
    this.locationManagerProvider = locationManagerProvider;
    this.togglesProvider = togglesProvider;
    this.notificationsManagerProvider = notificationsManagerProvider;
  }

  @Override
  public StartscreenPresenter get() {
    // Providers are read in constructor order: location manager, toggles, notifications manager.
    return newInstance(locationManagerProvider.get(), togglesProvider.get(), notificationsManagerProvider.get());
  }

  public static StartscreenPresenter_Factory create(
      Provider<LocationManager> locationManagerProvider, Provider<Toggles> togglesProvider,
      Provider<NotificationsManager> notificationsManagerProvider) {
    return new StartscreenPresenter_Factory(locationManagerProvider, togglesProvider, notificationsManagerProvider);
  }

  /**
   * Static route to the constructor that bypasses the providers, for callers that already hold the
   * three dependencies.
   */
  public static StartscreenPresenter newInstance(LocationManager locationManager, Toggles toggles,
      NotificationsManager notificationsManager) {
    return new StartscreenPresenter(locationManager, toggles, notificationsManager);
  }
}
