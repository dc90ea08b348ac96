/*
 * A Dagger members injector that sets the worker's manager field from a Provider. The static
 * injectManager lets code that already holds a manager set the field directly.
 */
package com.brivitro.android.notifications;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Field injector for the worker: fills manager from the provider.
 */
public final class DelayedNotificationWorker_MembersInjector implements MembersInjector<DelayedNotificationWorker> {
  private final Provider<SystemNotificationsManager> managerProvider;

  public DelayedNotificationWorker_MembersInjector(Provider<SystemNotificationsManager> managerProvider) {
    this.managerProvider = managerProvider;
  }

  public static MembersInjector<DelayedNotificationWorker> create(Provider<SystemNotificationsManager> managerProvider) {
    return new DelayedNotificationWorker_MembersInjector(managerProvider);
  }

  @Override
  public void injectMembers(DelayedNotificationWorker instance) {
    // Calls get() on each injection; whether every call returns the same instance depends on the
    // provider's binding.
    injectManager(instance, managerProvider.get());
  }

  public static void injectManager(DelayedNotificationWorker instance, SystemNotificationsManager manager) {
    // Writes the field directly, which works because it is package-visible and this class is in
    // the same package.
    instance.manager = manager;
  }
}
