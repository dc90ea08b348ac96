/*
 * Fills InfosTab's activityLauncher field through Dagger's MembersInjector: injectMembers takes
 * one ActivityLauncher from the provider and passes it to the static injectActivityLauncher.
 */
package com.brivitro.android.product_summary;

import com.brivitro.android.startup.ActivityLauncher;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InfosTab_MembersInjector implements MembersInjector<InfosTab> {
  private final Provider<ActivityLauncher> activityLauncherProvider;

  public InfosTab_MembersInjector(Provider<ActivityLauncher> activityLauncherProvider) {
    this.activityLauncherProvider = activityLauncherProvider;
  }

  public static MembersInjector<InfosTab> create(
      Provider<ActivityLauncher> activityLauncherProvider) {
    return new InfosTab_MembersInjector(activityLauncherProvider);
  }

  @Override
  public void injectMembers(InfosTab instance) {
    injectActivityLauncher(instance, activityLauncherProvider.get());
  }

  /**
   * Assigns the field directly, overwriting any value already there, so activityLauncher must be
   * visible within this package.
   */
  public static void injectActivityLauncher(
      InfosTab instance, ActivityLauncher activityLauncher) {
    instance.activityLauncher = activityLauncher;
  }
}
