/*
 * Restricts an offers slider to brochures: setOffers throws IllegalArgumentException if any offer
 * is not a Brochure, before the list reaches the parent, and a null list passes straight through.
 */
package com.brivitro.android.slider;

import androidx.annotation.Nullable;

import com.brivitro.android.entity.Brochure;
import com.brivitro.android.entity.Offer;
import com.brivitro.android.entity.OfferList;

public class BrochureSliderAdapter extends OffersSliderAdapter {
    @Override
    public void setOffers(@Nullable OfferList offers) {
        if (offers != null) {
            for (Offer offer : offers) {
                if (!(offer instanceof Brochure)) {
                    throw new IllegalArgumentException("All offers must be brochures!");
                }
            }
        }
        super.setOffers(offers);
    }
}
