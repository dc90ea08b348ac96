/*
 * Builds BrochureSliderPresenter instances: each create call takes the tracking feature and asks
 * the provider for a Tracker. A null provider, feature or Tracker throws a NullPointerException
 * naming the argument index.
 */
package com.brivitro.android.slider;

import com.brivitro.android.tracking.Tracker;

import javax.inject.Provider;

public final class BrochureSliderPresenterFactory {

    private final Provider<Tracker> trackerProvider;

    public BrochureSliderPresenterFactory(
            Provider<Tracker> trackerProvider) {
        this.trackerProvider = checkNotNull(trackerProvider, 1);
    }

    public BrochureSliderPresenter create(String trackingFeature) {
        return new BrochureSliderPresenter(
                checkNotNull(trackingFeature, 1),
                checkNotNull(trackerProvider.get(), 2)
        );
    }

    /**
     * Index is 1-based within the calling method, so 1 means the provider in the constructor but
     * trackingFeature in create.
     */
    private static <T> T checkNotNull(T reference, int argumentIndex) {
        if (reference == null) {
            throw new NullPointerException(
                    "@AutoFactory method argument is null but is not marked @Nullable. Argument index: "
                            + argumentIndex);
        }
        return reference;
    }
}
