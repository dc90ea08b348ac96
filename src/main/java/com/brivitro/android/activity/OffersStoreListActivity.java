/*
 * Shows a two-tab screen where one RecyclerView switches between a paged offers grid and a paged
 * stores grid, each fed by its own view model. Selecting a tab runs a fixed sequence: pick that
 * tab's filter set, start loading if nothing is loaded yet, swap in that tab's adapter and layout
 * manager, then replay the tab's current LiveData value through its observer. Each observer
 * updates the loading, error, empty and list views, but only while its tab is visible. Subclasses
 * supply the filters through buildFilters; each FilterSelector writes the chosen filter's options
 * into its view model and reloads it. Scrolling the list shrinks the tabs and fades in the filter
 * divider.
 */
package com.brivitro.android.activity;

import android.animation.ArgbEvaluator;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.Outline;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.arch.core.util.Function;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.brivitro.android.R;
import com.brivitro.android.adapter.StoreAdapter;
import com.brivitro.android.entity.OfferList;
import com.brivitro.android.entity.StoreList;
import com.brivitro.android.misc.Preconditions;
import com.brivitro.android.misc.Utils;
import com.brivitro.android.offers.OffersAdapter;
import com.brivitro.android.rx.Maybe;
import com.brivitro.android.startup.ActivityLauncher;
import com.brivitro.android.store.StoreHelper;
import com.brivitro.android.tracking.Tracker;
import com.brivitro.android.view_models.OffersViewModel;
import com.brivitro.android.view_models.PagedListViewModel;
import com.brivitro.android.view_models.StoresViewModel;
import com.brivitro.android.widget.FilterSelectorBar;
import com.brivitro.android.widget.OnTabSelectedListenerAdapter;
import com.brivitro.android.widget.StyleableTabView;

import dagger.android.AndroidInjection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

public abstract class OffersStoreListActivity extends SimpleActivity {
    @BindView(R.id.tabs)
    TabLayout tabs;
    @BindView(R.id.items)
    RecyclerView items;
    @BindView(R.id.failure_content)
    View failureContent;
    @BindView(R.id.loading)
    View loading;
    @BindView(R.id.hint_no_items_container)
    View hintNoItemsContainer;
    @BindView(R.id.hint_no_items)
    TextView hintNoItems;
    @BindView(R.id.filter_selector_bar)
    View filterSelectorBar;
    @BindView(R.id.filter_selector)
    TextView filterSelector;
    @BindView(R.id.filter_selector_divider)
    View filterSelectorDivider;

    @BindColor(R.color.ci_primary)
    int ciPrimary;

    /**
     * Intent extra holding the tab to open; its value is TAB_OFFERS or TAB_STORES, which match the
     * order the tabs are added in onCreate.
     */
    public final static String ARG_SELECTED_TAB = "selected_tab";
    public static final int TAB_OFFERS = 0;
    public static final int TAB_STORES = 1;

    private final String STATE_CURRENT_TAB = "current_tab";
    private final String STATE_OFFERS_LAYOUT_MANAGER = "offers_layout_manager";
    private final String STATE_STORES_LAYOUT_MANAGER = "stores_layout_manager";
    private final String STATE_SELECTED_OFFERS_FILTER = "selected_offers_filter";
    private final String STATE_SELECTED_STORES_FILTER = "selected_stores_filter";

    private OffersViewModel offers;
    private StoresViewModel stores;

    private int currentTab;
    private GridLayoutManager offersLayoutManager;
    private GridLayoutManager storesLayoutManager;
    private OffersAdapter offersAdapter = new OffersAdapter();
    @Inject StoreAdapter storesAdapter;
    /**
     * Points to offerFilters or storeFilters, whichever belongs to the current tab; the filter
     * dialog always reads from it.
     */
    private FilterSelector<?, ?> currentFilters;
    private FilterSelector<OffersViewModel.Options, OffersViewModel> offerFilters;
    private FilterSelector<StoresViewModel.Options, StoresViewModel> storeFilters;
    /**
     * Stays null unless a subclass calls setTrackingFeature; while null, no screen views, mode
     * clicks or favorite features are tracked.
     */
    private String trackingFeature;
    private Map<String, Object> screenViewTrackingProperties = new HashMap<>();

    @Inject Tracker tracker;
    @Inject StoreHelper storeHelper;
    @Inject ActivityLauncher activityLauncher;

