/*
 * Shows a paged list of offers (brochures, products or both) in one of five named modes chosen by
 * an intent extra, optionally narrowed to a store, an industry or a related product. onCreate
 * builds the mode table once, resolves the filter ids from parcelable or id extras, and fills the
 * action bar, fetching titles in the background when only an id is given. It then creates one
 * OffersGridView per page inside a ViewPager and starts one loader per page; each result goes
 * through onPageLoaded, which attaches an adapter and presenter, fills offers and restores a saved
 * scroll position. The adapter later pulls further pages from that same loader. A selector dialog
 * switches pages, and a FilterSelectorBar follows the scrolling of whichever page is visible.
 */
package com.brivitro.android.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.ArrayMap;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.arch.core.util.Function;
import androidx.core.util.Supplier;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivitro.android.R;
import com.brivitro.android.entity.Industry;
import com.brivitro.android.entity.OfferList;
import com.brivitro.android.entity.Product;
import com.brivitro.android.entity.Store;
import com.brivitro.android.feature.RuntimeToggles;
import com.brivitro.android.location.LocationManager;
import com.brivitro.android.misc.FavoritesManager;
import com.brivitro.android.misc.Toaster;
import com.brivitro.android.misc.Utils;
import com.brivitro.android.offers.BrochureFavoritesBookmarkController;
import com.brivitro.android.offers.BrochureLoaderFactory;
import com.brivitro.android.offers.FavoriteOffersLoaderFactory;
import com.brivitro.android.offers.OffersAdapter;
import com.brivitro.android.offers.OffersBaseLoader;
import com.brivitro.android.offers.OffersGridView;
import com.brivitro.android.offers.OffersGridViewPresenter;
import com.brivitro.android.offers.OffersLoaderFactory;
import com.brivitro.android.offers.ProductLoaderFactory;
import com.brivitro.android.rest.IndustryService;
import com.brivitro.android.rest.LoaderUtil;
import com.brivitro.android.rest.OfferService;
import com.brivitro.android.rest.StoreService;
import com.brivitro.android.shoppinglist.ShoppingListManager;
import com.brivitro.android.tracking.Tracker;
import com.brivitro.android.widget.FilterSelectorBar;
import com.brivitro.android.widget.StaticPagerAdapter;

import dagger.android.AndroidInjection;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import kotlin.Unit;

/**
 * Requires ARG_MODE to name one of the defined modes; the filter extras, the page preselection and
 * the source extra are optional.
 */
public class OfferListActivity extends SimpleActivity {

    /**
     * A Store parcelable takes precedence over ARG_STORE_ID and lets the title and subtitle be set
     * without a network fetch.
     */
    public static final String ARG_STORE = "store";
    /**
     * A long id; when it is absent, or equal to the -1 default, there is no store filter.
     */
    public static final String ARG_STORE_ID = "store_id";
    public static final String ARG_INDUSTRY = "industry";
    public static final String ARG_INDUSTRY_ID = "industry_id";
    /**
     * Like ARG_STORE, a Product parcelable wins over ARG_RELATED_PRODUCT_ID and also switches the
     * title to the related-offers text.
     */
    public static final String ARG_RELATED_PRODUCT = "related_product";
    public static final String ARG_RELATED_PRODUCT_ID = "related_product_id";
    /**
     * Must be one of the MODE_ keys, or onCreate throws IllegalArgumentException.
     */
    public static final String ARG_MODE = "mode";
    /**
     * Holds a PAGE_ id, not a pager position; the id must belong to the chosen mode, or onCreate
     * throws.
     */
    public static final String ARG_SELECTED_PAGE = "selected_page";
    // This activity can be called from Barcoo with the ARG_SOURCE extra set if
    // the source of the starter is the Popular Brochure section.
    public static final String ARG_SOURCE = "source";

    /**
     * Page ids, not positions: a page's position is its definition order within its mode, so
     * PAGE_POPULAR is position 0 in the brochures mode, while PAGE_NEW is position 1 there and
     * position 3 in the all-offers mode.
     */
    public static final int PAGE_ALL = 0;
    public static final int PAGE_POPULAR = 1;
    public static final int PAGE_BROCHURES = 2;

    public static final int PAGE_NEW = 3;

    public static final int PAGE_PRODUCTS = 4;

