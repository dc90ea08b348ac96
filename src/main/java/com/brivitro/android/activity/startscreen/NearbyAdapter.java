/*
 * Feeds the nearby start screen list with these rows: a top-offers slider at the top, one card per
 * store with its own offers slider, a progress row while loading, and a fallback row when nothing
 * is found. Callers push data in through setTopOffers, addStore and noMoreStores, which edit the
 * entries list and send the matching insert, change or remove notifications. Two loaded flags
 * decide when the progress row may go and when an empty list turns into the fallback. Each entry's
 * view type is the layout it inflates, and its id backs the stable ids. Clicks from the nested
 * sliders come back through private handlers, which tag a referrer on the tracker before calling
 * the registered listeners.
 */
package com.brivitro.android.activity.startscreen;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brivitro.android.R;
import com.brivitro.android.adapter.BaseStoreAdapter;
import com.brivitro.android.adapter.EndlessAdapter;
import com.brivitro.android.brochure.SharedBrochurePreview;
import com.brivitro.android.entity.Brochure;
import com.brivitro.android.entity.OfferList;
import com.brivitro.android.entity.Product;
import com.brivitro.android.entity.Store;
import com.brivitro.android.location.FormattedAddress;
import com.brivitro.android.misc.Debounce;
import com.brivitro.android.misc.FavoritesManager;
import com.brivitro.android.misc.Settings;
import com.brivitro.android.misc.Utils;
import com.brivitro.android.offers.OffersAdapter;
import com.brivitro.android.slider.OffersSliderAdapter;
import com.brivitro.android.slider.ProductsSliderAdapter;
import com.brivitro.android.slider.SliderSnapHelper;
import com.brivitro.android.slider.StoreOffersSliderAdapter;
import com.brivitro.android.tracking.Tracker;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class NearbyAdapter extends EndlessAdapter<NearbyAdapter.ViewHolder> {
    private final FavoritesManager favoritesManager;
    private final Tracker tracker;
    private final Settings settings;

    /**
     * Rows in display order, starting with a single progress row; once the progress row is gone, a
     * top offers entry, if any, sits at index 0.
     */
    private List<Entry> entries = new ArrayList<>();
    /**
     * Each flag is set once its data source has reported, with or without results. The progress
     * row is dropped only after top offers have reported, and the fallback needs both flags.
     */
    private boolean topOffersLoaded = false, storesLoaded = false;

    private BaseStoreAdapter.OnStoreClickListener storeClickListener;
    private BaseStoreAdapter.OnStoreImpressionListener storeImpressionListener;
    private BaseStoreAdapter.OnFavoriteStoreClickListener favoriteStoreClickListener;
    private OffersAdapter.OnOfferImpressionListener offerImpressionListener;
    private OffersAdapter.OnProductClickListener productClickListener;
    private OffersAdapter.OnBrochureClickListener brochureClickListener;
    private OffersSliderAdapter.OnMoreTileClickListener moreTopOffersClickListener;
    private OnMoreStoreOffersClickListener moreStoreOffersClickListener;
    private OfferView.OnReloadListener reloadListener;

    /**
     * Zero until setItemMinimumForParentWidth is called; binding passes the width on only when it
     * is positive.
     */
    private int currentParentWidth;
    private DisplayMetrics currentDisplayMetrics;

    /**
     * Store ids already reported to the impression listener, so each store is reported once until
     * reload clears the set.
     */
    private Set<Long> storeImpressions = new HashSet<>();

    public NearbyAdapter(FavoritesManager favoritesManager, Tracker tracker, Settings settings) {
        // Stable ids come from each entry's getId, so ids must be distinct across rows.
        setHasStableIds(true);
        this.favoritesManager = favoritesManager;
        this.tracker = tracker;
        this.settings = settings;
        this.entries.add(new NearbyAdapter.ProgressBarEntry());
    }

    /**
     * @param topOffers nullable top offers
     * @return true if the fallback has been shown
     */
    public boolean setTopOffers(OfferList topOffers) {
        topOffersLoaded = true;

        // Null or empty offers still count as loaded but add no row; whether the fallback appears
        // then depends on the stores state.
        if (topOffers == null || topOffers.isEmpty()) {
            return showFallback();
        } else {
            // Runs before the index 0 check, so the progress row is not mistaken for the slot of
            // the top offers.
            dropProgressbar();

            // A later call with offers updates the existing slider in place instead of adding a
            // second one.
            if (!entries.isEmpty() && entries.get(0) instanceof NearbyAdapter.TopOffersEntry) {
                ((NearbyAdapter.TopOffersEntry) entries.get(0)).offers = topOffers;
                notifyItemChanged(0);
            } else {
                // Inserted at 0 even if stores were appended first, e.g. [store A, store B]
                // becomes [top offers, store A, store B].
                entries.add(0, new NearbyAdapter.TopOffersEntry(topOffers));
                notifyItemInserted(0);
            }

            return false;
        }
    }

    public void addStore(Store store, OfferList offers) {
        // Removes the progress row only if top offers have already reported; before that, stores
        // are appended after it, so it stays on top.
        dropProgressbar();

        storesLoaded = true;

        // Reading the size before adding gives the index of the new row.
        final int position = entries.size();
        entries.add(new NearbyAdapter.StoreEntry(store, offers));
        notifyItemInserted(position);
    }

    /**
     * @return true if the fallback has been shown
     */
    public boolean noMoreStores() {
        // If top offers have also reported and no row remains, the list becomes just the fallback
        // row.
        storesLoaded = true;
        return showFallback();
    }

    public void setReloadListener(OfferView.OnReloadListener listener) {
        this.reloadListener = listener;
    }

    public void setStoreImpressionListener(BaseStoreAdapter.OnStoreImpressionListener listener) {
        this.storeImpressionListener = listener;
    }

    public void setStoreClickListener(BaseStoreAdapter.OnStoreClickListener listener) {
        this.storeClickListener = listener;
    }

    public void setFavoriteStoreClickListener(BaseStoreAdapter.OnFavoriteStoreClickListener listener) {
        this.favoriteStoreClickListener = listener;
    }

    public void setOfferImpressionListener(OffersAdapter.OnOfferImpressionListener listener) {
        this.offerImpressionListener = listener;
    }

    public void setProductClickListener(OffersAdapter.OnProductClickListener listener) {
        this.productClickListener = listener;
    }

    public void setBrochureClickListener(OffersAdapter.OnBrochureClickListener listener) {
        this.brochureClickListener = listener;
    }

    public void setMoreTopOffersClickListener(OffersSliderAdapter.OnMoreTileClickListener listener) {
        this.moreTopOffersClickListener = listener;
    }

    public void setMoreStoreOffersClickListener(OnMoreStoreOffersClickListener listener) {
        this.moreStoreOffersClickListener = listener;
    }

    /**
     * Stored and applied to holders as they are bound; holders already on screen keep their old
     * sizing until they are rebound.
     */
    public void setItemMinimumForParentWidth(int parentWidth, DisplayMetrics displayMetrics) {
        currentParentWidth = parentWidth;
        currentDisplayMetrics = displayMetrics;
    }

    public int getItemCount() {
        return this.entries.size();
    }

    public long getItemId(int position) {
        return this.entries.get(position).getId();
    }

    public int getItemViewType(int position) {
        return entries.get(position).getViewType();
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is itself a layout resource id, so it can be inflated directly.
        View v = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);

        ViewHolder vh;
        if (viewType == R.layout.item_top_offer_slider) {
            // Product clicks are wrapped so that each slider tags its own referrer before reaching
            // the screen's listener.
            vh = new NearbyAdapter.TopOffersViewHolder(v, offerImpressionListener, product -> onProductClick(product, "nearby.topslider"), this::onMoreTopOffersClick);
        } else if (viewType == R.layout.item_store_with_offers) {
            vh = new NearbyAdapter.StoreViewHolder(v, storeClickListener, favoriteStoreClickListener, offerImpressionListener, product -> onProductClick(product, "nearby.storeslider"), (brochure, page, preview) -> onBrochureClick(brochure, page, preview, "nearby.storeslider"), this::onMoreStoreOffersClick, favoritesManager, settings);
        } else if (viewType == R.layout.item_failure_content) {
            vh = new NearbyAdapter.FallbackViewHolder(v);
        } else {
            // The progress row, or any other type, gets a plain holder with nothing to bind.
            vh = new NearbyAdapter.ViewHolder(v);
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // Sizing is skipped until a positive parent width has been set.
        if (currentParentWidth > 0) {
            holder.setItemMinimumForParentWidth(currentParentWidth, currentDisplayMetrics);
        }

        // The entry at this position produced the view type the holder was created for, so the
        // cast to the matching entry type holds.
        if (holder instanceof TopOffersViewHolder) {
            ((TopOffersViewHolder) holder).setOffers(((NearbyAdapter.TopOffersEntry) entries.get(position)).offers);
        } else if (holder instanceof StoreViewHolder) {
            StoreEntry entry = (StoreEntry) entries.get(position);
            ((StoreViewHolder) holder).setStore(entry.store, entry.offers);

            // A store's first bind reports an impression, and rebinding after scrolling does not,
            // because its id is already in the set. Without a listener nothing is recorded, so
            // those stores can still be reported once a listener is set.
            if (storeImpressionListener != null && !storeImpressions.contains(entry.store.getId())) {
                storeImpressions.add(entry.store.getId());
                storeImpressionListener.onStoreImpression(entry.store);
            }
        } else if (holder instanceof FallbackViewHolder) {
            ((FallbackViewHolder) holder).setReloadListener(this::reload);
        }
    }

    private void onProductClick(Product product, String referrer) {
        if (productClickListener != null) {
            // The referrer is set only when a listener exists, just before the click is forwarded.
            tracker.setNextReferrerElement(referrer);
            productClickListener.onProductClick(product);
        }
    }

    private void onBrochureClick(Brochure brochure, Brochure.PageList.Page page, SharedBrochurePreview preview,
                                 String referrer) {
        if (brochureClickListener != null) {
            tracker.setNextReferrerElement(referrer);
            brochureClickListener.onBrochureClick(brochure, page, preview);
        }
    }

    private void onMoreTopOffersClick() {
        if (moreTopOffersClickListener != null) {
            moreTopOffersClickListener.onMoreTileClick();
        }
    }

    private void onMoreStoreOffersClick(Store store) {
        if (moreStoreOffersClickListener != null) {
            moreStoreOffersClickListener.onMoreStoreOffersClick(store);
        }
    }

    /**
     * @return true if the fallback entry has been added
     */
    private boolean showFallback() {
        // The progress row is removed only when both sources have reported; while one is pending,
        // the list stays non-empty and no fallback is added.
        if (storesLoaded && topOffersLoaded) {
            dropProgressbar();
        }

        // Empty here means both sources finished without producing a row. Example:
        // setTopOffers(null) first returns false because the progress row remains; a later
        // noMoreStores with no stores removes that row, adds the fallback and returns true.
        if (entries.isEmpty()) {
            entries.add(new NearbyAdapter.FallbackEntry());
            notifyItemInserted(0);
            return true;
        } else {
            return false;
        }
    }

    private void dropProgressbar() {
        // Only index 0 is checked, since the progress row is either first or absent.
        if (topOffersLoaded && !entries.isEmpty() && entries.get(0) instanceof NearbyAdapter.ProgressBarEntry) {
            entries.remove(0);
            notifyItemRemoved(0);
        }
    }

    private void reload() {
        // Puts the list back into its loading state and forgets reported impressions before asking
        // the screen to load again.
        entries.clear();
        entries.add(new NearbyAdapter.ProgressBarEntry());
        storeImpressions.clear();
        // A full refresh, because the whole list was replaced.
        notifyDataSetChanged();

        if (reloadListener != null) {
            reloadListener.onReload();
        }
    }

    public interface OnMoreStoreOffersClickListener {
        void onMoreStoreOffersClick(Store store);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Only holders that contain a nested slider override this.
         */
        public void setItemMinimumForParentWidth(int parentWidth, DisplayMetrics displayMetrics) {
            // default no-op implementation
        }
    }

    static class TopOffersViewHolder extends NearbyAdapter.ViewHolder {
        @BindView(R.id.slider)
        RecyclerView slider;

        @BindView(R.id.header)
        TextView header;

        @BindView(R.id.stores_header)
        TextView storesHeader;

        private final ProductsSliderAdapter adapter;

        public TopOffersViewHolder(View itemView, OffersAdapter.OnOfferImpressionListener offerImpressionListener, OffersAdapter.OnProductClickListener productClickListener, OffersSliderAdapter.OnMoreTileClickListener moreTileClickListener) {
            super(itemView);
            // Fields must be bound before the slider below is configured.
            ButterKnife.bind(this, itemView);

            SliderSnapHelper.setupRecyclerViewAsSlider(this.slider);
            this.adapter = new ProductsSliderAdapter();
            adapter.setOfferImpressionListener(offerImpressionListener);
            adapter.setProductClickListener(productClickListener);
            adapter.setMoreTileClickListener(moreTileClickListener);
            adapter.setUseNewTiles(true, true);
            slider.setAdapter(adapter);
        }

        public void setItemMinimumForParentWidth(int parentWidth, DisplayMetrics displayMetrics) {
            adapter.setItemMinimumForParentWidth(parentWidth, displayMetrics);
        }

        public void setOffers(OfferList offers) {
            // The more-offers tile shows only when the total exceeds 8: a total of 12 shows it,
            // and exactly 8 does not.
            adapter.setMoreOffersTileVisibility(offers.getTotal() > 8);
            adapter.setOffers(offers);
        }
    }

    static class StoreViewHolder extends NearbyAdapter.ViewHolder {
        private final BaseStoreAdapter.OnStoreClickListener storeClickListener;
        private final BaseStoreAdapter.OnFavoriteStoreClickListener favoriteStoreClickListener;
        private OnMoreStoreOffersClickListener moreTileClickListener;
        private final FavoritesManager favoritesManager;
        private final Settings settings;

        @BindView(R.id.slider)
        RecyclerView slider;

        @BindView(R.id.store_view_main)
        CardView store;

        @BindView(R.id.store_logo)
        SimpleDraweeView storeLogo;

        @BindView(R.id.store_title)
        TextView storeTitle;

        @BindView(R.id.store_btn_favorite)
        ImageButton storeFavorite;

        @BindView(R.id.store_progress_favorite)
        View storeProgressFavorite;

        @BindView(R.id.store_address_line_1)
        TextView storeAddressLine1;

        @BindView(R.id.store_address_line_2)
        TextView storeAddressLine2;

        @BindView(R.id.store_distance)
        TextView storeDistance;

        private final OffersSliderAdapter adapter;

        private Disposable favoriteDisposable;

        public StoreViewHolder(View itemView, BaseStoreAdapter.OnStoreClickListener storeClickListener, BaseStoreAdapter.OnFavoriteStoreClickListener favoriteStoreClickListener, OffersAdapter.OnOfferImpressionListener offerImpressionListener, OffersAdapter.OnProductClickListener productClickListener, OffersAdapter.OnBrochureClickListener brochureClickListener, OnMoreStoreOffersClickListener moreTileClickListener, FavoritesManager favoritesManager, Settings settings) {
            super(itemView);
            this.storeClickListener = storeClickListener;
            this.favoriteStoreClickListener = favoriteStoreClickListener;
            this.moreTileClickListener = moreTileClickListener;
            this.favoritesManager = favoritesManager;
            this.settings = settings;

            // Binding happens after the constructor arguments are stored and before the card and
            // slider fields are used below.
            ButterKnife.bind(this, itemView);

            DisplayMetrics dm = itemView.getResources().getDisplayMetrics();
            // Dimensions are converted from dp to pixels with the screen density, e.g. at density
            // 2 an 8 dp radius becomes 16 px.
            store.setRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, dm));
            store.setCardElevation(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, dm));

            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, dm);
            // Adds 8 dp above and below each store card, converted the same way.
            itemView.setPadding(0, padding, 0, padding);

            SliderSnapHelper.setupRecyclerViewAsSlider(slider);
            this.adapter = new StoreOffersSliderAdapter();
            adapter.setOfferImpressionListener(offerImpressionListener);
            adapter.setProductClickListener(productClickListener);
            adapter.setBrochureClickListener(brochureClickListener);
            adapter.setUseNewTiles(true, true);
            slider.setAdapter(adapter);
        }

        @Override
        public void setItemMinimumForParentWidth(int parentWidth, DisplayMetrics displayMetrics) {
            adapter.setItemMinimumForParentWidth(parentWidth, displayMetrics);
        }

        public void setStore(Store store, OfferList offers) {
            adapter.setMoreOffersTileVisibility(offers.getTotal() > 8);
            // The listener is replaced on every bind, so the tile opens the store currently shown
            // by this recycled holder.
            adapter.setMoreTileClickListener(() -> moreTileClickListener.onMoreStoreOffersClick(store));
            adapter.setOffers(offers);

            storeLogo.setImageURI((String) null); // To evict possible previous image in recycled view
            storeTitle.setText(store.getTitle());

            FormattedAddress address = store.getFormattedAddress();
            storeAddressLine1.setText(address.getAddressLine1());

            String addressLine2 = address.getAddressLine2();
            // A null or empty second address line is hidden rather than leaving a blank line.
            if (!TextUtils.isEmpty(addressLine2)) {
                storeAddressLine2.setText(addressLine2);
                storeAddressLine2.setVisibility(View.VISIBLE);
            } else {
                storeAddressLine2.setVisibility(View.GONE);
            }

            storeFavorite.setVisibility(View.VISIBLE);
            storeDistance.setText(store.getDistance(storeDistance.getContext().getResources()));

            // Without a logo, the image stays cleared from the step above.
            loadLogo(store);

            // Replaced on every bind so the debounced click reports the store just bound.
            this.store.setOnClickListener(Debounce.debounce((v) -> {
                if (storeClickListener != null) {
                    storeClickListener.onStoreClick(store);
                }
            }));

            Resources resources = itemView.getResources();
            // A filled heart tinted with the primary color marks a favorite, and a grey outline
            // marks a store that is not a favorite.
            Drawable favoriteDrawable =
                    resources.getDrawable(R.drawable.ic_favorite_24dp, null);
            favoriteDrawable.setTint(resources.getColor(R.color.ci_primary
                    , null));

            Drawable favoriteOutlineDrawable =
                    resources.getDrawable(R.drawable.ic_favorite_outline_grey_24dp, null);

            // Cancels the subscription from the previous bind, so a recycled holder does not
            // receive favorite state for an earlier store.
            if (favoriteDisposable != null) {
                favoriteDisposable.dispose();
            }

            // Results are delivered on the main thread because the handler changes views.
            favoriteDisposable =
                    favoritesManager.isFavored(store)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe((isFavored) -> {
                                // The click handler is reinstalled on each emission, so the push
                                // prompt gets the latest favored state.
                                storeFavorite.setOnClickListener(Debounce.debounce(v -> {
                                    if (favoriteStoreClickListener != null) {
                                        // The progress indicator stays visible until the next
                                        // favorite state emission hides it.
                                        storeProgressFavorite.setVisibility(View.VISIBLE);
                                        favoriteStoreClickListener.onFavoriteStoreClick(store);
                                        Utils.showEnablePushNotificationPopupIfRequired(itemView.getContext(), settings,
                                                store.getCompany().title, isFavored);
                                    }
                                }));

                                // Each emission ends any pending progress state and shows the icon
                                // that matches the state.
                                storeProgressFavorite.setVisibility(View.GONE);
                                storeFavorite
                                        .setImageDrawable(isFavored ?
                                                favoriteDrawable :
                                                favoriteOutlineDrawable);
                            });
        }

        private void loadLogo(final Store store) {
            if (store.getLogo() == null) {
                return;
            }

            ViewTreeObserver vto = storeLogo.getViewTreeObserver();

            // The measured width is unknown until layout, so loading waits for the first pre-draw
            // pass.
            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removed at once, so the load runs once per loadLogo call.
                    storeLogo.getViewTreeObserver().removeOnPreDrawListener(this);
                    // The width is used as the minimum height and as both requested image
                    // dimensions, so the logo area is square; a width of 120 px requests a 120 by
                    // 120 image.
                    int size = storeLogo.getMeasuredWidth();
                    storeLogo.setMinimumHeight(size);
                    storeLogo.setImageURI(store.getLogo().getUrl(size, size));
                    // Returning true lets the current frame draw.
                    return true;
                }
            });
        }
    }

    static class FallbackViewHolder extends NearbyAdapter.ViewHolder {
        public FallbackViewHolder(View itemView) {
            super(itemView);
            itemView.setVisibility(View.VISIBLE);
        }

        public void setReloadListener(OfferView.OnReloadListener listener) {
            // The whole row is the reload target, debounced against repeated taps.
            itemView.setOnClickListener(Debounce.debounce(v -> listener.onReload()));
        }
    }

    private interface Entry {
        /**
         * Used for stable ids, so each row needs an id that no other row shares.
         */
        long getId();

        int getViewType();
    }

    private static class TopOffersEntry implements Entry {
        OfferList offers;

        public TopOffersEntry(OfferList offers) {
            this.offers = offers;
        }

        public long getId() {
            // The id follows the hash code of the offer list object held here.
            return offers.hashCode();
        }

        public int getViewType() {
            return R.layout.item_top_offer_slider;
        }
    }

    private static class StoreEntry implements Entry {
        Store store;
        OfferList offers;

        public StoreEntry(Store store, OfferList offers) {
            this.store = store;
            this.offers = offers;
        }

        public long getId() {
            // The store's own id keeps each row's identity fixed as more stores are appended.
            return store.getId();
        }

        public int getViewType() {
            return R.layout.item_store_with_offers;
        }
    }

    private static class FallbackEntry implements Entry {
        /**
         * A fixed id for the single fallback row, different from the progress row's id.
         */
        private static final long ID = 2131558549L;

        public long getId() {
            return ID;
        }

        public int getViewType() {
            return R.layout.item_failure_content;
        }
    }

    private static class ProgressBarEntry implements Entry {
        /**
         * A fixed id for the single progress row.
         */
        private static final long ID = 2131558569L;

        public long getId() {
            return ID;
        }

        public int getViewType() {
            return R.layout.item_progressbar;
        }
    }
}
