/*
 * Builds the start screen as a vertical scroll container that holds three offer carousels (popular
 * brochures, popular products, offers from favorite stores), a grid of stores, an ad and a story
 * strip, and serves as the view for the matching presenters. The constructor injects dependencies,
 * inflates the layout, binds child views and wraps each section in an OfferSlider or
 * StoresViewHolder, which switch between loading, loaded and fallback states. Presenters arrive
 * through setters or, for favorite-store offers, the constructor, and update the sections through
 * the View interface methods. Attaching to the window wires click listeners and attaches
 * presenters, detaching releases them, and tapping a fallback calls that section's reload
 * listener.
 */
package com.brivitro.android.activity.startscreen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentavio.storyly.StorylyView;
import com.brivitro.android.R;
import com.brivitro.android.adapter.BaseStoreAdapter;
import com.brivitro.android.adapter.StoreAdapter;
import com.brivitro.android.brochure.NextBrochureModel;
import com.brivitro.android.brochure.SharedBrochurePreview;
import com.brivitro.android.dagger.ComponentProvider;
import com.brivitro.android.entity.Brochure;
import com.brivitro.android.entity.OfferList;
import com.brivitro.android.entity.Product;
import com.brivitro.android.entity.Store;
import com.brivitro.android.entity.StoreList;
import com.brivitro.android.feature.RuntimeToggles;
import com.brivitro.android.misc.BrochureBadgeType;
import com.brivitro.android.misc.Debounce;
import com.brivitro.android.misc.NextBrochureUtils;
import com.brivitro.android.misc.TaggedBrochureUtils;
import com.brivitro.android.offers.OffersAdapter;
import com.brivitro.android.slider.BrochureSliderAdapter;
import com.brivitro.android.slider.BrochureSliderPresenter;
import com.brivitro.android.slider.FavoriteStoresOffersSliderAdapter;
import com.brivitro.android.slider.FavoriteStoresOffersSliderPresenter;
import com.brivitro.android.slider.ProductSliderPresenter;
import com.brivitro.android.slider.ProductsSliderAdapter;
import com.brivitro.android.slider.SliderSnapHelper;
import com.brivitro.android.startup.ActivityLauncher;
import com.brivitro.android.store.StoresPresenter;
import com.brivitro.android.story.StoryManager;
import com.brivitro.android.tracking.Tracker;

/**
 * A view that shows several groups of offers arranged as horizontal carousels.
 */
