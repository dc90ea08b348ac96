/*
 * Sets PricesTab's activityLauncher and runtimeToggles fields. injectMembers reads each provider
 * once per call, launcher first and then toggles. The static inject methods let a caller assign
 * either field from a value it already has. Both fields must be reachable from this package, since
 * they are assigned directly.
 */
package com.brivitro.android.product_summary;

import com.brivitro.android.feature.RuntimeToggles;
import com.brivitro.android.startup.ActivityLauncher;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PricesTab_MembersInjector implements MembersInjector<PricesTab> {
  private final Provider<ActivityLauncher> activityLauncherProvider;

  private final Provider<RuntimeToggles> runtimeTogglesProvider;

  public PricesTab_MembersInjector(Provider<ActivityLauncher> activityLauncherProvider,
      Provider<RuntimeToggles> runtimeTogglesProvider) {
    this.activityLauncherProvider = activityLauncherProvider;
    this.runtimeTogglesProvider = runtimeTogglesProvider;
  }

  public static MembersInjector<PricesTab> create(
      Provider<ActivityLauncher> activityLauncherProvider,
      Provider<RuntimeToggles> runtimeTogglesProvider) {
    return new PricesTab_MembersInjector(activityLauncherProvider, runtimeTogglesProvider);
  }

  @Override
  public void injectMembers(PricesTab instance) {
    // Calls get on each provider for every injected instance. Whether tabs share one launcher
    // depends on that provider.
    injectActivityLauncher(instance, activityLauncherProvider.get());
    injectRuntimeToggles(instance, runtimeTogglesProvider.get());
  }

  // Writes the field directly, with no null check.
  public static void injectActivityLauncher(PricesTab instance, ActivityLauncher activityLauncher) {
    instance.activityLauncher = activityLauncher;
  }

  public static void injectRuntimeToggles(PricesTab instance, RuntimeToggles runtimeToggles) {
    instance.runtimeToggles = runtimeToggles;
  }
}
