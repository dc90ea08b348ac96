/*
 * Dagger Factory for BrochureSliderPresenterFactory: get builds a new one from the Tracker
 * provider on every call. The static create and newInstance give the same wrapping and
 * construction without an existing instance.
 */
package com.brivitro.android.slider;

import com.brivitro.android.tracking.Tracker;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BrochureSliderPresenterFactory_Factory implements Factory<BrochureSliderPresenterFactory> {
  private final Provider<Tracker> trackerProvider;

  public BrochureSliderPresenterFactory_Factory(Provider<Tracker> trackerProvider) {
    this.trackerProvider = trackerProvider;
  }

  @Override
  public BrochureSliderPresenterFactory get() {
    // Passes the provider itself, so no Tracker is requested until the presenter factory's create
    // runs.
    return newInstance(trackerProvider);
  }

  public static BrochureSliderPresenterFactory_Factory create(Provider<Tracker> trackerProvider) {
    return new BrochureSliderPresenterFactory_Factory(trackerProvider);
  }

  public static BrochureSliderPresenterFactory newInstance(Provider<Tracker> trackerProvider) {
    return new BrochureSliderPresenterFactory(trackerProvider);
  }
}
