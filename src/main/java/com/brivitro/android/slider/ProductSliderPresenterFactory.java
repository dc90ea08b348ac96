/*
 * Builds ProductSliderPresenter instances from a Tracker provider and a trackingFeature passed to
 * create. It rejects a null provider or argument with a NullPointerException naming the argument
 * index.
 */
package com.brivitro.android.slider;

import com.brivitro.android.tracking.Tracker;

import javax.inject.Provider;

public final class ProductSliderPresenterFactory {
  private final Provider<Tracker> trackerProvider;

  public ProductSliderPresenterFactory(Provider<Tracker> trackerProvider) {
    this.trackerProvider = checkNotNull(trackerProvider, 1);
  }

  @SuppressWarnings("unchecked")
  public ProductSliderPresenter create(String trackingFeature) {
    // The tracker is fetched from the provider on every call; index 1 is trackingFeature and index
    // 2 the tracker.
    return new ProductSliderPresenter(checkNotNull(trackingFeature, 1), checkNotNull(trackerProvider.get(), 2));
  }

  private static <T> T checkNotNull(T reference, int argumentIndex) {
    if (reference == null) {
      throw new NullPointerException("@AutoFactory method argument is null but is not marked @Nullable. Argument index: "
          + argumentIndex);
    }
    return reference;
  }
}
