/*
 * Dagger members injector that fills the receiver's package-visible notificationsManager field.
 * injectMembers asks the provider for a value on each call, so each receiver gets whatever the
 * provider yields at that moment. The static injectNotificationsManager sets the field directly
 * from a ready instance, without any provider.
 */
package com.brivitro.android.notifications;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationsBadgeUpdateReceiver_MembersInjector
    implements MembersInjector<NotificationsBadgeUpdateReceiver> {
  private final Provider<NotificationsManager> notificationsManagerProvider;

  public NotificationsBadgeUpdateReceiver_MembersInjector(
      Provider<NotificationsManager> notificationsManagerProvider) {
    this.notificationsManagerProvider = notificationsManagerProvider;
  }

  public static MembersInjector<NotificationsBadgeUpdateReceiver> create(
      Provider<NotificationsManager> notificationsManagerProvider) {
    return new NotificationsBadgeUpdateReceiver_MembersInjector(notificationsManagerProvider);
  }

  @Override
  public void injectMembers(NotificationsBadgeUpdateReceiver instance) {
    injectNotificationsManager(instance, notificationsManagerProvider.get());
  }

  public static void injectNotificationsManager(
      NotificationsBadgeUpdateReceiver instance,
      NotificationsManager notificationsManager) {
    instance.notificationsManager = notificationsManager;
  }
}
