/*
 * Restricts the offers adapter to brochures by checking every element before the parent's
 * setOffers runs. A null list skips the check.
 */
package com.brivitro.android.offers;

import com.brivitro.android.entity.Brochure;
import com.brivitro.android.entity.Offer;
import com.brivitro.android.entity.OfferList;

public class BrochureAdapter extends OffersAdapter {
    @Override
    public void setOffers(final OfferList offers) {
        if (offers != null) {
            for (final Offer offer : offers) {
                // A single non-brochure throws before super is reached, so the adapter keeps its
                // previous offers.
                if (!(offer instanceof Brochure)) {
                    throw new IllegalArgumentException("All offers must be brochures!");
                }
            }
        }

        super.setOffers(offers);
    }
}
