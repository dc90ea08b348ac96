/*
 * Sets the manager field of FirebaseMessagingService from a Dagger provider, either through
 * injectMembers or through the static injectManager helper.
 */
package com.brivitro.android.fcm;

import com.brivitro.android.notifications.SystemNotificationsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FirebaseMessagingService_MembersInjector implements MembersInjector<FirebaseMessagingService> {
  private final Provider<SystemNotificationsManager> managerProvider;

  public FirebaseMessagingService_MembersInjector(
      Provider<SystemNotificationsManager> managerProvider) {
    this.managerProvider = managerProvider;
  }

  public static MembersInjector<FirebaseMessagingService> create(
      Provider<SystemNotificationsManager> managerProvider) {
    return new FirebaseMessagingService_MembersInjector(managerProvider);
  }

  @Override
  public void injectMembers(FirebaseMessagingService instance) {
    injectManager(instance, managerProvider.get());
  }

  public static void injectManager(FirebaseMessagingService instance,
      SystemNotificationsManager manager) {
    // Assigns the package-private field directly, which relies on this class sharing the service's
    // package.
    instance.manager = manager;
  }
}