    public static final int PAGE_PRICE_ASC = 5;
    public static final int PAGE_PRICE_DESC = 6;

    /**
     * Defined only in the store offers mode.
     */
    public static final int PAGE_BROCHURES_NEW = 7;


    /**
     * Keys of the mode table built in defineModes.
     */
    public static final String MODE_ALL_OFFERS = "all_offers";

    public static final String MODE_PRODUCTS = "products";

    public static final String MODE_BROCHURES = "brochures";

    public static final String MODE_STORE_OFFERS = "store_offers";

    /**
     * This mode's loader ignores storeId, and onCreate rejects a Store parcelable for it.
     */
    public static final String MODE_FAVORITE_STORES = "favorite_stores";

    /**
     * Holds the pager position, unlike ARG_SELECTED_PAGE, which holds a page id.
     */
    private static final String STATE_SELECTED_PAGE = "selected_page";
    /**
     * An array of layout manager states with one entry per page, stored and read back by pager
     * position.
     */
    private static final String STATE_SCROLL_STATES = "scroll_states";

    /**
     * String resource ids naming ad units; buildAdapter resolves them with getString, and only
     * when the DFP banner toggle is on.
     */
    public static final int[] DFP_BANNERS_POPULAR_BROCHURES = {
            R.string.dfp_banner_popular_brochures_list_1,
            R.string.dfp_banner_popular_brochures_list_2,
            R.string.dfp_banner_popular_brochures_list_3
    };

    public static final int[] DFP_BANNERS_NEW_BROCHURES = {
            R.string.dfp_banner_new_brochures_list_1,
            R.string.dfp_banner_new_brochures_list_2,
            R.string.dfp_banner_new_brochures_list_3
    };

    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @BindView(R.id.filter_selector)
    TextView filterSelector;

    @BindView(R.id.filter_selector_bar)
    View filterSelectorBarView;
    /**
     * Wraps filterSelectorBarView; it is created in onCreate after binding and is driven by the
     * visible page's RecyclerView.
     */
    private FilterSelectorBar filterSelectorBar;

    /**
     * Each mode's loader lambda calls one of these four factories.
     */
    @Inject
    ProductLoaderFactory productLoaderFactory;
    @Inject
    BrochureLoaderFactory brochureLoaderFactory;
    @Inject
    FavoriteOffersLoaderFactory favoriteOffersLoaderFactory;
    @Inject
    OffersLoaderFactory offersLoaderFactory;
    @Inject
    FavoritesManager favoritesManager;
    @Inject
    StoreService storeService;
    @Inject
    IndustryService industryService;
    @Inject
    OfferService offerService;
    @Inject
    ShoppingListManager shoppingListManager;
    @Inject
    RuntimeToggles runtimeToggles;
    @Inject
    Tracker tracker;
    @Inject
    Toaster toaster;
    @Inject
    LocationManager locationManager;

    /**
     * Null when there is no store filter; the -1 extra default is turned into null in onCreate.
     */
    private Long storeId;
    private Long industryId;
    /**
     * A one-element array made from industryId, read only by the all-offers loader.
     */
    private long[] industryIds;
    private Long relatedProductId;
    /**
     * The mode picked by ARG_MODE; its pages array fixes the pager order and the loader ids.
     */
    private Mode mode;
    /**
     * Built once by defineModes and keyed by mode id.
     */
    private ArrayMap<String, Mode> modes;
    /**
     * Holds the action bar title and subtitle fetches, which are cleared in onDestroy.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Created only for the popular-brochures source when the toggle allows it; otherwise it stays
     * null.
     */
    private BrochureFavoritesBookmarkController brochureFavoritesBookmarkController;

