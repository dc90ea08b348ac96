/*
 * Adds one extra tile to an offers slider: a heart tile when there are no favorite stores and no
 * offers, otherwise a "more" tile right after the last offer. getItemCount reserves the slot,
 * getItemViewType returns a layout id for it, and onCreateViewHolder inflates that id and attaches
 * the matching click listener. hasNoStores, set by either setter, decides which tile appears.
 */
package com.brivitro.android.slider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivitro.android.R;
import com.brivitro.android.entity.OfferList;
import com.brivitro.android.misc.Debounce;
import com.brivitro.android.offers.OffersAdapter;

public class FavoriteStoresOffersSliderAdapter extends OffersSliderAdapter {
    /**
     * True puts the heart tile at position 0; false puts the more tile after the offers.
     */
    private boolean hasNoStores = false;

    @Nullable
    private OnHeartTileClickListener heartTileClickListener;

    @Nullable
    private OnMoreTileClickListener moreTileClickListener;

    /**
     * Offers are cleared through the parent setOffers, so the flag given here is kept.
     */
    public void setHasNoStores(boolean hasNoStores) {
        this.hasNoStores = hasNoStores;
        // Calls super directly because this class's setOffers would recompute the flag from the
        // null list and set it to true.
        super.setOffers(null);
        notifyDataSetChanged();
    }

    @Override
    public void setOffers(@Nullable OfferList offers) {
        // Null and empty lists both count as no stores.
        hasNoStores = offers == null || offers.isEmpty();
        super.setOffers(offers);
        notifyDataSetChanged();
    }

    public void setHeartTileClickListener(@Nullable OnHeartTileClickListener listener) {
        heartTileClickListener = listener;
    }

    public void setMoreTileClickListener(@Nullable OnMoreTileClickListener listener) {
        moreTileClickListener = listener;
    }

    @Override
    public int getItemCount() {
        int parent = super.getItemCount();

        // Below 30 parent items one slot is added for the tile, so 12 items become 13; at 30 or
        // more no slot is added and no tile appears.
        if (parent < 30) {
            return parent + 1;
        } else {
            return parent;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The heart tile needs all three: the flag, position 0 and no offers.
        if (hasNoStores && position == 0 && getOfferCount() == 0) {
            return R.layout.slider_item_no_fav_stores;
        }

        // A position equal to the offer count is the slot right after the last offer.
        if (!hasNoStores && position == getOfferCount()) {
            return R.layout.slider_item_add_more_fav_stores;
        }

        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public OffersAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // View types here are layout resource ids, so viewType can be inflated as it is.
        View view = layoutInflater.inflate(viewType, parent, false);

        if (viewType == R.layout.slider_item_no_fav_stores) {
            return new HeartViewHolder(view, heartTileClickListener);
        } else if (viewType == R.layout.slider_item_add_more_fav_stores) {
            return new MoreOffersViewHolder(view, moreTileClickListener);
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    private static class MoreOffersViewHolder extends OffersAdapter.ViewHolder {
        public MoreOffersViewHolder(View someView, @Nullable final OnMoreTileClickListener listener) {
            super(someView);

            if (listener != null) {
                // Debounced, and the position is read at click time, so it reflects where the
                // holder sits then.
                someView.setOnClickListener(Debounce.debounce(v -> listener.onMoreTileClick(getAdapterPosition())));
            }
        }
    }

    private static class HeartViewHolder extends OffersAdapter.ViewHolder {
        public HeartViewHolder(View someView, @Nullable final OnHeartTileClickListener listener) {
            super(someView);

            if (listener != null) {
                someView.setOnClickListener(Debounce.debounce(v -> listener.onHeartTileClick()));
            }
        }
    }

    public interface OnHeartTileClickListener {
        void onHeartTileClick();
    }

    public interface OnMoreTileClickListener {
        void onMoreTileClick(int pos);
    }
}
