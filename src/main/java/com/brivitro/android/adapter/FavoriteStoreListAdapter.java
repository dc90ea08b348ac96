/*
 * Lists favourite stores and lets the user mark some for removal before anything is unfavoured.
 * Binding reads the mark set to choose between the filled, tinted heart and the grey outline, and
 * the heart's click toggles the mark and rebinds the row. completePendingRemoval turns the marks
 * into FavoritesManager removals and drops those rows. setStores replaces the list and forgets
 * marks for stores it no longer contains. Impressions are reported at most once per store for the
 * adapter's lifetime.
 */
package com.brivitro.android.adapter;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brivitro.android.R;
import com.brivitro.android.entity.Store;
import com.brivitro.android.location.FormattedAddress;
import com.brivitro.android.misc.Debounce;
import com.brivitro.android.misc.FavoritesManager;
import com.brivitro.android.misc.Utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The user's favourite stores as a list. Tapping a row's heart only marks the store for removal
 * (tapping again undoes it); the marked stores are unfavoured and dropped from the list when
 * completePendingRemoval is called.
 */
public class FavoriteStoreListAdapter extends RecyclerView.Adapter<FavoriteStoreListAdapter.ViewHolder> {
    private final FavoritesManager favoritesManager;
    private final List<Store> stores = new ArrayList<>();
    /**
     * Insertion-ordered, so removals are issued in the order the stores were marked, and a store
     * can be marked only once.
     */
    private final Set<Store> pendingRemoval = new LinkedHashSet<>();
    /**
     * Stores already reported as impressions; it is never cleared, so setStores does not report
     * them again.
     */
    private final Set<Store> trackedStores = new HashSet<>();
    /**
     * Read only in onCreateViewHolder, so setItemLayout must come before the first rows are
     * created; existing holders keep their layout.
     */
    @LayoutRes private int itemLayout = R.layout.item_storefilter_edit;

    private BaseStoreAdapter.OnStoreClickListener storeClickListener;
    private BaseStoreAdapter.OnStoreImpressionListener storeImpressionListener;

    public FavoriteStoreListAdapter(FavoritesManager favoritesManager) {
        this.favoritesManager = favoritesManager;
    }

    public void setStores(List<Store> stores) {
        this.stores.clear();
        // The stores are copied, so later changes to the caller's list do not reach the adapter.
        this.stores.addAll(stores);
        // Marks for stores missing from the new list are dropped. For example, marks on A and B
        // with a new list of B and C keep only B, so completion never unfavours a store the list
        // no longer shows.
        pendingRemoval.retainAll(stores);
        notifyDataSetChanged();
    }

    public void setItemLayout(@LayoutRes int itemLayout) {
        this.itemLayout = itemLayout;
    }

    public void setStoreClickListener(BaseStoreAdapter.OnStoreClickListener storeClickListener) {
        this.storeClickListener = storeClickListener;
    }

    public void setStoreImpressionListener(BaseStoreAdapter.OnStoreImpressionListener storeImpressionListener) {
        this.storeImpressionListener = storeImpressionListener;
    }

    /**
     * Unfavours every store marked for removal and takes it out of the list.
     */
    public void completePendingRemoval() {
        // With nothing marked, there is no removal and no rebind.
        if (pendingRemoval.isEmpty()) return;

        // Each removal is subscribed on its own and not awaited; a failure is only logged, and the
        // row is dropped from the list anyway.
        for (Store store : pendingRemoval) {
            //noinspection ResultOfMethodCallIgnored
            favoritesManager.remove(store).subscribe(
                    removed -> {},
                    e -> Utils.logThrowable(e, "Failed to remove favorite store"));
        }
        stores.removeAll(pendingRemoval);
        pendingRemoval.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return stores.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Store store = stores.get(position);
        // add returns true only on a store's first bind, so each store reports one impression. The
        // store is recorded even without a listener, so a listener set later never hears about it.
        if (trackedStores.add(store) && storeImpressionListener != null) {
            storeImpressionListener.onStoreImpression(store);
        }

        holder.bind(store, pendingRemoval.contains(store));
        holder.itemView.setOnClickListener(Debounce.debounce(v -> {
            if (storeClickListener != null) storeClickListener.onStoreClick(store);
        }));
        if (holder.favoriteButton != null) {
            holder.favoriteButton.setOnClickListener(v -> {
                // Toggles the mark: removal succeeds when the store was marked, otherwise the
                // store gets marked.
                if (!pendingRemoval.remove(store)) pendingRemoval.add(store);
                // The position is read at click time because the row may have moved since it was
                // bound.
                notifyItemChanged(holder.getAdapterPosition());
            });
        }
    }

    /**
     * Any of these views may be missing from the chosen item layout, so bind checks each one for
     * null.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView logo;
        final TextView title;
        final TextView addressLine1;
        final TextView addressLine2;
        final ImageView favoriteButton;

        ViewHolder(View view) {
            super(view);
            logo = view.findViewById(R.id.store_logo);
            title = view.findViewById(R.id.store_title);
            addressLine1 = view.findViewById(R.id.store_address_line_1);
            addressLine2 = view.findViewById(R.id.store_address_line_2);
            favoriteButton = view.findViewById(R.id.store_btn_favorite);
        }

        void bind(Store store, boolean pendingRemoval) {
            if (title != null) title.setText(store.getTitle());

            FormattedAddress address = store.getFormattedAddress();
            if (addressLine1 != null) addressLine1.setText(address.getAddressLine1());
            if (addressLine2 != null) {
                String line2 = address.getAddressLine2();
                addressLine2.setText(line2);
                // The second address line is hidden when it is null or empty.
                addressLine2.setVisibility(TextUtils.isEmpty(line2) ? View.GONE : View.VISIBLE);
            }

            if (logo != null) {
                // The logo is requested at 100 by 100; without a logo the image is cleared.
                logo.setImageURI(store.getLogo() != null ? store.getLogo().getUrl(100, 100) : null);
            }

            if (favoriteButton != null) {
                Resources resources = itemView.getResources();
                Drawable favorite = resources.getDrawable(R.drawable.ic_favorite_24dp, null);
                favorite.setTint(resources.getColor(R.color.ci_primary, null));
                // A marked store shows the grey outline; otherwise it shows the filled heart
                // tinted with the primary colour.
                favoriteButton.setImageDrawable(pendingRemoval
                        ? resources.getDrawable(R.drawable.ic_favorite_outline_grey_24dp, null)
                        : favorite);
            }
        }
    }
}
