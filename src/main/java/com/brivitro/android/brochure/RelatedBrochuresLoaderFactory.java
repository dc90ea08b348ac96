/*
 * Creates RelatedBrochuresLoader instances for given brochure ids, supplying the context, offer
 * service, location manager and runtime toggles from providers. The providers are checked at
 * construction, and on every create call each dependency is fetched anew and checked. A null
 * anywhere fails with a NullPointerException that carries an argument index.
 */
package com.brivitro.android.brochure;

import android.content.Context;

import com.brivitro.android.feature.RuntimeToggles;
import com.brivitro.android.location.LocationManager;
import com.brivitro.android.rest.OfferService;

import javax.inject.Provider;

public final class RelatedBrochuresLoaderFactory {
    private final Provider<Context> contextProvider;
    private final Provider<OfferService> offerServiceProvider;
    private final Provider<LocationManager> locationManagerProvider;
    private final Provider<RuntimeToggles> runtimeTogglesProvider;

    public RelatedBrochuresLoaderFactory(
            Provider<Context> contextProvider,
            Provider<OfferService> offerServiceProvider,
            Provider<LocationManager> locationManagerProvider,
            Provider<RuntimeToggles> runtimeTogglesProvider
    ) {
        this.contextProvider = checkNotNull(contextProvider, 1);
        this.offerServiceProvider = checkNotNull(offerServiceProvider, 2);
        this.locationManagerProvider = checkNotNull(locationManagerProvider, 3);
        this.runtimeTogglesProvider = checkNotNull(runtimeTogglesProvider, 4);
    }

    /**
     * nextRelatedBrochureId may be null; every provided dependency must be non-null or create
     * throws.
     */
    public RelatedBrochuresLoader create(long brochureId, Long nextRelatedBrochureId) {
        return new RelatedBrochuresLoader(
                brochureId,
                nextRelatedBrochureId,
                checkNotNull(contextProvider.get(), 3),
                checkNotNull(offerServiceProvider.get(), 4),
                checkNotNull(locationManagerProvider.get(), 5),
                checkNotNull(runtimeTogglesProvider.get(), 6)
        );
    }

    /**
     * Returns the reference unchanged, so it can wrap arguments inline; a null throws with the
     * given index in its message.
     */
    private static <T> T checkNotNull(T reference, int argumentIndex) {
        if (reference == null) {
            throw new NullPointerException("@AutoFactory method argument is null but is not marked @Nullable. Argument index: " + argumentIndex);
        }
        return reference;
    }
}
