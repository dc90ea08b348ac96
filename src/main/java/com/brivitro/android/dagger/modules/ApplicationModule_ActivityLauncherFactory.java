/*
 * Supplies ActivityLauncher objects by holding one javax.inject.Provider per constructor argument;
 * get() reads each provider in parameter order and passes the values to
 * ApplicationModule.activityLauncher. The static create is an alternative to the constructor, and
 * the static activityLauncher lets code that already has the seven arguments skip the providers.
 */
package com.brivitro.android.dagger.modules;

import android.content.Context;

import com.brivitro.android.feature.RuntimeToggles;
import com.brivitro.android.feature.Toggles;
import com.brivitro.android.location.LocationManager;
import com.brivitro.android.misc.AppSettings;
import com.brivitro.android.rest.OfferService;
import com.brivitro.android.startup.ActivityLauncher;
import com.brivitro.android.tracking.Tracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ActivityLauncherFactory implements Factory<ActivityLauncher> {
  /**
   * Providers are stored unread; nothing is fetched until get() runs, so building the factory does
   * not build any dependency.
   */
  private final Provider<Context> contextProvider;

  private final Provider<OfferService> offerServiceProvider;

  private final Provider<LocationManager> locationManagerProvider;

  private final Provider<AppSettings> appSettingsProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<RuntimeToggles> runtimeTogglesProvider;

  private final Provider<Toggles> togglesProvider;

  public ApplicationModule_ActivityLauncherFactory(Provider<Context> contextProvider,
      Provider<OfferService> offerServiceProvider, Provider<LocationManager> locationManagerProvider,
      Provider<AppSettings> appSettingsProvider, Provider<Tracker> trackerProvider,
      Provider<RuntimeToggles> runtimeTogglesProvider, Provider<Toggles> togglesProvider) {
    this.contextProvider = contextProvider;
    this.offerServiceProvider = offerServiceProvider;
    this.locationManagerProvider = locationManagerProvider;
    this.appSettingsProvider = appSettingsProvider;
    this.trackerProvider = trackerProvider;
    this.runtimeTogglesProvider = runtimeTogglesProvider;
    this.togglesProvider = togglesProvider;
  }

  @Override
  public ActivityLauncher get() {
    return activityLauncher(contextProvider.get(), offerServiceProvider.get(), locationManagerProvider.get(), appSettingsProvider.get(), trackerProvider.get(), runtimeTogglesProvider.get(), togglesProvider.get());
  }

  public static ApplicationModule_ActivityLauncherFactory create(Provider<Context> contextProvider,
      Provider<OfferService> offerServiceProvider, Provider<LocationManager> locationManagerProvider,
      Provider<AppSettings> appSettingsProvider, Provider<Tracker> trackerProvider,
      Provider<RuntimeToggles> runtimeTogglesProvider, Provider<Toggles> togglesProvider) {
    return new ApplicationModule_ActivityLauncherFactory(contextProvider, offerServiceProvider, locationManagerProvider, appSettingsProvider, trackerProvider, runtimeTogglesProvider, togglesProvider);
  }

  public static ActivityLauncher activityLauncher(Context context, OfferService offerService,
      LocationManager locationManager, AppSettings appSettings, Tracker tracker,
      RuntimeToggles runtimeToggles, Toggles toggles) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null; with
    // a constructor call as its result that case cannot arise here.
    return Preconditions.checkNotNullFromProvides(ApplicationModule.activityLauncher(context, offerService, locationManager, appSettings, tracker, runtimeToggles, toggles));
  }
}
