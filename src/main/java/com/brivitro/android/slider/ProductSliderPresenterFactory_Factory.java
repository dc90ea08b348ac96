/*
 * Supplies ProductSliderPresenterFactory through the Dagger Factory interface, wrapping the stored
 * Tracker provider in a new factory on each get().
 */
package com.brivitro.android.slider;

import com.brivitro.android.tracking.Tracker;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class ProductSliderPresenterFactory_Factory implements Factory<ProductSliderPresenterFactory> {
  private final Provider<Tracker> trackerProvider;

  public ProductSliderPresenterFactory_Factory(Provider<Tracker> trackerProvider) {
    this.trackerProvider = trackerProvider;
  }

  @Override
  public ProductSliderPresenterFactory get() {
    // No caching: every call builds a new factory; null checking of the provider happens in its
    // constructor.
    return newInstance(trackerProvider);
  }

  public static ProductSliderPresenterFactory_Factory create(
      Provider<Tracker> trackerProvider) {
    return new ProductSliderPresenterFactory_Factory(trackerProvider);
  }

  public static ProductSliderPresenterFactory newInstance(Provider<Tracker> trackerProvider) {
    return new ProductSliderPresenterFactory(trackerProvider);
  }
}
