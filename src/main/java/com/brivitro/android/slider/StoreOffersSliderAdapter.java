/*
 * Slider adapter for store offers that swaps in its own holder for the offer layout, showing each
 * offer's title and formatted validity. Every other view type goes to OffersSliderAdapter.
 */
package com.brivitro.android.slider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivitro.android.entity.Offer;
import com.brivitro.android.offers.OffersAdapter;

public class StoreOffersSliderAdapter extends OffersSliderAdapter {

    public StoreOffersSliderAdapter() {
        super();
    }

    @Override
    public OffersAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getOfferLayout depends on useNewTiles via OffersSliderAdapter, so the holder swap
        // follows whichever offer layout is active.
        if (viewType == getOfferLayout()) {
            View v = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            return new OfferViewHolder(v);
        }

        return super.onCreateViewHolder(parent, viewType);
    }

    class OfferViewHolder extends OffersAdapter.OfferViewHolder {
        public OfferViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void init(Offer offer, OnBrochureClickListener brochureClickListener, OnProductClickListener productClickListener) {
            super.init(offer, brochureClickListener, productClickListener);

            // Set after the base init, so these texts replace what it put in the two text lines.
            firstTextLine.setText(offer.getTitle());
            secondTextLine.setText(offer.getValidityFormatted(secondTextLine.getResources()));
        }
    }
}