    /**
     * Builds the five modes and their pages through the nested builders, and returns early if the
     * table already exists. The loader lambdas read storeId, industryIds and relatedProductId only
     * when a loader is created, not when the table is built, so the values assigned later in
     * onCreate are the ones sent to the factories. Pages that never call setSortField or
     * setSortOrder pass null for them.
     */
    private void defineModes() {
        if (modes != null) {
            return;
        }

        // buildPage returns the mode builder and buildMode returns the list builder, so the chain
        // nests mode by mode, and the page order written here becomes the pager order.
        modes = new ModeListBuilder(this)
                .defineMode(MODE_BROCHURES)
                    .setTitle(R.string.brochures)
                    .setLoaderBuilder((page) -> brochureLoaderFactory.create(page.sortField, page.sortOrder, storeId))
                    .definePage(PAGE_POPULAR)
                        .setTitle(R.string.popular)
                        .setTrackingType("brochures")
                        .setDfpBanners(DFP_BANNERS_POPULAR_BROCHURES)
                        .buildPage()
                    .definePage(PAGE_NEW)
                        .setTitle(R.string.newest)
                        .setSortField("visible_from")
                        .setTrackingType("brochures")
                        .setTrackingSort("new")
                        .setDfpBanners(DFP_BANNERS_NEW_BROCHURES)
                        .buildPage()
                    .buildMode()

                .defineMode(MODE_PRODUCTS)
                    .setTitle(R.string.products)
                    .setLoaderBuilder(page -> productLoaderFactory.create(page.sortField, page.sortOrder, storeId))
                    .definePage(PAGE_POPULAR)
                        .setTitle(R.string.popular)
                        .setTrackingType("single_offers")
                        .buildPage()
                    .definePage(PAGE_NEW)
                        .setTitle(R.string.newest)
                        .setSortField("visible_from")
                        .setTrackingType("single_offers")
                        .setTrackingSort("new")
                        .buildPage()
                    .definePage(PAGE_PRICE_ASC)
                        .setTitle(R.string.products_price_asc)
                        .setSortField("price")
                        .setSortOrder("asc")
                        .setTrackingType("single_offers")
                        .setTrackingSort("price_asc")
                        .buildPage()
                    .definePage(PAGE_PRICE_DESC)
                        .setTitle(R.string.products_price_desc)
                        .setSortField("price")
                        .setSortOrder("desc")
                        .setTrackingType("single_offers")
                        .setTrackingSort("price_desc")
                        .buildPage()
                    .buildMode()

                .defineMode(MODE_FAVORITE_STORES)
                    .setTitle(R.string.favorite_offers)
                    .setLoaderBuilder((page) -> favoriteOffersLoaderFactory.create(page.offerType, page.sortField, page.sortOrder))
                    .definePage(PAGE_BROCHURES)
                        .setTitle(R.string.brochures)
                        .setOfferType("brochure")
                        .setTrackingType("favorite_brochures")
                        .buildPage()
                    .definePage(PAGE_PRODUCTS)
                        .setTitle(R.string.products)
                        .setOfferType("product")
                        .setTrackingType("favorite_single_offers")
                        .buildPage()
                    .buildMode()
                .defineMode(MODE_ALL_OFFERS)
                    .setTitle(R.string.offers)
                    .setLoaderBuilder(page -> offersLoaderFactory.create((String)null, storeId, null, industryIds, relatedProductId, page.offerType, page.sortField, page.sortOrder, null))
                    .definePage(PAGE_ALL)
                        .setTitle(R.string.all_offers)
                        .setTrackingType("both")
                        .buildPage()
                    .definePage(PAGE_PRODUCTS)
                        .setTitle(R.string.popular_products)
                        .setOfferType("product")
                        .setTrackingType("single_offers")
                        .buildPage()
                    .definePage(PAGE_BROCHURES)
                        .setTitle(R.string.popular_brochures)
                        .setTrackingType("brochures")
                        .setOfferType("brochure")
                        .buildPage()
                    .definePage(PAGE_NEW)
                        .setTitle(R.string.brochures_new)
                        .setOfferType("brochure")
                        .setSortField("visible_from")
                        .setTrackingType("brochures")
                        .setTrackingSort("new")
                        .buildPage()
                    .buildMode()

                .defineMode(MODE_STORE_OFFERS)
                    .setTitle(R.string.offers)
                    .setLoaderBuilder((page) -> offersLoaderFactory.create((String)null, storeId, null, null, null, page.offerType, page.sortField, page.sortOrder, null))
                    .definePage(PAGE_ALL)
                        .setTitle(R.string.offers_popular)
                        .setTrackingType("both")
                        .buildPage()
                    .definePage(PAGE_PRODUCTS)
                        .setTitle(R.string.popular_products)
                        .setOfferType("product")
                        .setTrackingType("single_offers")
                        .buildPage()
                    .definePage(PAGE_NEW)
                        .setTitle(R.string.offers_new)
                        .setSortField("visible_from")
                        .setTrackingType("both")
                        .setTrackingSort("new")
                        .buildPage()
                    .definePage(PAGE_BROCHURES)
                        .setTitle(R.string.popular_brochures)
                        .setOfferType("brochure")
                        .setTrackingType("brochures")
                        .buildPage()
                    .definePage(PAGE_BROCHURES_NEW)
                        .setTitle(R.string.brochures_new)
                        .setOfferType("brochure")
                        .setSortField("visible_from")
                        .setTrackingType("brochures")
                        .setTrackingSort("new")
                        .buildPage()
                    .buildMode()
                .build();
    }

