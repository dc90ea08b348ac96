/*
 * Builds NotificationsPresenter instances by combining the caller's ActivityCallbacks with
 * dependencies taken from injected providers. Every provider and every value it yields is
 * null-checked. A null fails fast with a NullPointerException that carries the argument's
 * position. Providers are queried on each create call, so each presenter gets the values current
 * at that moment.
 */
package com.brivitro.android.notifications;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mirinix.cimTracker.CimTrackerEventClient;
import com.brivitro.android.misc.Toaster;
import com.brivitro.android.tracking.Tracker;
import com.brivitro.android.uri_matching.AppUriMatcher;

import javax.inject.Provider;

public final class NotificationsPresenterFactory {
  private final Provider<NotificationsManager> notificationsManagerProvider;

  private final Provider<SystemNotificationsManager> systemNotificationsManagerProvider;

  private final Provider<LocalBroadcastManager> localBroadcastManagerProvider;

  private final Provider<CimTrackerEventClient> cimTrackerEventClientProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<Toaster> toasterProvider;

  private final Provider<AppUriMatcher> uriMatcherProvider;

  public NotificationsPresenterFactory(
      Provider<NotificationsManager> notificationsManagerProvider,
      Provider<SystemNotificationsManager> systemNotificationsManagerProvider,
      Provider<LocalBroadcastManager> localBroadcastManagerProvider,
      Provider<CimTrackerEventClient> cimTrackerEventClientProvider,
      Provider<Tracker> trackerProvider,
      Provider<Toaster> toasterProvider,
      Provider<AppUriMatcher> uriMatcherProvider) {
    // Indices here number the constructor's parameters from 1 to 7, starting with the manager
    // provider.
    this.notificationsManagerProvider = checkNotNull(notificationsManagerProvider, 1);
    this.systemNotificationsManagerProvider = checkNotNull(systemNotificationsManagerProvider, 2);
    this.localBroadcastManagerProvider = checkNotNull(localBroadcastManagerProvider, 3);
    this.cimTrackerEventClientProvider = checkNotNull(cimTrackerEventClientProvider, 4);
    this.trackerProvider = checkNotNull(trackerProvider, 5);
    this.toasterProvider = checkNotNull(toasterProvider, 6);
    this.uriMatcherProvider = checkNotNull(uriMatcherProvider, 7);
  }

  /**
   * Numbering here follows the presenter constructor, with activityCallbacks as 1. A null Toaster
   * from its provider therefore reports index 7, while a null toaster provider in the factory
   * constructor reports 6.
   */
  public NotificationsPresenter create(NotificationsPresenter.ActivityCallbacks activityCallbacks) {
    return new NotificationsPresenter(
        checkNotNull(activityCallbacks, 1),
        checkNotNull(notificationsManagerProvider.get(), 2),
        checkNotNull(systemNotificationsManagerProvider.get(), 3),
        checkNotNull(localBroadcastManagerProvider.get(), 4),
        checkNotNull(cimTrackerEventClientProvider.get(), 5),
        checkNotNull(trackerProvider.get(), 6),
        checkNotNull(toasterProvider.get(), 7),
        checkNotNull(uriMatcherProvider.get(), 8));
  }

  /**
   * Returns the reference unchanged so it can wrap each argument inline. The message names only
   * the index, not the argument.
   */
  private static <T> T checkNotNull(T reference, int argumentIndex) {
    if (reference == null) {
      throw new NullPointerException("@AutoFactory method argument is null but is not marked @Nullable. Argument index: " + argumentIndex);
    }
    return reference;
  }
}
