/*
 * Supplies a Header with its ActivityLauncher for Dagger member injection: injectMembers takes a
 * value from the stored provider on each call and writes it into the Header through the static
 * helper.
 */
package com.brivitro.android.product_summary;

import com.brivitro.android.startup.ActivityLauncher;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Header_MembersInjector implements MembersInjector<Header> {
  private final Provider<ActivityLauncher> activityLauncherProvider;

  public Header_MembersInjector(Provider<ActivityLauncher> activityLauncherProvider) {
    this.activityLauncherProvider = activityLauncherProvider;
  }

  public static MembersInjector<Header> create(
      Provider<ActivityLauncher> activityLauncherProvider) {
    return new Header_MembersInjector(activityLauncherProvider);
  }

  @Override
  public void injectMembers(Header instance) {
    injectActivityLauncher(instance, activityLauncherProvider.get());
  }

  /**
   * Writes the field directly, so Header must expose it to this package; callers can also use it
   * without a provider.
   */
  public static void injectActivityLauncher(Header instance, ActivityLauncher activityLauncher) {
    instance.activityLauncher = activityLauncher;
  }
}
