package com.brivitro.android.notifications;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mirinix.cimTracker.CimTrackerEventClient;
import com.brivitro.android.misc.Toaster;
import com.brivitro.android.tracking.Tracker;
import com.brivitro.android.uri_matching.AppUriMatcher;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a NotificationsPresenterFactory from seven providers; get() creates a new instance on
 * every call.
 */
public final class NotificationsPresenterFactory_Factory implements Factory<NotificationsPresenterFactory> {
  private final Provider<NotificationsManager> notificationsManagerProvider;

  private final Provider<SystemNotificationsManager> systemNotificationsManagerProvider;

  private final Provider<LocalBroadcastManager> localBroadcastManagerProvider;

  private final Provider<CimTrackerEventClient> cimTrackerEventClientProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<Toaster> toasterProvider;

  private final Provider<AppUriMatcher> uriMatcherProvider;

  public NotificationsPresenterFactory_Factory(Provider<NotificationsManager> notificationsManagerProvider,
      Provider<SystemNotificationsManager> systemNotificationsManagerProvider,
      Provider<LocalBroadcastManager> localBroadcastManagerProvider,
      Provider<CimTrackerEventClient> cimTrackerEventClientProvider,
      Provider<Tracker> trackerProvider, Provider<Toaster> toasterProvider,
      Provider<AppUriMatcher> uriMatcherProvider) {
    this.notificationsManagerProvider = notificationsManagerProvider;
    this.systemNotificationsManagerProvider = systemNotificationsManagerProvider;
    this.localBroadcastManagerProvider = localBroadcastManagerProvider;
    this.cimTrackerEventClientProvider = cimTrackerEventClientProvider;
    this.trackerProvider = trackerProvider;
    this.toasterProvider = toasterProvider;
    this.uriMatcherProvider = uriMatcherProvider;
  }

  @Override
  public NotificationsPresenterFactory get() {
    // The providers themselves are passed on, not their values, so the presenter factory resolves
    // each dependency only when it needs it and nothing is fetched here.
    return newInstance(notificationsManagerProvider, systemNotificationsManagerProvider, localBroadcastManagerProvider, cimTrackerEventClientProvider, trackerProvider, toasterProvider, uriMatcherProvider);
  }

  /**
   * Static entry point for wiring; it only stores the providers and resolves none of them.
   */
  public static NotificationsPresenterFactory_Factory create(
      Provider<NotificationsManager> notificationsManagerProvider,
      Provider<SystemNotificationsManager> systemNotificationsManagerProvider,
      Provider<LocalBroadcastManager> localBroadcastManagerProvider,
      Provider<CimTrackerEventClient> cimTrackerEventClientProvider,
      Provider<Tracker> trackerProvider, Provider<Toaster> toasterProvider,
      Provider<AppUriMatcher> uriMatcherProvider) {
    return new NotificationsPresenterFactory_Factory(notificationsManagerProvider, systemNotificationsManagerProvider, localBroadcastManagerProvider, cimTrackerEventClientProvider, trackerProvider, toasterProvider, uriMatcherProvider);
  }

  /**
   * Takes providers rather than instances, unlike most factories here, because the
   * NotificationsPresenterFactory constructor takes Provider parameters.
   */
  public static NotificationsPresenterFactory newInstance(
      Provider<NotificationsManager> notificationsManagerProvider,
      Provider<SystemNotificationsManager> systemNotificationsManagerProvider,
      Provider<LocalBroadcastManager> localBroadcastManagerProvider,
      Provider<CimTrackerEventClient> cimTrackerEventClientProvider,
      Provider<Tracker> trackerProvider, Provider<Toaster> toasterProvider,
      Provider<AppUriMatcher> uriMatcherProvider) {
    return new NotificationsPresenterFactory(notificationsManagerProvider, systemNotificationsManagerProvider, localBroadcastManagerProvider, cimTrackerEventClientProvider, trackerProvider, toasterProvider, uriMatcherProvider);
  }
}
