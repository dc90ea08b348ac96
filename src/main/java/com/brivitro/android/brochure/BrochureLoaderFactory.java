/*
 * Creates BrochureLoader instances, taking the services from the providers on each create call and
 * passing through the per-call context, brochure id and optional next-brochure request. A null
 * context, provider or provided service fails fast with a NullPointerException that names the
 * argument index.
 */
package com.brivitro.android.brochure;

import android.content.Context;

import com.brivitro.android.location.LocationManager;
import com.brivitro.android.misc.NextBrochureManager;
import com.brivitro.android.rest.OfferService;

import javax.inject.Provider;

public final class BrochureLoaderFactory {
    private final Provider<OfferService> offerServiceProvider;
    private final Provider<LocationManager> locationManagerProvider;

    public BrochureLoaderFactory(Provider<OfferService> offerServiceProvider, Provider<LocationManager> locationManagerProvider) {
        this.offerServiceProvider = checkNotNull(offerServiceProvider, 1);
        this.locationManagerProvider = checkNotNull(locationManagerProvider, 2);
    }

    public BrochureLoader create(Context context, long brochureId, NextBrochureManager.NextBrochureRequest nextBrochureRequest) {
        // nextBrochureRequest is passed unchecked, so a null request selects the loader's
        // single-brochure path.
        return new BrochureLoader(checkNotNull(context, 1), brochureId, checkNotNull(offerServiceProvider.get(), 3), checkNotNull(locationManagerProvider.get(), 4), nextBrochureRequest);
    }

    /**
     * Returns the reference unchanged or throws with the index in the message; for example, a null
     * LocationManager from its provider reports index 4.
     */
    private static <T> T checkNotNull(T reference, int argumentIndex) {
        if (reference == null) {
            throw new NullPointerException("@AutoFactory method argument is null but is not marked @Nullable. Argument index: " + argumentIndex);
        } else {
            return reference;
        }
    }

}