    /**
     * Sets up the bookmark controller only when the activity came from the popular-brochures
     * source and the runtime toggle is on. The callback refreshes all page adapters of the given
     * mode, and registering the controller as a lifecycle observer ties it to this activity.
     * buildAdapter reads the field, so any adapter built before this runs gets null.
     */
    private void setUpBrochureFavoritesBookmarkController(Mode mode) {
        if (!fromBarcooPopularBrochures()) {
            return;
        }

        if (!runtimeToggles.hasFavoriteStoreAndBookmark()) {
            return;
        }

        brochureFavoritesBookmarkController = new BrochureFavoritesBookmarkController(
                shoppingListManager,
                favoritesManager,
                locationManager,
                tracker,
                settings,
                toaster,
                () -> {
                    // Redraws every page of the mode; it returns Unit because the callback is a
                    // Kotlin function type.
                    updateAdapter(mode);
                    return Unit.INSTANCE;
                });

        getLifecycle().addObserver(brochureFavoritesBookmarkController);
    }

    /**
     * Returns quietly for a null mode or a null pages array; calling getContent on a page creates
     * its grid view if none exists yet.
     */
    private void updateAdapter(Mode mode) {
        if (mode == null) {
            return;
        }

        if (mode.pages == null) {
            return;
        }

        for (int i = 0; i < mode.pages.length; i++) {
            updateAdapter(mode.pages[i].getContent().adapter);
        }
    }

