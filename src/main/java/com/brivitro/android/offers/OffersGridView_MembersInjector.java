/*
 * Fills OffersGridView's activityLauncher field. injectMembers gets a launcher from the provider
 * on each call and writes it into the field through injectActivityLauncher, which relies on
 * package access to that field.
 */
package com.brivitro.android.offers;

import com.brivitro.android.startup.ActivityLauncher;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OffersGridView_MembersInjector implements MembersInjector<OffersGridView> {
  private final Provider<ActivityLauncher> activityLauncherProvider;
  public OffersGridView_MembersInjector(Provider<ActivityLauncher> activityLauncherProvider) {
    this.activityLauncherProvider = activityLauncherProvider;
  }

  @Override
  public void injectMembers(OffersGridView instance) {
    injectActivityLauncher(instance, activityLauncherProvider.get());
  }

  public static MembersInjector<OffersGridView> create(Provider<ActivityLauncher> activityLauncherProvider) {
    return new OffersGridView_MembersInjector(activityLauncherProvider);
  }

  /**
   * Can also be used alone to set a launcher without a provider.
   */
  public static void injectActivityLauncher(OffersGridView instance, ActivityLauncher activityLauncher) {
    instance.activityLauncher = activityLauncher;
  }
}
