/*
 * Sets the one dependency, a SystemNotificationsManager field named manager, on a
 * NotificationBrowserRouteActivty from a single Provider.
 */
package com.brivitro.android.activity;

import com.brivitro.android.notifications.SystemNotificationsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationBrowserRouteActivty_MembersInjector implements MembersInjector<NotificationBrowserRouteActivty> {
  private final Provider<SystemNotificationsManager> managerProvider;

  public NotificationBrowserRouteActivty_MembersInjector(
      Provider<SystemNotificationsManager> managerProvider) {
    this.managerProvider = managerProvider;
  }

  public static MembersInjector<NotificationBrowserRouteActivty> create(
      Provider<SystemNotificationsManager> managerProvider) {
    return new NotificationBrowserRouteActivty_MembersInjector(managerProvider);
  }

  @Override
  public void injectMembers(NotificationBrowserRouteActivty instance) {
    // get is called anew on every injectMembers call, and the result, null included, overwrites
    // the manager field through the static setter below, which can also be used directly.
    injectManager(instance, managerProvider.get());
  }

  public static void injectManager(NotificationBrowserRouteActivty instance,
      SystemNotificationsManager manager) {
    instance.manager = manager;
  }
}
