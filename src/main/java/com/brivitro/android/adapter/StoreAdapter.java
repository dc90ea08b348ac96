/*
 * Binds each store of the adapter's list to a grid cell. onCreateViewHolder inflates the cell, and
 * its ViewHolder looks up the child views once. onBindViewHolder runs the base class's binding
 * first and then setStore. setStore fills title and distance, attaches debounced tap handlers,
 * subscribes to the store's favourite state on the main thread and asks the base class to load the
 * logo last. The favourite subscription is handed to the base holder's setDisposable instead of
 * being kept here.
 */
package com.brivitro.android.adapter;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brivitro.android.R;
import com.brivitro.android.entity.Store;
import com.brivitro.android.misc.Debounce;
import com.brivitro.android.misc.FavoritesManager;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Grid of stores: logo, title and distance, a tap opens the store and the heart toggles it as a
 * favourite. More pages are asked for through the endless adapter's listener.
 */
public class StoreAdapter extends BaseStoreAdapter<StoreAdapter.ViewHolder> {

    public StoreAdapter(FavoritesManager favoritesManager) {
        super(favoritesManager);
    }

    /**
     * False once the loaded stores reach the total the server reported.
     */
    public boolean hasMoreStores() {
        // The adapter keeps no count of its own; the answer comes from the store list.
        return !stores.hasAllStores();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item_store, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The listeners are read from the adapter at bind time, so a cell sees a listener set
        // later only after it is bound again.
        holder.setStore(stores.get(position), favoritesManager, storeClickListener, favoriteStoreClickListener);
    }

    static class ViewHolder extends BaseStoreAdapter.ViewHolder {
        final SimpleDraweeView logo;
        final TextView title;
        final TextView distance;
        final ImageView favoriteButton;
        final ProgressBar progressFavorite;

        ViewHolder(View view) {
            super(view);
            logo = view.findViewById(R.id.store_logo);
            title = view.findViewById(R.id.store_title);
            distance = view.findViewById(R.id.store_distance);
            favoriteButton = view.findViewById(R.id.store_btn_favorite);
            progressFavorite = view.findViewById(R.id.store_progress_favorite);
        }

        void setStore(Store store, FavoritesManager favoritesManager, OnStoreClickListener storeClickListener,
                      OnFavoriteStoreClickListener favoriteStoreClickListener) {
            // A recycled cell would otherwise show the previous store's logo until the new one loads.
            logo.setImageURI((String) null);
            title.setText(store.getTitle());
            distance.setText(store.getDistance(itemView.getResources()));

            // The null check runs at tap time, but it checks the listener captured when the cell
            // was bound.
            itemView.setOnClickListener(Debounce.debounce(v -> {
                if (storeClickListener != null) storeClickListener.onStoreClick(store);
            }));
            favoriteButton.setOnClickListener(Debounce.debounce(v -> {
                if (favoriteStoreClickListener != null) {
                    // Hidden again when isFavored emits the new state.
                    progressFavorite.setVisibility(View.VISIBLE);
                    favoriteStoreClickListener.onFavoriteStoreClick(store);
                }
            }));

            // Every emission hides the spinner and redraws the heart, so a favourite changed
            // elsewhere also updates this cell while it stays bound.
            setDisposable(favoritesManager.isFavored(store)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(isFavorite -> {
                        progressFavorite.setVisibility(View.GONE);
                        Resources resources = itemView.getResources();
                        Drawable favorite = resources.getDrawable(R.drawable.ic_favorite_24dp, null);
                        favorite.setTint(resources.getColor(R.color.ci_primary, null));
                        // A favourite gets the filled icon tinted in the primary colour; any other
                        // state gets the grey outline icon.
                        favoriteButton.setImageDrawable(isFavorite ? favorite
                                : resources.getDrawable(R.drawable.ic_favorite_outline_grey_24dp, null));
                    }));

            // The logo is loaded after the cell was cleared at the top, so the URI reset above
            // cannot undo it.
            loadLogo(store, logo);
        }
    }
}
