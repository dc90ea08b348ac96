/*
 * Dagger factory that builds an IndustriesPresenterFactory from the toaster and activity launcher
 * providers. It passes the providers themselves, so their values are only fetched when a presenter
 * is created.
 */
package com.brivitro.android.industry;

import com.brivitro.android.misc.Toaster;
import com.brivitro.android.startup.ActivityLauncher;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IndustriesPresenterFactory_Factory implements Factory<IndustriesPresenterFactory> {
  private final Provider<Toaster> toasterProvider;

  private final Provider<ActivityLauncher> activityLauncherProvider;

  public IndustriesPresenterFactory_Factory(Provider<Toaster> toasterProvider,
      Provider<ActivityLauncher> activityLauncherProvider) {
    // The providers are stored without checks; the built factory's constructor rejects null
    // providers.
    this.toasterProvider = toasterProvider;
    this.activityLauncherProvider = activityLauncherProvider;
  }

  @Override
  public IndustriesPresenterFactory get() {
    // A new IndustriesPresenterFactory is built on every get call.
    return newInstance(toasterProvider, activityLauncherProvider);
  }

  public static IndustriesPresenterFactory_Factory create(Provider<Toaster> toasterProvider,
      Provider<ActivityLauncher> activityLauncherProvider) {
    return new IndustriesPresenterFactory_Factory(toasterProvider, activityLauncherProvider);
  }

  public static IndustriesPresenterFactory newInstance(Provider<Toaster> toasterProvider,
      Provider<ActivityLauncher> activityLauncherProvider) {
    return new IndustriesPresenterFactory(toasterProvider, activityLauncherProvider);
  }
}
