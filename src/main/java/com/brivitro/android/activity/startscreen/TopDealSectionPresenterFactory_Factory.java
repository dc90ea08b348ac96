/*
 * Supplies TopDealSectionPresenterFactory objects to Dagger: the four providers given to create or
 * to the constructor are kept and, on each get, passed on unresolved to a new instance, so that
 * instance can obtain OfferService, LocationManager, Tracker and ActivityLauncher values only when
 * it needs them.
 */
package com.brivitro.android.activity.startscreen;

import com.brivitro.android.location.LocationManager;
import com.brivitro.android.rest.OfferService;
import com.brivitro.android.startup.ActivityLauncher;
import com.brivitro.android.tracking.Tracker;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TopDealSectionPresenterFactory_Factory
    implements Factory<TopDealSectionPresenterFactory> {
  /**
   * The providers themselves are stored, not their values, so nothing is resolved when this
   * factory is built.
   */
  private final Provider<OfferService> offerServiceProvider;

  private final Provider<LocationManager> locationManagerProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<ActivityLauncher> activityLauncherProvider;

  public TopDealSectionPresenterFactory_Factory(
      Provider<OfferService> offerServiceProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<Tracker> trackerProvider,
      Provider<ActivityLauncher> activityLauncherProvider) {
    this.offerServiceProvider = offerServiceProvider;
    this.locationManagerProvider = locationManagerProvider;
    this.trackerProvider = trackerProvider;
    this.activityLauncherProvider = activityLauncherProvider;
  }

  @Override
  public TopDealSectionPresenterFactory get() {
    // Builds a new object on every call and caches nothing, so two calls give two distinct
    // instances.
    return newInstance(offerServiceProvider, locationManagerProvider, trackerProvider, activityLauncherProvider);
  }

  public static TopDealSectionPresenterFactory_Factory create(
      Provider<OfferService> offerServiceProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<Tracker> trackerProvider,
      Provider<ActivityLauncher> activityLauncherProvider) {
    return new TopDealSectionPresenterFactory_Factory(offerServiceProvider, locationManagerProvider, trackerProvider, activityLauncherProvider);
  }

  /**
   * Lets callers build the target from providers without a factory instance; get delegates here so
   * both routes construct it the same way.
   */
  public static TopDealSectionPresenterFactory newInstance(
      Provider<OfferService> offerServiceProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<Tracker> trackerProvider,
      Provider<ActivityLauncher> activityLauncherProvider) {
    return new TopDealSectionPresenterFactory(offerServiceProvider, locationManagerProvider, trackerProvider, activityLauncherProvider);
  }
}