@SuppressLint("ViewConstructor")
public final class OfferView extends NestedScrollView implements
        BrochureSliderPresenter.View,
        ProductSliderPresenter.View,
        FavoriteStoresOffersSliderPresenter.View,
        StoresPresenter.View,
        BaseStoreAdapter.OnFavoriteStoreClickListener,
        BaseStoreAdapter.OnStoreClickListener {

    /**
     * Starts the brochure, product, store and list screens reached from this view.
     */
    @Inject
    ActivityLauncher activityLauncher;

    @Inject
    Tracker tracker;

    /**
     * Used once, at the end of the constructor, so injection must already have happened there.
     */
    @Inject
    AdPresenterFactory adPresenterFactory;

    /**
     * Read in the constructor for the brochure adapter flags and again each time a brochure is
     * opened.
     */
    @Inject
    RuntimeToggles runtimeToggles;

    private final BrochureSliderAdapter brochuresAdapter;
    private final ProductsSliderAdapter productsAdapter;
    private final FavoriteStoresOffersSliderAdapter favoriteStoresOffersAdapter;
    /**
     * Injected rather than created here; it is taken off its RecyclerView on detach and put back
     * on attach.
     */
    @Inject
    StoreAdapter storesPreviewAdapter;

    /**
     * Null until setBrochuresSliderPresenter is called; onDetachedFromWindow checks for that.
     */
    private BrochureSliderPresenter brochuresPresenter;
    private ProductSliderPresenter productsPresenter;
    /**
     * May be null; then the favorite-store section is hidden and every hook that uses it is
     * skipped.
     */
    private final FavoriteStoresOffersSliderPresenter favoriteStoresOffersPresenter;
    /**
     * Must be set through setStoresPresenter before a store's favorite toggle is clicked, since
     * onFavoriteStoreClick calls it directly.
     */
    private StoresPresenter storesPresenter;
    private final AdPresenter adPresenter;
    /**
     * Notified on each attach to the window, not just the first.
     */
    private OnAttachedToWindowListener onAttachedToWindowListener;

    /**
     * Created in the constructor after binding, because each wraps views that only exist once the
     * layout is inflated.
     */
    private final OfferSlider brochures;
    private final OfferSlider products;
    private final OfferSlider favoriteStoreOffers;

    @BindView(R.id.brochures_preview)
    View brochuresView;
    @BindView(R.id.products_preview)
    View productsView;
    @BindView(R.id.stores_near)
    View stores;
    @BindView(R.id.fav_stores_offers)
    View favoriteStoreOffersView;
    @BindView(R.id.full_width_ad)
    AdView adView;
    @BindView(R.id.story_view)
    StorylyView storyView;

    /**
     * Assigned by initStoresPreview during construction, which is why it is not final.
     */
    private StoresViewHolder storesViewHolder;

    /**
     * Latest brochure list from updateBrochures, used to find a brochure's position when the
     * next-brochure feature is on; null until the first update.
     */
    private OfferList offerList;

    public BrochureSliderAdapter getBrochuresAdapter() {
        return brochuresAdapter;
    }

    public OfferView(Context context,
                     FavoriteStoresOffersSliderPresenter favoriteStoresOffersPresenter,
                     OnReloadListener brochuresListener,
                     OnReloadListener productsListener,
                     OnReloadListener storesListener) {
        // No attribute set is passed, so this view cannot be inflated from XML and is built only
        // through this constructor.
        super(context, null);
        setId(R.id.offer_view);
        // Injection must come first: storesPreviewAdapter and runtimeToggles are used right below
        // and are null before it.
        ComponentProvider.injectView(context, this);

        this.favoriteStoresOffersPresenter = favoriteStoresOffersPresenter;

        brochuresAdapter = new BrochureSliderAdapter();
        productsAdapter = new ProductsSliderAdapter();
        favoriteStoresOffersAdapter = new FavoriteStoresOffersSliderAdapter();

        storesPreviewAdapter.setFavoriteStoreClickListener(this);
        storesPreviewAdapter.setStoreClickListener(this);

        // Both flags are read from runtime toggles once, at construction.
        brochuresAdapter.hasTaggedBrochures(runtimeToggles.hasTaggedBrochures());
        brochuresAdapter.hasFavoriteStoreAndBookmark(runtimeToggles.hasFavoriteStoreAndBookmark());

        brochuresAdapter.setUseNewTiles(true, true);
        productsAdapter.setUseNewTiles(true, true);
        favoriteStoresOffersAdapter.setUseNewTiles(true, true);

        // Inflates the layout into this view and binds the annotated fields; every bound view is
        // null before this line, so the sliders must be built afterwards.
        ButterKnife.bind(this, FrameLayout.inflate(getContext(), R.layout.offer_view, this));

        // The story strip stays hidden until showStory is called.
        storyView.setVisibility(GONE);

        brochures = new OfferSlider(brochuresView, brochuresListener);
        products = new OfferSlider(productsView, productsListener);
        // The favorite-stores reload checks for a null presenter, since this slider is built even
        // when that section is hidden.
        favoriteStoreOffers = new OfferSlider(favoriteStoreOffersView,
                () -> {
                    if (favoriteStoresOffersPresenter != null) {
                        favoriteStoresOffersPresenter.onReload();
                    }
                });

        // sliders
        initBrochuresPreview();
        initProductsPreview();
        initFavoriteStoresOffers();

        initStoresPreview(storesListener);

        // The ad presenter is created last; it is given the ad view only in onAttachedToWindow.
        adPresenter = adPresenterFactory.create(new AdService(context));
    }

    /**
     * Hides the story strip again when stories fail to load; the null check covers a missing bound
     * view.
     */
    void onStoryLoadFail() {
        if (storyView != null) {
            storyView.setVisibility(GONE);
        }
    }

    public void setOfferImpressionListener(OffersAdapter.OnOfferImpressionListener listener) {
        brochuresAdapter.setOfferImpressionListener(listener);
        productsAdapter.setOfferImpressionListener(listener);
        favoriteStoresOffersAdapter.setOfferImpressionListener(listener);
    }

    public void setStoresImpressionListener(BaseStoreAdapter.OnStoreImpressionListener listener) {
        storesPreviewAdapter.setStoreImpressionListener(listener);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Passes the content width to each adapter, e.g. w = 1080 with 24 px padding on each side
        // gives 1032.
        final int width = w - getPaddingLeft() - getPaddingRight();
        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        brochuresAdapter.setItemMinimumForParentWidth(width, metrics);
        productsAdapter.setItemMinimumForParentWidth(width, metrics);
        favoriteStoresOffersAdapter.setItemMinimumForParentWidth(width, metrics);
    }

    /**
     * Shows the story strip and hands it the init data and listener held by the story manager.
     */
    void showStory(StoryManager storyManager) {
        if (storyView != null) {
            storyView.setVisibility(VISIBLE);
            storyView.setStorylyInit(storyManager.getStoryInit());
            storyView.setStorylyListener(storyManager.getStoryListener());
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (adView != null) {
            adPresenter.attachView(adView);
        }

        // Restores the adapter cleared on detach; on the first attach setupAdapter has already set
        // it, so nothing is replaced.
        if (storesViewHolder.recyclerView.getAdapter() == null) {
            storesViewHolder.recyclerView.setAdapter(storesPreviewAdapter);
        }

        // Click listeners are bound to the presenter's methods on each attach.
        if (favoriteStoresOffersPresenter != null) {
            favoriteStoresOffersAdapter.setBrochureClickListener(
                    favoriteStoresOffersPresenter::onBrochureClick);
            favoriteStoresOffersAdapter.setProductClickListener(
                    favoriteStoresOffersPresenter::onProductClick);
            favoriteStoresOffersAdapter.setHeartTileClickListener(
                    favoriteStoresOffersPresenter::onHeartTileClick);
            favoriteStoresOffersAdapter.setMoreTileClickListener(
                    favoriteStoresOffersPresenter::onMoreTileClick);
        }

        if (onAttachedToWindowListener != null) {
            onAttachedToWindowListener.onOfferViewAttachedToWindow();
        }

        // The presenter is attached after its click listeners are set, so the adapter is already
        // wired when it attaches.
        if (favoriteStoresOffersPresenter != null) {
            favoriteStoresOffersPresenter.attachView(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Presenters are detached before the stores adapter is cleared and before the superclass
        // detach runs.
        adPresenter.detachView();

        // Brochure and product presenters may still be null if their setters were never called.
        if (brochuresPresenter != null) {
            brochuresPresenter.detachView();
        }

        if (productsPresenter != null) {
            productsPresenter.detachView();
        }

        if (favoriteStoresOffersPresenter != null) {
            favoriteStoresOffersPresenter.detachView();
        }

        // Clearing the adapter releases the injected StoreAdapter from this RecyclerView; it is
        // restored in onAttachedToWindow when the view is attached again.
        storesViewHolder.recyclerView.setAdapter(null);
        super.onDetachedFromWindow();
    }

    @Override
    public void startBrochureActivity(Brochure brochure, Brochure.PageList.Page page, SharedBrochurePreview preview) {

        // The badge stays VOID unless tagged brochures are enabled.
        BrochureBadgeType brochureBadgeType = BrochureBadgeType.VOID;

        if (runtimeToggles.hasTaggedBrochures()) {
            brochureBadgeType =
                    TaggedBrochureUtils.INSTANCE.brochureBadgeType(brochure);
        }

        if (NextBrochureUtils.hasNextBrochure(runtimeToggles)) {
            // The next-brochure model carries this brochure's position in the last loaded brochure
            // list and the label "popularity".
            final NextBrochureModel nextBrochureModel = new NextBrochureModel(
                    NextBrochureUtils.getBrochurePosition(brochure, offerList),
                    "popularity");
            activityLauncher.brochureActivity(brochure,
                    page.getNumber() - 1,
                    preview,
                    nextBrochureModel,
                    (Activity) getContext(),
                    brochureBadgeType)
                    .start();
        } else {
            activityLauncher.brochureActivity(brochure,
                    page.getNumber() - 1,
                    preview,
                    (Activity) getContext(),
                    brochureBadgeType)
                    .start();
        }


    }

    @Override
    public void startProductActivity(Product product) {
        activityLauncher.productActivity(product).start();
    }

    @Override
    public void showStores(StoreList stores) {
        storesPreviewAdapter.setStores(stores);
        // Passing false means stores exist: the hint is hidden and the "all stores" button shown.
        storesViewHolder.setLoaded(false);
    }

    @Override
    public void showNoStoresAvailable() {
        // Passing true shows the no-stores hint and hides the "all stores" button.
        storesViewHolder.setLoaded(true);
    }

    @Override
    public void showStoresFallback() {
        storesViewHolder.showFallback();
    }

    @Override
    public void setStoresPresenter(StoresPresenter presenter) {
        storesPresenter = presenter;
    }

    @Override
    public void setBrochuresSliderPresenter(BrochureSliderPresenter presenter) {
        brochuresPresenter = presenter;
    }

    @Override
    public void setProductSliderPresenter(ProductSliderPresenter presenter) {
        productsPresenter = presenter;
    }

    @Override
    public void setBrochureClickListener(OffersAdapter.OnBrochureClickListener listener) {
        brochuresAdapter.setBrochureClickListener(listener);
    }

    @Override
    public void setProductClickListener(OffersAdapter.OnProductClickListener listener) {
        productsAdapter.setProductClickListener(listener);
    }

    @Override
    public void hideProducts() {
        // Hides the whole products section, not just its list.
        productsView.setVisibility(GONE);
    }

    @Override
    public void showProductsFallback() {
        products.showFallback();
    }

    public void setOnAttachedToWindowListener(OnAttachedToWindowListener listener) {
        onAttachedToWindowListener = listener;
    }

    @Override
    public void updateBrochures(OfferList brochures) {
        // Kept so startBrochureActivity can compute the brochure's position.
        offerList = brochures;
        brochuresAdapter.setOffers(brochures);
        this.brochures.setLoaded();
        // The "more" button appears only for a non-empty list; an empty list still shows an empty
        // carousel.
        this.brochures.setMoreButtonVisibility(!brochures.isEmpty());
    }

    @Override
    public void showBrochuresFallback() {
        brochures.showFallback();
    }

    @Override
    public void updateProducts(OfferList products) {
        productsAdapter.setOffers(products);
        this.products.setLoaded();
        this.products.setMoreButtonVisibility(!products.isEmpty());
    }

    @Override
    public void updateFavoriteStoreOffers(OfferList offers) {
        favoriteStoresOffersAdapter.setOffers(offers);
        favoriteStoreOffers.setLoaded();
        favoriteStoreOffers.setMoreButtonVisibility(!offers.isEmpty());
    }

    @Override
    public void setNoFavoriteStoresOffers() {
        // The adapter is told there are no favorite stores, and the carousel is scrolled back to
        // its first item before being shown.
        favoriteStoresOffersAdapter.setHasNoStores(true);
        favoriteStoreOffers.scrollToStart();
        favoriteStoreOffers.setLoaded();
        favoriteStoreOffers.setMoreButtonVisibility(false);
    }

    @Override
    public void startStoreListActivity() {
        activityLauncher.storeListActivity().start();
    }

    public void setBrochuresLoading() {
        brochures.setLoading();
    }

    public void setProductsLoading() {
        products.setLoading();
    }

    public void setStoresLoading() {
        storesViewHolder.setLoading();
    }

    @Override
    public void setFavoriteStoreOffersLoading() {
        favoriteStoreOffers.setLoading();
    }

    @Override
    public void showFavoriteStoresFallback() {
        favoriteStoreOffers.showFallback();
    }

    private void initBrochuresPreview() {
        this.brochures.setHeader(R.string.popular_brochures);
        brochures.setAdapter(brochuresAdapter);
        brochures.setMoreButtonClickListener(view -> {
            // The referrer is set before start so it applies to the screen about to open.
            tracker.setNextReferrerElement("startscreen.brochureslider");
            activityLauncher
                    .offerListActivityForBrochures("BARCOO_POPULAR_BROCHURES")
                    .start();
        });
    }

    private void initProductsPreview() {

        this.products.setHeader(R.string.popular_products);
        this.products.setAdapter(productsAdapter);
        this.products.setMoreButtonClickListener(view -> {
            tracker.setNextReferrerElement("startscreen.singleofferslider");
            activityLauncher.offerListActivityForSingleOffers().start();
        });
    }

    private void initFavoriteStoresOffers() {
        // With no presenter the section is hidden and left without header, adapter or "more"
        // action.
        if (this.favoriteStoresOffersPresenter == null) {
            favoriteStoreOffersView.setVisibility(GONE);
            return;
        }
        this.favoriteStoreOffers.setHeader(R.string.fav_stores_popular_offers);
        this.favoriteStoreOffers.setAdapter(favoriteStoresOffersAdapter);
        this.favoriteStoreOffers.setMoreButtonClickListener(view -> {
            tracker.setNextReferrerElement("startscreen.favoriteofferslider");
            activityLauncher.offerListActivityForFavoriteStores().start();
        });
    }

    private void initStoresPreview(OnReloadListener listener) {
        // Builds the stores holder over its bound view; setupAdapter sets the grid layout and
        // attaches the adapter right away.
        storesViewHolder = new StoresViewHolder(stores, listener);
        storesViewHolder.setHeader(R.string.favorite_stores);
        storesViewHolder.setupAdapter(storesPreviewAdapter, getContext());
        storesViewHolder.setMoreButtonClickListener(
                view -> activityLauncher.storeListActivity().start());
    }

    @Override
    public void onFavoriteStoreClick(Store store) {
        // Delegates the favorite toggle to the stores presenter set earlier.
        storesPresenter.favorStore(store);
    }

    @Override
    public void onStoreClick(Store store) {
        activityLauncher.storeActivity(store).start();
    }

    /**
     * Called when the fallback view of a section is tapped, after debouncing.
     */
    public interface OnReloadListener {
        void onReload();
    }

    /**
     * Called on every attach of this view to a window.
     */
    public interface OnAttachedToWindowListener {
        void onOfferViewAttachedToWindow();
    }

    /**
     * Holds the view of an offer slider that contains a list of offers in a horizontal carousel, e.g. 'Brochure Slider'.
     * The view contains,
     * - a title at the top
     * - a horizontally scrolling carousel (only allowing horizontal scrolling to prohibit unwanted vertical scrolling)
     * - a loading spinner
     * - a fallback hint that things went wrong with an action to hit again to reload the view
     */
    static class OfferSlider {

        @BindView(R.id.header_offers)
        TextView header;
        @BindView(R.id.button_all_offers)
        View moreButton;
        @BindView(R.id.progress_offers)
        View progress;
        @BindView(R.id.failure_content)
        View fallback;
        @BindView(R.id.preview_offers_rv)
        RecyclerView recyclerView;

        /**
         * The listener must not be null; it is only dereferenced when the fallback is tapped.
         */
        OfferSlider(View itemView, final OnReloadListener listener) {
            ButterKnife.bind(this, itemView);

            // Nested scrolling is turned off so the carousel does not take part in the outer
            // scroll container's scrolling.
            recyclerView.setNestedScrollingEnabled(false);
            SliderSnapHelper.setupRecyclerViewAsSlider(recyclerView);

            fallback.setOnClickListener(Debounce.debounce(v -> listener.onReload()));
        }

        public void setHeader(int id) {
            header.setText(id);
        }

        public void setMoreButtonClickListener(OnClickListener l) {
            moreButton.setOnClickListener(Debounce.debounce(l));
        }

        public void setAdapter(RecyclerView.Adapter<?> adapter) {
            recyclerView.setAdapter(adapter);
        }

        /**
         * Hides the list, the "more" button and the fallback, and shows only the spinner.
         */
        public void setLoading() {
            recyclerView.setVisibility(View.GONE);
            moreButton.setVisibility(View.GONE);
            fallback.setVisibility(View.GONE);
            progress.setVisibility(View.VISIBLE);
        }

        /**
         * Leaves the fallback and "more" button untouched; the fallback is hidden only by
         * setLoading, so a reload should pass through setLoading first, and callers set the "more"
         * button afterwards.
         */
        public void setLoaded() {
            progress.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }

        public void setMoreButtonVisibility(boolean visible) {
            moreButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        /**
         * Leaves the list and "more" button as they were; after setLoading both are already
         * hidden.
         */
        public void showFallback() {
            progress.setVisibility(View.GONE);
            fallback.setVisibility(View.VISIBLE);
        }

        public void scrollToStart() {
            // Jumps to the first item without animation.
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * Holds the view containing the list of favorite stores.
     * The view contains,
     * - a title at the top
     * - a grid of stores
     * - a loading spinner
     * - a fallback hint that things went wrong with an action to hit again to reload the view
     */
    static class StoresViewHolder {

        @BindView(R.id.header_stores)
        TextView header;
        @BindView(R.id.button_all_stores)
        View moreButton;
        @BindView(R.id.progress_stores)
        View progress;
        @BindView(R.id.failure_content)
        View fallback;
        @BindView(R.id.hint_no_stores)
        View hint;
        @BindView(R.id.preview_stores_list)
        RecyclerView recyclerView;

        StoresViewHolder(View itemView, final OnReloadListener listener) {
            ButterKnife.bind(this, itemView);
            // Unlike OfferSlider, nested scrolling is set in setupAdapter rather than here.
            fallback.setOnClickListener(Debounce.debounce(view -> listener.onReload()));
        }

        public void setHeader(int id) {
            header.setText(id);
        }

        public void setMoreButtonClickListener(OnClickListener l) {
            moreButton.setOnClickListener(Debounce.debounce(l));
        }

        public void setupAdapter(StoreAdapter adapter, Context context) {
            // The column count comes from an integer resource, e.g. a value of 3 gives a grid of
            // three stores per row.
            recyclerView.setLayoutManager(new GridLayoutManager(context,
                    context.getResources().getInteger(R.integer.grid_stores_column_count)));
            // Nested scrolling is off so the grid scrolls with the outer container rather than on
            // its own.
            recyclerView.setNestedScrollingEnabled(false);

            recyclerView.setAdapter(adapter);
        }

        /**
         * Sets the view in a loading state.
         *
         * @post The loading spinner is visible.
         * @post The hint, fallback view and more-button are invisible
         */
        public void setLoading() {
            progress.setVisibility(VISIBLE);

            hint.setVisibility(GONE);
            fallback.setVisibility(GONE);
            moreButton.setVisibility(GONE);
        }

        /**
         * The fallback view is not touched here; it was hidden by setLoading.
         */
        public void setLoaded(boolean hasNoStores) {
            progress.setVisibility(GONE);

            if (hasNoStores) {
                hint.setVisibility(VISIBLE);
                moreButton.setVisibility(GONE);

            } else {
                hint.setVisibility(GONE);
                moreButton.setVisibility(VISIBLE);
            }
        }

        /**
         * Sets the view in a fallback state that signals errors.
         *
         * @post The loading spinner is invisible.
         * @post The fallback view is visible
         * @post The hint and more-button are invisible
         */
        public void showFallback() {
            progress.setVisibility(GONE);

            moreButton.setVisibility(GONE);
            hint.setVisibility(GONE);
            fallback.setVisibility(VISIBLE);
        }
    }
}
