/*
 * Dagger factory that builds a CampaignEventHandler from a provided SystemNotificationsManager. It
 * builds a new handler on every get call.
 */
package com.brivitro.android.cim_geo;

import com.brivitro.android.notifications.SystemNotificationsManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CampaignEventHandler_Factory implements Factory<CampaignEventHandler> {
  private final Provider<SystemNotificationsManager> managerProvider;

  public CampaignEventHandler_Factory(Provider<SystemNotificationsManager> managerProvider) {
    this.managerProvider = managerProvider;
  }

  @Override
  public CampaignEventHandler get() {
    // Reads the manager from the provider anew on each call and does not cache the handler.
    return newInstance(managerProvider.get());
  }

  public static CampaignEventHandler_Factory create(
      Provider<SystemNotificationsManager> managerProvider) {
    return new CampaignEventHandler_Factory(managerProvider);
  }

  /**
   * Static so a component can build the handler directly from a manager it already holds.
   */
  public static CampaignEventHandler newInstance(SystemNotificationsManager manager) {
    return new CampaignEventHandler(manager);
  }
}
