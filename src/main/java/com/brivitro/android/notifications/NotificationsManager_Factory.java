/*
 * Dagger factory for NotificationsManager that holds one provider per constructor argument. On
 * each get it pulls a value from every provider in constructor order and constructs a new manager.
 * get keeps no instance, so any reuse of a manager depends on how the surrounding component wraps
 * this factory. create is a static alternative to the constructor.
 */
package com.brivitro.android.notifications;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brivitro.android.misc.Settings;
import com.brivitro.android.rest.CimNotificationsService;
import com.brivitro.android.storage.DatabaseHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationsManager_Factory implements Factory<NotificationsManager> {
  /**
   * Each provider is queried on every get, never cached here.
   */
  private final Provider<Settings> settingsProvider;

  private final Provider<DatabaseHelper> databaseHelperProvider;

  private final Provider<CimNotificationsService> cimNotificationsServiceProvider;

  private final Provider<LocalBroadcastManager> localBroadcastManagerProvider;

  public NotificationsManager_Factory(
      Provider<Settings> settingsProvider,
      Provider<DatabaseHelper> databaseHelperProvider,
      Provider<CimNotificationsService> cimNotificationsServiceProvider,
      Provider<LocalBroadcastManager> localBroadcastManagerProvider) {
    this.settingsProvider = settingsProvider;
    this.databaseHelperProvider = databaseHelperProvider;
    this.cimNotificationsServiceProvider = cimNotificationsServiceProvider;
    this.localBroadcastManagerProvider = localBroadcastManagerProvider;
  }

  @Override
  public NotificationsManager get() {
    // Two calls to get return two distinct managers, each with its own in-memory feed field.
    return newInstance(
        settingsProvider.get(),
        databaseHelperProvider.get(),
        cimNotificationsServiceProvider.get(),
        localBroadcastManagerProvider.get());
  }

  public static NotificationsManager_Factory create(
      Provider<Settings> settingsProvider,
      Provider<DatabaseHelper> databaseHelperProvider,
      Provider<CimNotificationsService> cimNotificationsServiceProvider,
      Provider<LocalBroadcastManager> localBroadcastManagerProvider) {
    return new NotificationsManager_Factory(
        settingsProvider,
        databaseHelperProvider,
        cimNotificationsServiceProvider,
        localBroadcastManagerProvider);
  }

  /**
   * Builds a manager directly from ready values, bypassing the providers.
   */
  public static NotificationsManager newInstance(
      Settings settings,
      DatabaseHelper databaseHelper,
      CimNotificationsService cimNotificationsService,
      LocalBroadcastManager localBroadcastManager) {
    return new NotificationsManager(
        settings, databaseHelper, cimNotificationsService, localBroadcastManager);
  }
}