    /**
     * A null adapter is skipped, so a page with no adapter set is left alone.
     */
    private void updateAdapter(OffersAdapter adapter) {
        if (adapter == null) {
            return;
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Injects before super.onCreate, as dagger-android requires for activities.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);

        defineModes();

        final String modeString = getIntent().getStringExtra(ARG_MODE);
        Store store = getIntent().getParcelableExtra(ARG_STORE);
        // The parcelable id wins, and -1 becomes null. For example, no extras gives null, while
        // store_id 42 with no Store gives 42.
        storeId = getIntent().getLongExtra(ARG_STORE_ID, -1L);
        storeId = store != null ? store.getId() : storeId;
        storeId = storeId == -1 ? null : storeId;
        Industry industry = getIntent().getParcelableExtra(ARG_INDUSTRY);
        industryId = getIntent().getLongExtra(ARG_INDUSTRY_ID, -1L);
        industryId = industry != null ? industry.getId() : industryId;
        industryId = industryId == -1 ? null : industryId;
        // Wrapped in an array because the all-offers loader takes several industries.
        industryIds = industryId != null ? new long[] {industryId} : null;
        Product relatedProduct = getIntent().getParcelableExtra(ARG_RELATED_PRODUCT);
        relatedProductId = getIntent().getLongExtra(ARG_RELATED_PRODUCT_ID, -1L);
        relatedProductId = relatedProduct != null ? relatedProduct.getId() : relatedProductId;
        relatedProductId = relatedProductId == -1 ? null : relatedProductId;

        // -1 means no preselection; any other value is a PAGE_ id.
        int selectedPage = getIntent().getIntExtra(ARG_SELECTED_PAGE, -1);

        // A missing mode extra is null, and null is never a key, so it throws here as well.
        if (!modes.containsKey(modeString)) {
            throw new IllegalArgumentException("Illegal OfferListActivity mode: " + modeString);
        }

        // Only the Store parcelable is rejected; a bare ARG_STORE_ID passes this check, though the
        // favorite loader never reads storeId.
        if (MODE_FAVORITE_STORES.equals(modeString) && store != null) {
            throw new IllegalArgumentException("Can't filter the favorite offers list by a store!");
        }

        mode = modes.get(modeString);

        setContentView(R.layout.activity_offer_list);
        ButterKnife.bind(this);

        // The mode title is the default; the action bar block below may replace it with a store
        // title or the related-offers text.
        setTitle(mode.title);

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Filters are checked in the order store, industry, related product, so only the first
            // one present sets the title and subtitle. A parcelable is used directly, while a bare
            // id starts a background fetch whose result is applied on the main thread.
            if (store != null) {
                setTitle(store.getTitle());
                actionBar.setSubtitle(store.getFormattedAddress().toString());
            } else if (storeId != null) {
                // A failed fetch is only logged, so the mode title stays and there is no subtitle.
                disposables.add(storeService.getStoreById(storeId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(s -> {
                            setTitle(s.getTitle());
                            actionBar.setSubtitle(s.getFormattedAddress().toString());
                        }, e -> Utils.logThrowable(e, "Failed to fetch store")));
            } else if (industry != null) {
                actionBar.setSubtitle(industry.getTitle());
            } else if (industryId != null) {
                disposables.add(industryService.getIndustryById(industryId)
                        .map(Industry::getTitle)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(actionBar::setSubtitle,
                                e -> Utils.logThrowable(e, "Failed to fetch industry")));
            } else if (relatedProduct != null) {
                setTitle(R.string.related_offers);
                actionBar.setSubtitle(relatedProduct.getTitle());
            } else if (relatedProductId != null) {
                setTitle(R.string.related_offers);
                disposables.add(offerService.getProductById(relatedProductId)
                        .map(Product::getTitle)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(actionBar::setSubtitle,
                                e -> Utils.logThrowable(e, "Failed to fetch related product")));
            }
        }

        int selectedPageIndex;

        // Turns the PAGE_ id into a pager position by scanning the mode's pages. For example, the
        // products mode with PAGE_PRICE_ASC gives index 2, while PAGE_BROCHURES there is never
        // found, stays -1 and throws below.
        if (selectedPage != -1) {
            selectedPageIndex = -1;
            for (int i = 0; i < mode.pages.length; i++) {
                if (mode.pages[i].id == selectedPage) {
                    selectedPageIndex = i;

                    break;
                }
            }
        } else {
            selectedPageIndex = 0;
        }

        if (selectedPageIndex < 0) {
            throw new IllegalArgumentException("Invalid preselected page " + selectedPage + " given for " + mode.id + " mode!");
        }

        // Each page's grid view is created here through getContent and handed to the pager in page
        // order; later code relies on these views existing.
        viewPager.setAdapter(new StaticPagerAdapter(map(mode.pages, new View[mode.pages.length], Page::getContent)));

        viewPager.setCurrentItem(selectedPageIndex);

        // States are read by position, matching how onSaveInstanceState wrote them.
        final Parcelable[] scrollStates;
        if (savedInstanceState != null) {
            scrollStates = savedInstanceState.getParcelableArray(STATE_SCROLL_STATES);
        } else {
            scrollStates = null;
        }

        for (int i = 0; i < mode.pages.length; ++i) {
            final Page page = mode.pages[i];
            // The scroll state is parked on the page and applied in onPageLoaded once offers have
            // been set.
            page.scrollState = scrollStates != null ? scrollStates[i] : null;
            // The loader id is the page position, so every page gets its own loader, built from
            // the mode's loaderBuilder; each result is delivered with the same Page.
            LoaderUtil.startLoader(this, i,
                    () -> mode.loaderBuilder.apply(page),
                    (loader, data) -> onPageLoaded((OffersBaseLoader) loader, data, page));
        }

        setUpBrochureFavoritesBookmarkController(mode);

        // use the saved selected page if one exists
        selectedPageIndex = savedInstanceState != null
                ? savedInstanceState.getInt(STATE_SELECTED_PAGE, selectedPageIndex)
                : selectedPageIndex;

        // The saved index above is not applied to the pager here; it only chooses the selector
        // text below.
        filterSelectorBar = new FilterSelectorBar(this, filterSelectorBarView);
        // Needs every page's grid view to exist already, because it reads page.content directly,
        // and the pager setup above created them.
        animateFilterBar();

        filterSelector.setText(mode.pages[selectedPageIndex].title);

        // Lists the page titles with the current pager position checked; picking one switches the
        // page and closes the dialog.
        filterSelector.setOnClickListener((v) -> {
                    CharSequence[] titles = map(mode.pages, new CharSequence[mode.pages.length], p -> p.title);
                    new AlertDialog.Builder(OfferListActivity.this)
                        .setSingleChoiceItems(titles, viewPager.getCurrentItem(),
                                (dialog, which) -> {
                                    onPageSelected(which);
                                    dialog.cancel();
                                })
                        .show();
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Null filter ids are passed through as they are.
        tracker.screenView("offerlist", "storeid", storeId, "industryid", industryId, "singleofferid", relatedProductId);
    }

    /**
     * Saves the pager position and each page's layout manager state in page order, which is how
     * onCreate reads them back. Every page's RecyclerView must have a layout manager at this
     * point, because it is dereferenced directly.
     */
    @Override
    protected void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);

        // current page
        state.putInt(STATE_SELECTED_PAGE, viewPager.getCurrentItem());

        // scroll states of all the pages
        state.putParcelableArray(STATE_SCROLL_STATES, map(mode.pages, new Parcelable[mode.pages.length], page -> page.getContent().getRecyclerView().getLayoutManager().onSaveInstanceState()));
    }

