/*
 * Builds an ActivityLauncher on request by reading each of its seven dependencies from a Provider
 * and passing them to ActivityModule.activityLauncher. The Providers are stored at construction
 * and read on every get, so this class caches nothing; keeping a single launcher per activity is
 * left to whatever wraps this factory. The static activityLauncher method performs the same step
 * for callers that already hold the values.
 */
package com.brivitro.android.dagger.modules;

import android.app.Activity;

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

public final class ActivityModule_ActivityLauncherFactory implements Factory<ActivityLauncher> {
  /**
   * Supplies the Activity bound into the activity graph; it is read again on every get.
   */
  private final Provider<Activity> activityProvider;

  private final Provider<OfferService> offerServiceProvider;

  private final Provider<LocationManager> locationManagerProvider;

  private final Provider<AppSettings> appSettingsProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<RuntimeToggles> runtimeTogglesProvider;

  private final Provider<Toggles> togglesProvider;

  /**
   * Only stores the providers without calling them, so no dependency is created until get runs.
   */
  public ActivityModule_ActivityLauncherFactory(
      Provider<Activity> activityProvider,
      Provider<OfferService> offerServiceProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<AppSettings> appSettingsProvider,
      Provider<Tracker> trackerProvider,
      Provider<RuntimeToggles> runtimeTogglesProvider,
      Provider<Toggles> togglesProvider) {
    this.activityProvider = activityProvider;
    this.offerServiceProvider = offerServiceProvider;
    this.locationManagerProvider = locationManagerProvider;
    this.appSettingsProvider = appSettingsProvider;
    this.trackerProvider = trackerProvider;
    this.runtimeTogglesProvider = runtimeTogglesProvider;
    this.togglesProvider = togglesProvider;
  }

  /**
   * Calls all seven providers in parameter order before building; if any of them throws, no
   * launcher is created.
   */
  @Override
  public ActivityLauncher get() {
    return activityLauncher(
        activityProvider.get(),
        offerServiceProvider.get(),
        locationManagerProvider.get(),
        appSettingsProvider.get(),
        trackerProvider.get(),
        runtimeTogglesProvider.get(),
        togglesProvider.get());
  }

  /**
   * Equivalent to the constructor and does not check its arguments, so a null provider fails only
   * later, when get calls it.
   */
  public static ActivityModule_ActivityLauncherFactory create(
      Provider<Activity> activityProvider,
      Provider<OfferService> offerServiceProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<AppSettings> appSettingsProvider,
      Provider<Tracker> trackerProvider,
      Provider<RuntimeToggles> runtimeTogglesProvider,
      Provider<Toggles> togglesProvider) {
    return new ActivityModule_ActivityLauncherFactory(
        activityProvider,
        offerServiceProvider,
        locationManagerProvider,
        appSettingsProvider,
        trackerProvider,
        runtimeTogglesProvider,
        togglesProvider);
  }

  /**
   * Wraps the module method in a null check: a null result throws NullPointerException, so a
   * caller never receives a null launcher.
   */
  public static ActivityLauncher activityLauncher(
      Activity activity,
      OfferService offerService,
      LocationManager locationManager,
      AppSettings appSettings,
      Tracker tracker,
      RuntimeToggles runtimeToggles,
      Toggles toggles) {
    return Preconditions.checkNotNullFromProvides(
        ActivityModule.activityLauncher(
            activity,
            offerService,
            locationManager,
            appSettings,
            tracker,
            runtimeToggles,
            toggles));
  }
}
