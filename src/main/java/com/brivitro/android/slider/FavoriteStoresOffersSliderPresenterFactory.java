/*
 * Creates FavoriteStoresOffersSliderPresenter instances. The constructor stores four providers,
 * and each create call takes the tracking feature and asks every provider for its dependency, in
 * the presenter's constructor order. Any null provider, feature or provided value throws a
 * NullPointerException with that argument's 1-based index.
 */
package com.brivitro.android.slider;

import com.brivitro.android.location.LocationManager;
import com.brivitro.android.misc.FavoritesManager;
import com.brivitro.android.rest.OfferService;
import com.brivitro.android.tracking.Tracker;

import javax.inject.Provider;

public final class FavoriteStoresOffersSliderPresenterFactory {

    private final Provider<FavoritesManager> favoritesManagerProvider;
    private final Provider<OfferService> offerServiceProvider;
    private final Provider<LocationManager> locationManagerProvider;
    private final Provider<Tracker> trackerProvider;

    public FavoriteStoresOffersSliderPresenterFactory(
            Provider<FavoritesManager> favoritesManagerProvider,
            Provider<OfferService> offerServiceProvider,
            Provider<LocationManager> locationManagerProvider,
            Provider<Tracker> trackerProvider) {
        // Indices here count constructor parameters, 1 to 4.
        this.favoritesManagerProvider = checkNotNull(favoritesManagerProvider, 1);
        this.offerServiceProvider = checkNotNull(offerServiceProvider, 2);
        this.locationManagerProvider = checkNotNull(locationManagerProvider, 3);
        this.trackerProvider = checkNotNull(trackerProvider, 4);
    }

    /**
     * The feature takes index 1, so the provided values are 2 to 5, one above their constructor
     * index.
     */
    public FavoriteStoresOffersSliderPresenter create(String trackingFeature) {
        return new FavoriteStoresOffersSliderPresenter(
                checkNotNull(trackingFeature, 1),
                checkNotNull(favoritesManagerProvider.get(), 2),
                checkNotNull(offerServiceProvider.get(), 3),
                checkNotNull(locationManagerProvider.get(), 4),
                checkNotNull(trackerProvider.get(), 5)
        );
    }

    /**
     * Returns the reference unchanged, so checks fit inline in assignments and argument lists.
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
