/*
 * Products slider adapter that accepts only lists made entirely of Product instances and otherwise
 * behaves like OffersSliderAdapter.
 */
package com.brivitro.android.slider;

import com.brivitro.android.entity.Offer;
import com.brivitro.android.entity.OfferList;
import com.brivitro.android.entity.Product;

public class ProductsSliderAdapter extends OffersSliderAdapter {

    @Override
    public void setOffers(OfferList offers) {
        // A null list passes unchecked to the superclass; a single non-Product offer rejects the
        // whole list before anything is stored.
        if (offers != null) {
            for (Offer offer : offers) {
                if (!(offer instanceof Product)) {
                    throw new IllegalArgumentException("All offers must be products!");
                }
            }
        }

        super.setOffers(offers);
    }
}
