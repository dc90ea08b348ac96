/*
 * A Dagger members injector that sets the dismiss receiver's manager field from a Provider. The
 * static injectManager writes the field directly for callers that already hold a manager.
 */
package com.brivitro.android.notifications;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Field injector for the receiver: fills manager from the provider on every broadcast.
 */
public final class NotificationDismissedReceiver_MembersInjector implements MembersInjector<NotificationDismissedReceiver> {
  private final Provider<SystemNotificationsManager> managerProvider;

  public NotificationDismissedReceiver_MembersInjector(Provider<SystemNotificationsManager> managerProvider) {
    this.managerProvider = managerProvider;
  }

  public static MembersInjector<NotificationDismissedReceiver> create(Provider<SystemNotificationsManager> managerProvider) {
    return new NotificationDismissedReceiver_MembersInjector(managerProvider);
  }

  @Override
  public void injectMembers(NotificationDismissedReceiver instance) {
    // Calls get() once per injection, and the receiver injects on each onReceive, so every
    // broadcast asks the provider again.
    injectManager(instance, managerProvider.get());
  }

  public static void injectManager(NotificationDismissedReceiver instance, SystemNotificationsManager manager) {
    // Direct assignment that relies on the field being package-visible and on this class being in
    // the same package.
    instance.manager = manager;
  }
}
