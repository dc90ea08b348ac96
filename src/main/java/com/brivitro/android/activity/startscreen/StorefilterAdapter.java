/*
 * Feeds a RecyclerView with a fixed edit entry at position 0 followed by one row per store, so
 * adapter position p shows store p-1. One active position gets the primary title color and the
 * rest dark grey; new-offer counts are kept in an array parallel to the store list and drive each
 * row's badge. Stable ids are 0 for the edit row and the store id otherwise, and row taps reach
 * the two listeners through debounced click handlers.
 */
package com.brivitro.android.activity.startscreen;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brivitro.android.R;
import com.brivitro.android.entity.Store;
import com.brivitro.android.misc.Debounce;

import java.util.Collections;
import java.util.List;

class StorefilterAdapter extends RecyclerView.Adapter<StorefilterAdapter.ViewHolder> {

    private OnEditModeSelectedListener editModeSelectedListener;
    private OnStoreSelectedListener storeSelectedListener;
    private List<Store> stores = Collections.emptyList();
    /**
     * Always the same length as stores; setStores replaces both together and zeroes every count.
     */
    private long[] newOfferCounts = {};
    /**
     * Defaults to the first store row; with no stores that position does not exist and no row is
     * highlighted.
     */
    private int activePosition = 1;

    public StorefilterAdapter() {
        setHasStableIds(true);
    }

    @Override
    public StorefilterAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_storefilter_store, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(StorefilterAdapter.ViewHolder holder, int position) {
        // Row 0 never touches stores, so the list index is always position minus one.
        if (position == 0) {
            holder.setupAsEdit(editModeSelectedListener);
        } else {
            holder.setStore(stores.get(position - 1), storeSelectedListener);
            holder.updateBadge(newOfferCounts[position - 1]);
        }

        if (position == activePosition) {
            holder.setActive();
        } else {
            holder.setInactive();
        }
    }

    @Override
    public long getItemId(int position) {
        if(position == 0) {
            return 0;
        }

        return stores.get(position - 1).getId();
    }

    @Override
    public int getItemCount() {
        // Plus one for the edit row, so an empty list still shows one item.
        return 1 + stores.size();
    }

    public void setEditModeSelectedListener(OnEditModeSelectedListener listener) {
        this.editModeSelectedListener = listener;
    }

    public void setStoreSelectedListener(OnStoreSelectedListener listener) {
        this.storeSelectedListener = listener;
    }

    public void setStores(List<Store> stores) {
        // An equal list returns early, keeping rows and badge counts; a null list becomes empty.
        if (stores == null || !stores.equals(this.stores)) {
            this.stores = stores != null ? stores : Collections.emptyList();
            this.newOfferCounts = new long[stores != null ? stores.size() : 0];
            notifyDataSetChanged();
        }
    }

    public Store getStore(int position) {
        // Takes a list index, not an adapter position.
        return stores.get(position);
    }

    public int getStorePosition(Store store) {
        // Returns an adapter position; a store not in the list gives -1 + 1 = 0, the edit row.
        return stores.indexOf(store) + 1;
    }

    public Store getActiveStore() {
        // Null while the edit row is active.
        return activePosition == 0 ? null : stores.get(activePosition - 1);
    }

    public void setActiveStore(Store store) {
        // A store not in the list yields index -1 and so activates the edit row.
        setActiveStore(stores.indexOf(store));
    }

    public void setActiveStore(int position) {
        setActivePosition(position + 1);
    }

    public void setEditActive() {
        setActivePosition(0);
    }

    public void setNewOfferCount(long storeId, long newOffers) {
        // Linear scan by id: the first match is updated and rebound at i + 1, and an unknown id
        // changes nothing.
        for(int i = 0; i < stores.size(); i++) {
            if(stores.get(i).getId() == storeId) {
                newOfferCounts[i] = newOffers;
                notifyItemChanged(i + 1);
                return;
            }
        }
    }

    private void setActivePosition(int position) {
        int oldActivePosition = activePosition;
        activePosition = position;
        // Both old and new rows are rebound so the highlight moves.
        notifyItemChanged(oldActivePosition);
        notifyItemChanged(activePosition);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Converted to pixels once per holder, e.g. at density 3.0 a 32 dp logo requests a 96 px
         * image.
         */
        private static final int LOGO_SIZE_DP = 32;
        private final int logoSize;

        @BindColor(R.color.ci_primary)
        int ciPrimary;
        @BindColor(R.color.ci_grey_dark)
        int ciGreyDark;

        @BindView(R.id.store_logo)
        SimpleDraweeView logo;
        @BindView(R.id.store_title)
        TextView title;
        @BindView(R.id.store_badge)
        TextView badge;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            logoSize = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, LOGO_SIZE_DP, itemView.getResources().getDisplayMetrics()
            );

            logo.getHierarchy().setPlaceholderImage(R.drawable.ic_store_disabled_24dp);
            logo.getHierarchy().setFailureImage(R.drawable.ic_store_disabled_24dp);
        }

        public void setupAsEdit(OnEditModeSelectedListener listener) {
            title.setText(R.string.overview);
            logo.setImageResource(R.drawable.ic_settings_disabled_24dp);
            // The listener is captured at bind time, so a new one set later applies only after the
            // row is rebound.
            itemView.setOnClickListener(Debounce.debounce(v -> {
                if (listener != null) {
                    listener.onEditModeSelected();
                }
            }));

            // The edit row has no offer count, so its badge is always hidden.
            badge.setVisibility(View.GONE);
        }

        public void setStore(Store store, OnStoreSelectedListener listener) {
            // Holders are recycled, so the previous store's image is cleared before the new one
            // loads.
            logo.setImageURI((String) null);

            itemView.setOnClickListener(Debounce.debounce(v -> {
                if (listener != null) {
                    listener.onStoreSelected(store);
                }
            }));

            title.setText(store.getTitle());

            if (store.getLogo() == null) {
                logo.setActualImageResource(R.drawable.ic_store_disabled_24dp);
            } else {
                logo.setImageURI(store.getLogo().getUrl(logoSize, logoSize));
            }
        }

        public void setActive() {
            title.setTextColor(ciPrimary);
        }

        public void setInactive() {
            title.setTextColor(ciGreyDark);
        }

        public void updateBadge(long newOfferCount) {
            // Zero hides the badge; any other count is shown as its decimal text.
            if (newOfferCount == 0) {
                badge.setVisibility(View.GONE);
            } else {
                badge.setText(String.valueOf(newOfferCount));
                badge.setVisibility(View.VISIBLE);
            }
        }
    }

    public interface OnEditModeSelectedListener {
        void onEditModeSelected();
    }

    public interface OnStoreSelectedListener {
        void onStoreSelected(Store store);
    }
}
