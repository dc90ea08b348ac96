/*
 * Restricts OffersAdapter to lists whose entries are all Product instances; any other entry
 * rejects the whole list with IllegalArgumentException before the parent sees it.
 */
package com.brivitro.android.offers;

import com.brivitro.android.entity.Offer;
import com.brivitro.android.entity.OfferList;
import com.brivitro.android.entity.Product;

public class ProductsAdapter extends OffersAdapter {

    @Override
    public void setOffers(OfferList offers) {
        // A null list skips the check and is still forwarded to the parent.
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
