package com.brivitro.android.notifications;

import com.brivitro.android.misc.Settings;
import com.brivitro.android.startup.ActivityLauncher;
import com.brivitro.android.tracking.Tracker;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a NotificationsReminder, resolving every provider on each get() call.
 */
public final class NotificationsReminder_Factory implements Factory<NotificationsReminder> {
  private final Provider<NotificationsManager> managerProvider;

  private final Provider<Settings> settingsProvider;

  private final Provider<ActivityLauncher> activityLauncherProvider;

  private final Provider<Tracker> trackerProvider;

  public NotificationsReminder_Factory(Provider<NotificationsManager> managerProvider,
      Provider<Settings> settingsProvider, Provider<ActivityLauncher> activityLauncherProvider,
      Provider<Tracker> trackerProvider) {
    this.managerProvider = managerProvider;
    this.settingsProvider = settingsProvider;
    this.activityLauncherProvider = activityLauncherProvider;
    this.trackerProvider = trackerProvider;
  }

  @Override
  public NotificationsReminder get() {
    // Each dependency is resolved at call time; any scoping is left to the providers themselves.
    return newInstance(managerProvider.get(), settingsProvider.get(), activityLauncherProvider.get(), trackerProvider.get());
  }

  public static NotificationsReminder_Factory create(Provider<NotificationsManager> managerProvider,
      Provider<Settings> settingsProvider, Provider<ActivityLauncher> activityLauncherProvider,
      Provider<Tracker> trackerProvider) {
    return new NotificationsReminder_Factory(managerProvider, settingsProvider, activityLauncherProvider, trackerProvider);
  }

  /**
   * Direct constructor call that callers holding ready instances can use instead of going through
   * providers.
   */
  public static NotificationsReminder newInstance(NotificationsManager manager, Settings settings,
      ActivityLauncher activityLauncher, Tracker tracker) {
    return new NotificationsReminder(manager, settings, activityLauncher, tracker);
  }
}