    @Override
    protected void onDestroy() {
        // Disposing the title fetches stops their callbacks from touching the action bar after the
        // activity is gone.
        disposables.clear();
        super.onDestroy();
    }

    /**
     * i is a pager position from the dialog. The jump is not animated, and the filter bar is
     * resynced with the new page's list because no scroll event follows the switch.
     */
    private void onPageSelected(int i) {
        viewPager.setCurrentItem(i, false);
        filterSelector.setText(mode.pages[i].title);

        RecyclerView recyclerView = mode.pages[i].getContent().getRecyclerView();
        filterSelectorBar.update(recyclerView);

        tracker.userAppEvent("offerlist.mode.click", "sort", mode.pages[i].trackingSort, "offertype", mode.pages[i].trackingType);
    }

    private void onPageLoaded(OffersBaseLoader loader, OfferList offers, Page page) {
        // A null result while offline shows a request error and leaves the page empty; a null
        // result while online still goes on to set up the page.
        if (offers == null && !Utils.isOnline(getApplicationContext())) {
            toaster.informUserOfRequestError();
            return;
        }

        // setPageAdapter builds an adapter only on the first delivery, whereas a new presenter is
        // attached on every delivery.
        setPageAdapter(loader, page);
        setPresenter(page);

        // Offers are set only when the page has none, so a later delivery does not overwrite what
        // is already shown.
        if (!page.getContent().hasOffers()) {
            page.getContent().setOffers(offers);
        }

        // The pending scroll state is applied once, after offers exist, and then cleared so later
        // deliveries do not jump back to it.
        if (page.scrollState != null) {
            page.getContent().getRecyclerView().getLayoutManager().onRestoreInstanceState(page.scrollState);

            // The filter bar follows only the visible page, which is matched by page id.
            if (page.id == mode.pages[viewPager.getCurrentItem()].id) {
                filterSelectorBar.update(page.getContent().getRecyclerView());
            }

            page.scrollState = null;
        }
    }

