/*
 * A Dagger members injector that sets the external-open receiver's manager field from a Provider.
 * The static injectManager writes the field directly for callers that already hold a manager.
 */
package com.brivitro.android.notifications;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Field injector for the receiver: fills manager from the provider on every broadcast.
 */
public final class NotificationExternalOpenReceiver_MembersInjector implements MembersInjector<NotificationExternalOpenReceiver> {
  private final Provider<SystemNotificationsManager> managerProvider;

  public NotificationExternalOpenReceiver_MembersInjector(Provider<SystemNotificationsManager> managerProvider) {
    this.managerProvider = managerProvider;
  }

  public static MembersInjector<NotificationExternalOpenReceiver> create(Provider<SystemNotificationsManager> managerProvider) {
    return new NotificationExternalOpenReceiver_MembersInjector(managerProvider);
  }

  @Override
  public void injectMembers(NotificationExternalOpenReceiver instance) {
    // Calls get() once per injection, and the receiver injects on every onReceive, so each
    // broadcast asks the provider again.
    injectManager(instance, managerProvider.get());
  }

  public static void injectManager(NotificationExternalOpenReceiver instance, SystemNotificationsManager manager) {
    // Direct assignment that relies on the field being package-visible and on this class being in
    // the same package.
    instance.manager = manager;
  }
}
