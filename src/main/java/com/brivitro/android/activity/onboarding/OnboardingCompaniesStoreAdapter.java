/*
 * A RecyclerView adapter for onboarding company tiles. Each tile shows a logo and a heart button
 * whose icon and elevation follow the store's favorite state. The store list, favoritesManager and
 * click listener come from BaseStoreAdapter. onBindViewHolder runs the base binding first and then
 * setStore. setStore wires a debounced tap that shows a spinner and hands the store to the
 * listener. It also subscribes to the favorite stream, so each emission swaps the icon, hides the
 * spinner and sets the elevation.
 */
package com.brivitro.android.activity.onboarding;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brivitro.android.R;
import com.brivitro.android.adapter.BaseStoreAdapter;
import com.brivitro.android.entity.Store;
import com.brivitro.android.misc.Debounce;
import com.brivitro.android.misc.FavoritesManager;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class OnboardingCompaniesStoreAdapter extends BaseStoreAdapter<OnboardingCompaniesStoreAdapter.ViewHolder> {

    /**
     * Tile elevations: 15 when not favored and 45 when favored, applied through ViewCompat.
     */
    private static final float NEUTRAL_STATE_ELEVATION = 15f;
    private static final float PRESS_STATE_ELEVATION = 45f;


    public OnboardingCompaniesStoreAdapter(FavoritesManager favoritesManager) {
        super(favoritesManager);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.favorite_company_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Manager and listener are passed on every bind because a holder is reused for other
        // positions.
        holder.setStore(stores.get(position), favoritesManager, favoriteStoreClickListener);
    }

    static class ViewHolder extends BaseStoreAdapter.ViewHolder {
        @BindView(R.id.company_logo) SimpleDraweeView companyLogo;
        @BindView(R.id.store_btn_favorite) ImageView favoriteButton;
        @BindView(R.id.store_progress_favorite) ProgressBar progressFavorite;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void setStore(Store store, FavoritesManager favoritesManager, OnFavoriteStoreClickListener clickListener) {
            companyLogo.setImageURI((String) null); // clear the previous logo before loading the new one

            // The listener is captured at bind time; if it was null then, taps do nothing and the
            // spinner stays hidden.
            favoriteButton.setOnClickListener(Debounce.debounce(v -> {
                if (clickListener != null) {
                    // The spinner stays visible until the favorite stream emits again and hides
                    // it.
                    progressFavorite.setVisibility(View.VISIBLE);
                    clickListener.onFavoriteStoreClick(store);
                }
            }));

            // The stream keeps emitting as favorites change, so the icon updates without a rebind;
            // setDisposable in the base holder takes the subscription.
            setDisposable(favoritesManager.isFavored(store)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(isFavorite -> {
                        progressFavorite.setVisibility(View.GONE);

                        Resources resources = itemView.getResources();
                        Drawable favoriteDrawable = resources.getDrawable(R.drawable.ic_favorite_24dp, null);
                        favoriteDrawable.setTint(resources.getColor(R.color.ci_primary, null));
                        Drawable unFavoriteDrawable = resources.getDrawable(R.drawable.ic_favorite_outline_grey_24dp, null);

                        // Example: a favored store gets the filled heart tinted ci_primary and
                        // elevation 45, and any other store gets the grey outline and elevation
                        // 15.
                        favoriteButton.setImageDrawable(isFavorite ? favoriteDrawable : unFavoriteDrawable);

                        ViewCompat.setElevation(itemView, isFavorite ? PRESS_STATE_ELEVATION : NEUTRAL_STATE_ELEVATION);
                    }));

            loadLogo(store, companyLogo);
        }
    }
}
