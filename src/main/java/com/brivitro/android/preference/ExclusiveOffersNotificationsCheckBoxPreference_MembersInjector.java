/*
 * Fills the four injectable fields of an ExclusiveOffersNotificationsCheckBoxPreference from
 * Dagger providers. create or the constructor captures one provider per dependency. injectMembers
 * then pulls a value from each provider and hands it to the matching static setter. The static
 * setters can also be called on their own to set a single field without going through providers.
 */
package com.brivitro.android.preference;

import com.brivitro.android.misc.Toaster;
import com.brivitro.android.rest.CimService;
import com.brivitro.android.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ExclusiveOffersNotificationsCheckBoxPreference_MembersInjector
    implements MembersInjector<ExclusiveOffersNotificationsCheckBoxPreference> {
  private final Provider<CimService> serviceProvider;

  private final Provider<Toaster> toasterProvider;

  /**
   * A plain String binding, so whichever binding supplies an unqualified String decides the value
   * that lands in the preference's userUuid field.
   */
  private final Provider<String> userUuidProvider;

  private final Provider<Tracker> trackerProvider;

  public ExclusiveOffersNotificationsCheckBoxPreference_MembersInjector(
      Provider<CimService> serviceProvider,
      Provider<Toaster> toasterProvider,
      Provider<String> userUuidProvider,
      Provider<Tracker> trackerProvider) {
    this.serviceProvider = serviceProvider;
    this.toasterProvider = toasterProvider;
    this.userUuidProvider = userUuidProvider;
    this.trackerProvider = trackerProvider;
  }

  public static MembersInjector<ExclusiveOffersNotificationsCheckBoxPreference> create(
      Provider<CimService> serviceProvider,
      Provider<Toaster> toasterProvider,
      Provider<String> userUuidProvider,
      Provider<Tracker> trackerProvider) {
    return new ExclusiveOffersNotificationsCheckBoxPreference_MembersInjector(serviceProvider, toasterProvider, userUuidProvider, trackerProvider);
  }

  @Override
  public void injectMembers(ExclusiveOffersNotificationsCheckBoxPreference instance) {
    // Each provider's get is called anew on every injection, so the instance receives whatever
    // that provider yields at this moment. The assignments run in the order service, toaster, user
    // id, tracker, and nothing here checks any value for null.
    injectService(instance, serviceProvider.get());
    injectToaster(instance, toasterProvider.get());
    injectUserUuid(instance, userUuidProvider.get());
    injectTracker(instance, trackerProvider.get());
  }

  public static void injectService(
      ExclusiveOffersNotificationsCheckBoxPreference instance, CimService service) {
    instance.service = service;
  }

  public static void injectToaster(
      ExclusiveOffersNotificationsCheckBoxPreference instance, Toaster toaster) {
    instance.toaster = toaster;
  }

  public static void injectUserUuid(
      ExclusiveOffersNotificationsCheckBoxPreference instance, String userUuid) {
    instance.userUuid = userUuid;
  }

  public static void injectTracker(
      ExclusiveOffersNotificationsCheckBoxPreference instance, Tracker tracker) {
    instance.tracker = tracker;
  }
}
