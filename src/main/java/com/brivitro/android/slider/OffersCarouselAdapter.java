/*
 * Carousel adapter that shows at most 8 offers and, when more exist, appends a ninth tile that
 * reports clicks to a listener. getItemCount and getItemViewType share the 8-item cap, so the tile
 * sits exactly at position 8. View types are layout resource ids: onCreateViewHolder inflates the
 * id and maps it to an offer or tile holder. onBindViewHolder wires the tile's click and leaves
 * offers to NewBadgesBrochureAdapter.
 */
package com.brivitro.android.slider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivitro.android.R;
import com.brivitro.android.entity.Offer;
import com.brivitro.android.misc.Debounce;
import com.brivitro.android.offers.NewBadgesBrochureAdapter;
import com.brivitro.android.offers.OffersAdapter;
import com.brivitro.android.storage.DatabaseHelper;

public class OffersCarouselAdapter extends NewBadgesBrochureAdapter {

    /**
     * Largest number of offer tiles shown before the extra tile is added.
     */
    private static final int MAX_OFFERS_COUNT = 8;

    private OnMoreTileClickListener moreTileClickListener;

    public OffersCarouselAdapter(DatabaseHelper db) {
        super(db);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is itself a layout id, so it can be inflated directly.
        View v = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);

        if (viewType == getOfferLayout()) {
            return new OfferViewHolder(v);
        } else if (viewType == R.layout.slider_item_more_brochures) {
            return new MoreTileHolder(v);
        }

        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (holder instanceof MoreTileHolder) {
            // Debounced, and the listener is read at click time, so a listener set after binding
            // still works; with none set, a click does nothing.
            holder.itemView.setOnClickListener(Debounce.debounce(v -> {
                if (moreTileClickListener != null) {
                    moreTileClickListener.onMoreTileClick();
                }
            }));
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // With 5 offers there are 5 items. With 12 offers there are 9: 8 offers plus the extra
        // tile.
        return getOfferCount() <= MAX_OFFERS_COUNT ?
                getOfferCount() : MAX_OFFERS_COUNT + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // At or below the cap, every position is an offer.
        if (getOfferCount() <= MAX_OFFERS_COUNT) {
            return getOfferLayout();
        }

        // With 12 offers, positions 0 to 7 use the offer layout and position 8 gets the extra
        // tile.
        if (position < MAX_OFFERS_COUNT) {
            return getOfferLayout();
        } else if (position == MAX_OFFERS_COUNT) {
            return R.layout.slider_item_more_brochures;
        }

        return super.getItemViewType(position);
    }

    @Override
    protected int getOfferLayout() {
        return R.layout.slider_carousel_item_offer;
    }

    public void setMoreTileClickListener(OnMoreTileClickListener moreTileClickListener) {
        this.moreTileClickListener = moreTileClickListener;
    }

    public interface OnMoreTileClickListener {

        void onMoreTileClick();
    }

    public class OfferViewHolder extends OffersAdapter.OfferViewHolder {

        public OfferViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void init(final Offer offer, OnBrochureClickListener brochureClickListener, OnProductClickListener productClickListener) {
            super.init(offer, brochureClickListener, productClickListener);

            // Runs after the base init, so these texts replace whatever it put in the two text
            // lines: the offer title and its formatted validity.
            firstTextLine.setText(offer.getTitle());
            secondTextLine.setText(offer.getValidityFormatted(secondTextLine.getResources()));
        }
    }

    public class MoreTileHolder extends ViewHolder {

        public MoreTileHolder(View itemView) {
            super(itemView);
        }
    }
}
