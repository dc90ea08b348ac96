/*
 * Builds ProductLoader instances from a query, title and boost start. The context, offer service
 * and location manager are resolved through providers on each create call, not once when the
 * factory is built. Every provider and every resolved value is checked for null, and a null one
 * throws a NullPointerException that names its argument index.
 */
package com.brivitro.android.offers;

import android.content.Context;

import com.brivitro.android.location.LocationManager;
import com.brivitro.android.rest.OfferService;

import javax.inject.Provider;

public final class ProductLoaderFactory {

    private final Provider<Context> context;
    private final Provider<OfferService> offerService;
    private final Provider<LocationManager> locationManager;

    public ProductLoaderFactory(
            Provider<Context> context,
            Provider<OfferService> offerService,
            Provider<LocationManager> locationManager
    ) {
        // Indexes 1 to 3 mark constructor arguments and 4 to 6 mark values returned by the
        // providers in create, so the message shows which one was null.
        this.context = checkNotNull(context, 1);
        this.offerService = checkNotNull(offerService, 2);
        this.locationManager = checkNotNull(locationManager, 3);
    }

    /**
     * query, title and boostStart are passed on unchecked, so they may be null. The providers are
     * asked again on every call, so whether instances are shared depends on how they are bound.
     */
    public ProductLoader create(String query, String title, Long boostStart) {
        return new ProductLoader(
                query,
                title,
                boostStart,
                checkNotNull(context.get(), 4),
                checkNotNull(offerService.get(), 5),
                checkNotNull(locationManager.get(), 6)
        );
    }

    private static <T> T checkNotNull(T arg, int index) {
        if (arg == null) {
            throw new NullPointerException(
                    "@AutoFactory method argument is null but is not marked @Nullable. Argument index: " + index);
        }
        return arg;
    }
}
