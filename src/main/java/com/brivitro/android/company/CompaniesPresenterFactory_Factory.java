/*
 * Supplies CompaniesPresenterFactory to the dependency graph. get() builds a new factory on each
 * call from the three stored providers, passing them on unresolved so each presenter's
 * dependencies are fetched when it is created. create constructs this supplier, and newInstance
 * constructs the factory itself. Null checks happen in CompaniesPresenterFactory's constructor,
 * not here.
 */
package com.brivitro.android.company;

import com.brivitro.android.feature.RuntimeToggles;
import com.brivitro.android.misc.Toaster;
import com.brivitro.android.startup.ActivityLauncher;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CompaniesPresenterFactory_Factory implements Factory<CompaniesPresenterFactory> {
  private final Provider<Toaster> toasterProvider;

  private final Provider<RuntimeToggles> runtimeTogglesProvider;

  private final Provider<ActivityLauncher> activityLauncherProvider;

  public CompaniesPresenterFactory_Factory(
      Provider<Toaster> toasterProvider,
      Provider<RuntimeToggles> runtimeTogglesProvider,
      Provider<ActivityLauncher> activityLauncherProvider) {
    this.toasterProvider = toasterProvider;
    this.runtimeTogglesProvider = runtimeTogglesProvider;
    this.activityLauncherProvider = activityLauncherProvider;
  }

  @Override
  public CompaniesPresenterFactory get() {
    return newInstance(toasterProvider, runtimeTogglesProvider, activityLauncherProvider);
  }

  public static CompaniesPresenterFactory_Factory create(
      Provider<Toaster> toasterProvider,
      Provider<RuntimeToggles> runtimeTogglesProvider,
      Provider<ActivityLauncher> activityLauncherProvider) {
    return new CompaniesPresenterFactory_Factory(toasterProvider, runtimeTogglesProvider, activityLauncherProvider);
  }

  public static CompaniesPresenterFactory newInstance(
      Provider<Toaster> toasterProvider,
      Provider<RuntimeToggles> runtimeTogglesProvider,
      Provider<ActivityLauncher> activityLauncherProvider) {
    return new CompaniesPresenterFactory(toasterProvider, runtimeTogglesProvider, activityLauncherProvider);
  }
}
