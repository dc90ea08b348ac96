/*
 * Horizontal slider adapter that pads its item count up to a minimum, which can be derived from
 * the parent width, and can append a final "more offers" tile. The tile only appears when
 * useNewTiles from OffersAdapter is set. Positions beyond the real offers are left to
 * OffersAdapter, which gets slider_item_empty as its stub layout here. The tile's type, creation
 * and binding are handled by the overrides below, and everything else is delegated to the
 * superclass.
 */
package com.brivitro.android.slider;

import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivitro.android.R;
import com.brivitro.android.misc.Debounce;
import com.brivitro.android.offers.OffersAdapter;

public class OffersSliderAdapter extends OffersAdapter {

    private static final int DEFAULT_ITEM_MINIMUM = 30;
    private static final int ITEM_WIDTH_DP = 158;

    private OnMoreTileClickListener moreTileClickListener;
    private boolean showMoreTile = false;

    /**
     * Lower bound for getItemCount; 30 until changed.
     */
    protected int itemMinimum = DEFAULT_ITEM_MINIMUM;

    public void setItemMinimum(int minimum) {
        // Only notifies on a real change, so repeated calls with the same value trigger no rebind.
        if (itemMinimum != minimum) {
            itemMinimum = minimum;
            notifyDataSetChanged();
        }
    }

    public void setItemMinimumForParentWidth(int width, DisplayMetrics metrics) {
        // With a parent width of 1080 px at density 3, an item is 474 px wide. 1080/474 truncates
        // to 2, and adding 1 gives 3, covering the partly visible item at the edge.
        float itemWidthPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ITEM_WIDTH_DP, metrics);
        setItemMinimum((int) (width / itemWidthPx) + 1);
    }

    public void setMoreOffersTileVisibility(boolean isVisible) {
        // Notifies even when the value is unchanged.
        showMoreTile = isVisible;
        notifyDataSetChanged();
    }

    public void setMoreTileClickListener(OnMoreTileClickListener moreTileClickListener) {
        this.moreTileClickListener = moreTileClickListener;
    }

    @Override
    public int getItemCount() {
        // With 2 offers, minimum 3, new tiles and the tile enabled, the count is max(2, 3) + 1 =
        // 4.
        return Math.max(super.getItemCount(), itemMinimum) + (useNewTiles && showMoreTile ? 1 : 0);
    }

    @Override
    protected int getOfferLayout() {
        return useNewTiles ? super.getOfferLayout() : R.layout.slider_item_offer;
    }

    @Override
    public int getItemViewType(int position) {
        // The tile always takes the last position, after any padding stubs.
        if (useNewTiles && showMoreTile && position == getItemCount() - 1) {
            return R.layout.slider_item_more_offers;
        }

        return super.getItemViewType(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == R.layout.slider_item_more_offers) {
            View moreView = LayoutInflater.from(parent.getContext())
                    .inflate(viewType, parent, false);
            return new MoreTileHolder(moreView);
        }

        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (holder instanceof MoreTileHolder) {
            holder.itemView.setOnClickListener(Debounce.debounce(v -> {
                if (moreTileClickListener != null) {
                    moreTileClickListener.onMoreTileClick();
                }
            }));
            // Touching the tile turns off horizontal scrolling on the superclass's manager.
            // Returning false leaves the event unconsumed, so the click listener still fires.
            holder.itemView.setOnTouchListener((v, event) -> {
                if (manager != null) {
                    manager.setCanScrollHorizontal(false);
                }

                return false;
            });
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    @Override
    protected int getStubLayout() {
        return R.layout.slider_item_empty;
    }

    public interface OnMoreTileClickListener {

        void onMoreTileClick();
    }

    private static class MoreTileHolder extends ViewHolder {

        public MoreTileHolder(View itemView) {
            super(itemView);
        }
    }
}