    /**
     * Adds one scroll listener per page. Each listener updates the filter bar only while its page
     * sits at the pager's current position, so scrolling on a page that is not shown leaves the
     * bar alone.
     */
    private void animateFilterBar() {
        for (Page page : mode.pages) {
            page.content.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    if (page.id == mode.pages[viewPager.getCurrentItem()].id) {
                        filterSelectorBar.update(recyclerView);
                    }
                }
            });
        }
    }

    /**
     * The loader captured here is the one the adapter later asks for more pages, so it must be the
     * page's own loader.
     */
    private void setPageAdapter(OffersBaseLoader loader, Page page) {
        if (page.getContent().hasAdapter()) {
            return;
        }

        OffersAdapter adapter = buildAdapter(loader, page.dfpBanners);
        page.getContent().setOfferAdapter(adapter);
    }

    /**
     * True only when the source extra is present and equals the popular-brochures value; hasExtra
     * is checked before the string is read.
     */
    private boolean fromBarcooPopularBrochures() {
        return getIntent().hasExtra(ARG_SOURCE)
                && getIntent().getStringExtra(ARG_SOURCE).equals("BARCOO_POPULAR_BROCHURES");
    }

    /**
     * Creates one adapter for a page. Tagged brochures and the favorites and bookmark controls are
     * enabled only for the popular-brochures source, following the runtime toggles. When the
     * adapter reaches its load-more threshold, it asks the loader for the next page and appends
     * the result on the main thread; failures are logged and reported to the user. Banner ad units
     * are set only when the toggle is on and the page defines banners; for example, the popular
     * brochures page gets three ad unit names.
     */
    private OffersAdapter buildAdapter(OffersBaseLoader loader, int[] dfpBanners) {
        OffersAdapter adapter = new OffersAdapter();
        adapter.setUseNewTiles(true, false);

        if (fromBarcooPopularBrochures()) {
            adapter.hasTaggedBrochures(runtimeToggles.hasTaggedBrochures());
            adapter.hasFavoriteStoreAndBookmark(runtimeToggles.hasFavoriteStoreAndBookmark());
            adapter.setBrochureFavoritesBookmarkController(brochureFavoritesBookmarkController);
        }

        adapter.setLoadMoreThresholdReachedListener((maxPrefetch) ->
                loader.loadNextPage()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(adapter::addOffers, e -> {
                            Utils.logThrowable(e, "Failed to fetch more offers");
                            toaster.informUserOfRequestError(e);
                        }));

        adapter.setOfferImpressionListener(tracker::offerImpression);

        // Resource ids become ad unit strings one for one, keeping their order.
        if (runtimeToggles.hasDfpBanners() && dfpBanners != null) {
            String[] adUnits = new String[dfpBanners.length];
            for (int i = 0; i < dfpBanners.length; i++) {
                adUnits[i] = getString(dfpBanners[i]);
            }
            adapter.setDfpBannerAdUnits(adUnits);
        }

        return adapter;
    }

    /**
     * Creates a new presenter on each call and attaches it to the page's grid view.
     */
    private void setPresenter(Page page) {
        new OffersGridViewPresenter().attachView(page.getContent());
    }

    /**
     * Root of the fluent builder: defineMode opens a Mode.Builder, which adds its mode back
     * through addMode when buildMode is called. Modes are keyed by id, so defining the same id
     * twice keeps only the last one.
     */
    private static class ModeListBuilder {
        private final ArrayMap<String, Mode> modes = new ArrayMap<>();
        private final Context context;

        private ModeListBuilder(Context context) {
            this.context = context;
        }

        public Mode.Builder defineMode(String id) {
            return new Mode.Builder(this, context, id);
        }

        private void addMode(Mode mode) {
            modes.put(mode.id, mode);
        }

        /**
         * Returns its own map rather than a copy.
         */
        public ArrayMap<String, Mode> build() {
            return modes;
        }
    }

    /**
     * Describes one mode: its id, its title, its pages in pager order, and the function that
     * creates a loader for a page.
     */
    private static class Mode {
        /**
         * Collects a mode's title, loader function and pages; the pages keep the order of the
         * definePage calls.
         */
        public static class Builder {
            private final ModeListBuilder listBuilder;
            private final Context context;
            private final String id;
            private final List<Page> pages = new ArrayList<>();
            private String title;
            private Function<Page, OffersBaseLoader> loaderBuilder;

            public Builder(ModeListBuilder listBuilder, Context context, String id) {
                this.listBuilder = listBuilder;
                this.context = context;
                this.id = id;
            }

            public Builder setTitle(String title) {
                this.title = title;
                return this;
            }
            /**
             * Resolves the string resource through the context when the mode is defined.
             */
            public Builder setTitle(int title) {
                return setTitle(context.getString(title));
            }

            public Builder setLoaderBuilder(Function<Page, OffersBaseLoader> loaderBuilder) {
                this.loaderBuilder = loaderBuilder;
                return this;
            }

            public Page.Builder definePage(int pageId) {
                return new Page.Builder(this, context, pageId);
            }

            private void addPage(Page page) {
                pages.add(page);
            }

            /**
             * Freezes the page list into an array and returns the list builder so the chain can
             * define the next mode.
             */
            public ModeListBuilder buildMode() {
                listBuilder.addMode(new Mode(id, title, pages.toArray(new Page[0]), loaderBuilder));
                return listBuilder;
            }
        }

        public final String id;
        public final String title;
        public final Page[] pages;
        /**
         * Called once per page when its loader is created; it receives the Page to read offerType,
         * sortField and sortOrder.
         */
        public final Function<Page, OffersBaseLoader> loaderBuilder;

        Mode(String id, String title, Page[] pages, Function<Page, OffersBaseLoader> loaderBuilderFactory) {
            this.id = id;
            this.title = title;
            this.pages = pages;

            this.loaderBuilder = loaderBuilderFactory;
        }

    }

    /**
     * One tab of a mode: its id, title, query parameters, tracking labels and banner resources,
     * plus a lazily built grid view and a pending scroll state.
     */
    private static class Page {

        /**
         * Fields that are never set stay null and reach the loader factory and the tracker as
         * null.
         */
        public static class Builder {
            private final int id;
            private final Context context;
            private final Mode.Builder modeBuilder;
            private String title;
            private String offerType;
            private String sortField;
            private String sortOrder;
            private String trackingSort;
            private String trackingType;
            private int[] dfpBanners;

            public Builder(Mode.Builder modeBuilder, Context context, int id) {
                this.modeBuilder = modeBuilder;
                this.context = context;
                this.id = id;
            }

            public Builder setTitle(String title) {
                this.title = title;
                return this;
            }
            public Builder setTitle(int title) {
                return setTitle(context.getString(title));
            }
            public Builder setOfferType(String offerType) {
                this.offerType = offerType;
                return this;
            }
            public Builder setSortField(String sortField) {
                this.sortField = sortField;
                return this;
            }
            public Builder setSortOrder(String sortOrder) {
                this.sortOrder = sortOrder;
                return this;
            }
            public Builder setTrackingSort(String trackingSort) {
                this.trackingSort = trackingSort;
                return this;
            }
            public Builder setTrackingType(String trackingType) {
                this.trackingType = trackingType;
                return this;
            }
            public Builder setDfpBanners(int[] banners) {
                this.dfpBanners = banners;
                return this;
            }

            /**
             * Each built page gets a supplier that creates a fresh OffersGridView with the
             * builder's context, so no view exists until getContent first runs.
             */
            public Mode.Builder buildPage() {
                modeBuilder.addPage(new Page(id, title, offerType, sortField, sortOrder, trackingSort, trackingType, dfpBanners, () ->
                        new OffersGridView(context, null)));
                return modeBuilder;
            }
        }

        /**
         * A PAGE_ constant; every defined mode uses distinct ids, which onPageLoaded and the
         * scroll listeners rely on to recognise the visible page.
         */
        public final int id;
        public final String title;
        /**
         * Null on pages that don't set it, and passed to the loader factory unchanged.
         */
        public final String offerType;
        public final String sortField;
        public final String sortOrder;
        public final String trackingSort;
        public final String trackingType;
        public final int[] dfpBanners;

        /**
         * Used at most once, when content is first needed.
         */
        private final Supplier<OffersGridView> contentBuilder;
        /**
         * Once created, it is reused for the rest of the activity's life, so adapters, presenters
         * and listeners all attach to the same view.
         */
        private OffersGridView content;

        // used to save and restore the scroll state
        public Parcelable scrollState;

        Page(int id, String title, String offerType, String sortField, String sortOrder, String trackingSort, String trackingType, int[] dfpBanners, Supplier<OffersGridView> contentBuilder) {
            this.id = id;
            this.title = title;
            this.offerType = offerType;
            this.sortField = sortField;
            this.sortOrder = sortOrder;
            this.trackingSort = trackingSort;
            this.trackingType = trackingType;
            this.dfpBanners = dfpBanners;

            this.contentBuilder = contentBuilder;
        }

        /**
         * Get the content of the page. The content is lazily initialized at the first invocation of
         * this method.
         *
         * @return A grid view
         */
        public OffersGridView getContent() {
            if (content == null) {
                content = contentBuilder.get();
            }
            return content;
        }
    }

    /**
     * Fills the caller's output array so the result has the right runtime array type, such as
     * View[] for the pager. The lengths must match or it throws, and output itself is returned.
     */
    private static <T, R> R[] map(T[] input, R[] output, Function<T, R> mapper) {
        if (input.length != output.length) {
            throw new IllegalArgumentException("source and destination array have to have the same length!");
        }

        for (int i = 0; i < input.length; i++) {
            output[i] = mapper.apply(input[i]);
        }

        return output;
    }
}