    @Override
    protected void onCreate(Bundle savedState) {
        // Injection runs before anything reads storesAdapter, tracker, storeHelper or
        // activityLauncher, all of which are used further down.
        AndroidInjection.inject(this);
        super.onCreate(savedState);
        setContentView(R.layout.activity_offers_stores);
        ButterKnife.bind(this);

        // Tab positions come from the add order: offers is position 0 (TAB_OFFERS) and stores is
        // position 1 (TAB_STORES).
        tabs.addTab(tabs.newTab().setText(R.string.offers).setCustomView(new StyleableTabView(this)));
        tabs.addTab(tabs.newTab().setText(R.string.stores).setCustomView(new StyleableTabView(this)));
        filterSelectorBar.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The outline covers only the bottom 10 pixels of the bar, so any shadow is cast
                // from that strip rather than from the whole bar.
                outline.setRect(0, view.getHeight() - 10, view.getWidth(), view.getHeight());
            }
        });

        // With no extra given, the offers tab opens.
        currentTab = getIntent().getIntExtra(ARG_SELECTED_TAB, 0);

        offersLayoutManager = new GridLayoutManager(this, getResources().getInteger(R.integer.grid_offers_column_count));
        storesLayoutManager = new GridLayoutManager(this, getResources().getInteger(R.integer.grid_stores_column_count));

        offersAdapter.setUseNewTiles(true, false);
        offersAdapter.setBrochureClickListener((brochure, page, preview) ->
                activityLauncher.brochureActivity(brochure, page.getNumber() - 1, preview, this).start());
        offersAdapter.setProductClickListener(product -> activityLauncher.productActivity(product).start());
        offersAdapter.setOfferImpressionListener(tracker::offerImpression);
        // The lambda reads the offers field when it runs, so it is safe even though the field is
        // assigned further down.
        offersAdapter.setLoadMoreThresholdReachedListener(__ -> offers.load());

        storesAdapter.setStoreClickListener(store -> activityLauncher.storeActivity(store).start());
        storesAdapter.setFavoriteStoreClickListener(store -> storeHelper.toggleStoreFavorite(store,
                trackingFeature != null ? trackingFeature + ".favorite" : null));
        storesAdapter.setStoreImpressionListener(tracker::storeImpression);
        storesAdapter.setLoadMoreThresholdReachedListener(__ -> stores.load());

        loading.setVisibility(View.VISIBLE);  // initial state

        failureContent.setOnClickListener(v -> onReload());

        tabs.addOnTabSelectedListener(new OnTabSelectedListenerAdapter() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The order matters: currentFilters must be set before loading, and the adapter
                // must be swapped before the observer replays the value into it.
                currentTab = tab.getPosition();
                updateFilterSelector();
                loadItems();
                switchAdapter();
                showCurrentItems();
            }
        });

        animateTopBar();

        ViewModelProvider viewModels = getViewModelProvider();
        offers = viewModels.get(OffersViewModel.class);
        stores = viewModels.get(StoresViewModel.class);

        offerFilters = new FilterSelector<>(offers);
        storeFilters = new FilterSelector<>(stores);
        // Filters must exist before the saved state below restores the selected positions, because
        // select rejects any position beyond the filters added so far.
        buildFilters(offerFilters, storeFilters);

        if (savedState != null) {
            // The saved tab overrides the tab requested by the intent.
            currentTab = savedState.getInt(STATE_CURRENT_TAB);
            offersLayoutManager.onRestoreInstanceState(savedState.getParcelable(STATE_OFFERS_LAYOUT_MANAGER));
            storesLayoutManager.onRestoreInstanceState(savedState.getParcelable(STATE_STORES_LAYOUT_MANAGER));
            offerFilters.select(savedState.getInt(STATE_SELECTED_OFFERS_FILTER));
            storeFilters.select(savedState.getInt(STATE_SELECTED_STORES_FILTER));
        }

        // with the requested tab already selected, load directly; otherwise select the tab
        if (tabs.getSelectedTabPosition() == currentTab) {
            updateFilterSelector();
            loadItems();
        } else {
            tabs.selectTab(tabs.getTabAt(currentTab));
        }

        // Observers are registered last, after the tab and filters are settled, so the first
        // delivered value is handled with the correct currentTab.
        offers.items.observe(this, offersObserver);
        stores.items.observe(this, storesObserver);
    }

    protected ViewModelProvider getViewModelProvider() {
        return new ViewModelProvider(this);
    }

    /**
     * Build some filters and register them with {@link FilterSelector#addFilter(Filter)}
     */
    protected abstract void buildFilters(FilterSelector<OffersViewModel.Options, OffersViewModel> offerFilters,
                                       FilterSelector<StoresViewModel.Options, StoresViewModel> storeFilters);

    /**
     * Reloads only the visible tab's model and puts the screen into the loading state until its
     * observer fires again.
     */
    protected void onReload() {
        if (currentTab == TAB_OFFERS) {
            offers.load();
        } else if (currentTab == TAB_STORES) {
            stores.load();
        }
        setLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (trackingFeature != null) {
            tracker.screenView(trackingFeature, screenViewTrackingProperties);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt(STATE_CURRENT_TAB, currentTab);
        outState.putParcelable(STATE_OFFERS_LAYOUT_MANAGER, offersLayoutManager.onSaveInstanceState());
        outState.putParcelable(STATE_STORES_LAYOUT_MANAGER, storesLayoutManager.onSaveInstanceState());
        outState.putInt(STATE_SELECTED_OFFERS_FILTER, offerFilters.getSelectedPosition());
        outState.putInt(STATE_SELECTED_STORES_FILTER, storeFilters.getSelectedPosition());
    }

    protected void setTrackingFeature(String feature) {
        this.trackingFeature = feature;
    }

    /**
     * Properties are passed as key-value pairs, e.g. ("source", "home", "count", 3); they are sent
     * with every screen view in onResume.
     */
    public void setScreenViewTrackingProperties(Object... properties) {
        this.screenViewTrackingProperties = mapFromArguments(properties);
    }

    private void loadItems() {
        switch (currentTab) {
            case TAB_OFFERS:
                // Only an unloaded model triggers a load, so switching back to an already loaded
                // tab just reuses its data.
                if (!offers.isLoaded()) {
                    loading.setVisibility(View.VISIBLE);
                    offers.load();
                }
                break;
            case TAB_STORES:
                if (!stores.isLoaded()) {
                    loading.setVisibility(View.VISIBLE);
                    stores.load();
                }
                break;
        }
    }

    private void updateFilterSelector() {
        switch (currentTab) {
            case TAB_OFFERS:
                currentFilters = offerFilters;
                break;
            case TAB_STORES:
                currentFilters = storeFilters;
                break;
            default:
                // Any tab other than the two known positions has no filter set to show.
                throw new IllegalStateException("Missing implementation for selected tab");
        }

        filterSelector.setText(getString(currentFilters.getSelectedTitle()));
        filterSelector.setOnClickListener(v -> {
            // Filter titles are string resource ids; they are resolved here into the texts shown
            // in the dialog.
            List<CharSequence> modes = map(currentFilters.getFilterTitles(), this::getString);
            new AlertDialog.Builder(this)
                    .setSingleChoiceItems(modes.toArray(new CharSequence[] {}), currentFilters.getSelectedPosition(),
                            (dialog, which) -> {
                                // Picking the entry that is already selected closes nothing and
                                // changes nothing.
                                if (which == currentFilters.getSelectedPosition()) return;
                                // Scrolls to the top before the options change, so the reloaded
                                // list does not start at the old scroll offset.
                                items.scrollToPosition(0);
                                currentFilters.select(which);
                                RecyclerView.Adapter adapter = items.getAdapter();
                                if (adapter != null) {
                                    // Forces a redraw, because changing the model's options does
                                    // not touch the adapter directly.
                                    adapter.notifyDataSetChanged();
                                }
                                filterSelector.setText(getString(currentFilters.getSelectedTitle()));
                                if (trackingFeature != null) {
                                    tracker.userAppEvent(trackingFeature + ".mode.click",
                                            currentFilters.getSelectedTrackingProperties());
                                }
                                dialog.cancel();
                            }
                    ).show();
        });
    }

    private void switchAdapter() {
        switch (currentTab) {
            case TAB_OFFERS:
                // Clearing the layout manager before the adapter swap keeps each tab's own
                // GridLayoutManager, with its column count and saved scroll state, attached only
                // together with its own adapter.
                items.setLayoutManager(null);
                items.setAdapter(offersAdapter);
                items.setLayoutManager(offersLayoutManager);
                break;
            case TAB_STORES:
                items.setLayoutManager(null);
                items.setAdapter(storesAdapter);
                items.setLayoutManager(storesLayoutManager);
                break;
        }
    }

    /**
     * Both observers stay registered, but only the one for the visible tab updates the UI. The
     * other tab's data is ignored until the user switches to it, when its current value is shown.
     * The checks run in order: null means still loading, then error, then empty, then show the
     * items.
     */
    private final Observer<Maybe<OfferList>> offersObserver = offers -> {
        if (currentTab != TAB_OFFERS) return;
        if (handleLoading(offers)) return;
        if (handleError(offers, "Failed to fetch offers")) return;
        // Reached only with a non-null value without error; a list of size 0 shows the no-offers
        // hint instead of the grid.
        if (handleNoItems(offers.value().size(), R.string.no_offers)) return;

        offersAdapter.setOffers(offers.value());

        handleLoaded();
    };

    private final Observer<Maybe<StoreList>> storesObserver = storeList -> {
        if (currentTab != TAB_STORES) return;
        if (handleLoading(storeList)) return;
        if (handleError(storeList, "Failed to fetch stores")) return;
        if (handleNoItems(storeList.value().size(), R.string.no_stores)) return;

        storesAdapter.setStores(storeList.value());

        handleLoaded();
    };

    private void showCurrentItems() {
        if (currentTab == TAB_OFFERS) {
            // Replays the tab's latest value, which is null while nothing has been delivered yet,
            // so the screen falls back to the loading state.
            offersObserver.onChanged(offers.items.getValue());
        } else if (currentTab == TAB_STORES) {
            storesObserver.onChanged(stores.items.getValue());
        }
    }

    private boolean handleLoading(Maybe<?> response) {
        // A null value means no result exists yet, which is treated as loading.
        if (response == null) {
            setLoading();
            return true;
        }
        return false;
    }

    protected void setLoading() {
        items.setVisibility(View.GONE);
        hintNoItemsContainer.setVisibility(View.GONE);
        failureContent.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
    }

    private void handleLoaded() {
        loading.setVisibility(View.GONE);
        failureContent.setVisibility(View.GONE);
        hintNoItemsContainer.setVisibility(View.GONE);
        items.setVisibility(View.VISIBLE);

        // No adapter is attached yet when the first tab loaded directly in onCreate without a tab
        // change; the first successful result attaches it here.
        if (items.getAdapter() == null) {
            updateFilterSelector();
            switchAdapter();
        }
    }

    protected boolean handleError(Maybe<?> response, String logMessage) {
        // Logs the failure and shows the failure view; tapping that view calls onReload.
        if (response.hasError()) {
            Utils.logThrowable(response.error(), logMessage);

            loading.setVisibility(View.GONE);
            items.setVisibility(View.GONE);
            hintNoItemsContainer.setVisibility(View.GONE);
            failureContent.setVisibility(View.VISIBLE);

            return true;
        }
        return false;
    }

    private boolean handleNoItems(int itemCount, int resourceId) {
        // A count of zero hides the list and shows the hint text passed in, e.g.
        // R.string.no_stores for the stores tab.
        if (itemCount <= 0) {
            loading.setVisibility(View.GONE);
            failureContent.setVisibility(View.GONE);
            items.setVisibility(View.GONE);
            hintNoItemsContainer.setVisibility(View.VISIBLE);
            hintNoItems.setText(resourceId);
            return true;
        }
        return false;
    }

    private void animateTopBar() {
        ArgbEvaluator argb = new ArgbEvaluator();

        // Tabs shrink from 48dp to 36dp, so the height difference is 12dp converted to pixels; the
        // text shrinks from 14 to 8, a difference of 6.
        float tabsHeightNormal = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        float tabsHeightSmall = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, getResources().getDisplayMetrics());
        float tabsHeightDifference = Math.abs(tabsHeightNormal - tabsHeightSmall);
        int tabsIndicatorColorNormal = ciPrimary;
        int tabsIndicatorColorSmall = Color.WHITE;
        float tabsTextSizeDifference = Math.abs(14 - 8);


        // move filter bar at the same time with tabs
        final FilterSelectorBar bar = new FilterSelectorBar(this, filterSelectorBar) {
            @Override
            protected void updateForFraction(float fraction) {
                super.updateForFraction(fraction);

                // animate divider between filter and items
                filterSelectorDivider.setAlpha(fraction);

                // animate tab indicator color from primary color to white
                tabs.setSelectedTabIndicatorColor((int) argb.evaluate(fraction, tabsIndicatorColorNormal, tabsIndicatorColorSmall));

                updateTabsHeight(tabsHeightDifference * fraction, tabsTextSizeDifference * fraction);
            }

            @Override
            protected void updateForScrolled() {
                super.updateForScrolled();

                // animate divider between filter and items
                filterSelectorDivider.setAlpha(1);

                // tab indicator color fully white
                tabs.setSelectedTabIndicatorColor((int) tabsIndicatorColorSmall);

                updateTabsHeight(tabsHeightDifference, tabsTextSizeDifference);
            }

            private void updateTabsHeight(float heightDifference, float textSizeDifference) {
                // animate tab height
                ViewGroup.LayoutParams layoutParams = tabs.getLayoutParams();
                // The height is in pixels because both tab heights were converted from dp above.
                layoutParams.height = (int) (tabsHeightNormal - heightDifference);
                tabs.setLayoutParams(layoutParams);

                for (int i = 0; i < tabs.getTabCount(); i++) {
                    // Each tab was given a StyleableTabView in onCreate; its text view is resized
                    // because that custom view, not the default tab text, shows the title.
                    TextView textView = Preconditions.checkNotNull((StyleableTabView) Preconditions
                            .checkNotNull(tabs.getTabAt(i)).getCustomView()).textView;
                    // animate text size
                    textView.setTextSize(14 - textSizeDifference);
                }
            }
        };

        items.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Every scroll event of the list is passed on to the bar.
                bar.update(recyclerView);
            }
        });
    }

    /**
     * Builds a new list by applying f to each element in order, e.g. filter titles mapped to their
     * strings.
     */
    private static <T, R> List<R> map(List<T> list, Function<T, R> f) {
        List<R> result = new ArrayList<>(list.size());
        for (T element : list) {
            result.add(f.apply(element));
        }
        return result;
    }

    private static Map<String, Object> mapFromArguments(Object... args) {
        // An odd count means a key is missing its value, e.g. ("a", 1, "b").
        if (args.length % 2 != 0) {
            throw new IllegalArgumentException("Each property must have a value!");
        }

        HashMap<String, Object> parameters = new HashMap<>(args.length / 2);

        // Walks the arguments two at a time: even positions are keys, odd positions are values.
        // For example, ("a", 1, "b", null) yields {a=1}.
        for (int i = 0; i < args.length - 1; i += 2) {
            Object o = args[i];
            if (!(o instanceof String)) {
                throw new IllegalArgumentException(String.format(Locale.ENGLISH, "Keys must be strings! %s at position %d is not!",
                        o.toString(), i));
            }

            String key = (String) o;
            Object value = args[i + 1];

            // Pairs with a null value are dropped, so the key does not appear in the map at all.
            if (value != null) {
                parameters.put(key, value);
            }
        }

        return parameters;
    }

    /**
     * Holds one choice in the filter dialog: its title resource, the view model options it
     * applies, and the properties sent when it is picked.
     */
    public static class Filter<T> {
        final int title;
        final T modelOptions;
        final Map<String, Object> trackingProperties;

        public Filter(@StringRes int title, T modelOptions, Object... trackingProperties) {
            this.title = title;
            this.modelOptions = modelOptions;
            this.trackingProperties = mapFromArguments(trackingProperties);
        }

        public @StringRes int title() {
            return this.title;
        }
    }

    /**
     * Tracks which filter is chosen for one paged view model, and pushes that filter's options
     * into the model whenever the selection changes.
     */
    public static class FilterSelector<O extends PagedListViewModel.Options, M extends PagedListViewModel<?, O>> {
        private final List<Filter<O>> filters = new ArrayList<>();
        private int selected = 0;
        private final M model;

        /**
         * The constructor is private, so only the enclosing activity can create selectors;
         * subclasses receive them in buildFilters.
         */
        private FilterSelector(M model) {
            this.model = model;
        }

        /**
         * When the model has no options yet, the filter added at the selected position (0 by
         * default) supplies them. The model reloads only if it was already loaded.
         */
        public void addFilter(Filter<O> filter) {
            filters.add(filter);

            boolean reload = model.isLoaded();

            if (model.getOptions() == null && selected == filters.size() - 1) {
                model.setOptions(filter.modelOptions);

                if (reload) model.load();
            } else if (model.getOptions() != null && model.getOptions().equals(filter.modelOptions)) {
                selected = filters.size() - 1;
            }
        }

        public int getSelectedPosition() {
            return selected;
        }

        public @StringRes int getSelectedTitle() {
            return filters.get(selected).title;
        }

        public List<Integer> getFilterTitles() {
            return map(this.filters, Filter::title);
        }

        public void select(int i) {
            // Positions at or beyond the filter count are rejected. For example, with two filters,
            // select(2) throws.
            if (i >= filters.size()) {
                throw new IllegalArgumentException("Invalid filter position");
            }

            if (i == selected) return;

            // Only a model that was already loaded is reloaded; otherwise the new options are
            // simply used by the next load.
            boolean reload = model.isLoaded();

            selected = i;
            model.setOptions(filters.get(i).modelOptions);

            if (reload) model.load();
        }

        public Map<String, Object> getSelectedTrackingProperties() {
            return filters.get(selected).trackingProperties;
        }
    }
}
