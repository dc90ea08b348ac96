package com.brivitro.android.notifications;

import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationManagerCompat;
import androidx.work.WorkManager;

import com.mirinix.cimTracker.CimTrackerEventClient;
import com.brivitro.android.misc.Settings;
import com.brivitro.android.tracking.Tracker;
import com.brivitro.android.uri_matching.AppUriMatcher;
import com.brivitro.android.uri_matching.SilentCallbackUriMatcherListenerFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Builds a SystemNotificationsManager from eleven providers and resolves every one of them on each
 * get() call.
 */
public final class SystemNotificationsManager_Factory implements Factory<SystemNotificationsManager> {
  private final Provider<Context> contextProvider;

  private final Provider<NotificationManagerCompat> compatManagerProvider;

  private final Provider<NotificationManager> managerProvider;

  /**
   * The Context, the compat and platform notification managers, and the in-app
   * NotificationsManager are separate dependencies injected side by side.
   */
  private final Provider<NotificationsManager> bncManagerProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Settings> settingsProvider;

  private final Provider<WorkManager> workManagerProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<CimTrackerEventClient> cimTrackerEventClientProvider;

  private final Provider<AppUriMatcher> uriMatcherProvider;

  private final Provider<SilentCallbackUriMatcherListenerFactory> silentCallbackUriMatcherListenerFactoryProvider;

  public SystemNotificationsManager_Factory(Provider<Context> contextProvider,
      Provider<NotificationManagerCompat> compatManagerProvider,
      Provider<NotificationManager> managerProvider,
      Provider<NotificationsManager> bncManagerProvider,
      Provider<OkHttpClient> okHttpClientProvider, Provider<Settings> settingsProvider,
      Provider<WorkManager> workManagerProvider, Provider<Tracker> trackerProvider,
      Provider<CimTrackerEventClient> cimTrackerEventClientProvider,
      Provider<AppUriMatcher> uriMatcherProvider,
      Provider<SilentCallbackUriMatcherListenerFactory> silentCallbackUriMatcherListenerFactoryProvider) {
    this.contextProvider = contextProvider;
    this.compatManagerProvider = compatManagerProvider;
    this.managerProvider = managerProvider;
    this.bncManagerProvider = bncManagerProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.settingsProvider = settingsProvider;
    this.workManagerProvider = workManagerProvider;
    this.trackerProvider = trackerProvider;
    this.cimTrackerEventClientProvider = cimTrackerEventClientProvider;
    this.uriMatcherProvider = uriMatcherProvider;
    this.silentCallbackUriMatcherListenerFactoryProvider = silentCallbackUriMatcherListenerFactoryProvider;
  }

  @Override
  public SystemNotificationsManager get() {
    // Argument order must match the SystemNotificationsManager constructor exactly. Context,
    // NotificationManagerCompat and NotificationManager have distinct types, but reordering
    // same-typed parameters elsewhere would go unnoticed.
    return newInstance(contextProvider.get(), compatManagerProvider.get(), managerProvider.get(), bncManagerProvider.get(), okHttpClientProvider.get(), settingsProvider.get(), workManagerProvider.get(), trackerProvider.get(), cimTrackerEventClientProvider.get(), uriMatcherProvider.get(), silentCallbackUriMatcherListenerFactoryProvider.get());
  }

  /**
   * Static entry point for wiring; it only stores the providers, so no dependency is created until
   * get() is called.
   */
  public static SystemNotificationsManager_Factory create(Provider<Context> contextProvider,
      Provider<NotificationManagerCompat> compatManagerProvider,
      Provider<NotificationManager> managerProvider,
      Provider<NotificationsManager> bncManagerProvider,
      Provider<OkHttpClient> okHttpClientProvider, Provider<Settings> settingsProvider,
      Provider<WorkManager> workManagerProvider, Provider<Tracker> trackerProvider,
      Provider<CimTrackerEventClient> cimTrackerEventClientProvider,
      Provider<AppUriMatcher> uriMatcherProvider,
      Provider<SilentCallbackUriMatcherListenerFactory> silentCallbackUriMatcherListenerFactoryProvider) {
    return new SystemNotificationsManager_Factory(contextProvider, compatManagerProvider, managerProvider, bncManagerProvider, okHttpClientProvider, settingsProvider, workManagerProvider, trackerProvider, cimTrackerEventClientProvider, uriMatcherProvider, silentCallbackUriMatcherListenerFactoryProvider);
  }

  /**
   * Creates the manager directly from resolved instances, bypassing the providers.
   */
  public static SystemNotificationsManager newInstance(Context context,
      NotificationManagerCompat compatManager, NotificationManager manager,
      NotificationsManager bncManager, OkHttpClient okHttpClient, Settings settings,
      WorkManager workManager, Tracker tracker, CimTrackerEventClient cimTrackerEventClient,
      AppUriMatcher uriMatcher,
      SilentCallbackUriMatcherListenerFactory silentCallbackUriMatcherListenerFactory) {
    return new SystemNotificationsManager(context, compatManager, manager, bncManager, okHttpClient, settings, workManager, tracker, cimTrackerEventClient, uriMatcher, silentCallbackUriMatcherListenerFactory);
  }
}
