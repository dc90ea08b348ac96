/*
 * Sets the fcmManager field of RegistrationIntentService from a Dagger provider, either through
 * injectMembers or through the static helper.
 */
package com.brivitro.android.fcm;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RegistrationIntentService_MembersInjector implements MembersInjector<RegistrationIntentService> {
  private final Provider<FcmManager> fcmManagerProvider;

  public RegistrationIntentService_MembersInjector(Provider<FcmManager> fcmManagerProvider) {
    this.fcmManagerProvider = fcmManagerProvider;
  }

  public static MembersInjector<RegistrationIntentService> create(
      Provider<FcmManager> fcmManagerProvider) {
    return new RegistrationIntentService_MembersInjector(fcmManagerProvider);
  }

  @Override
  public void injectMembers(RegistrationIntentService instance) {
    injectFcmManager(instance, fcmManagerProvider.get());
  }

  public static void injectFcmManager(RegistrationIntentService instance, FcmManager fcmManager) {
    // Assigns the package-private field directly, which works because both classes share a
    // package.
    instance.fcmManager = fcmManager;
  }
}
