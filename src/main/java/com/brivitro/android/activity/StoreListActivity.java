/*
 * Shows stores in four tabs, each backed by a StoreFilter and optionally limited to one industry.
 * StoreListActivity builds a StoreListFragment from its intent extras. When only an industry id
 * was passed, it first fetches the Industry on an IO thread and stores it in the extras under
 * ARG_INDUSTRY. The fragment gives a ViewPager a ListTabAdapter of StoreListTab pages, links the
 * pager to a TabLayout, tracks tab picks and sets the action bar title and industry subtitle. Each
 * StoreListTab maps its "filter" argument to a loader id and a loader factory. It starts the
 * loader through LoaderUtil with presenter.showStores as the result handler, and it appends later
 * pages when the adapter reaches its load-more threshold.
 */
package com.brivitro.android.activity;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.brivitro.android.R;
import com.brivitro.android.adapter.BaseStoreAdapter;
import com.brivitro.android.adapter.ListTab;
import com.brivitro.android.adapter.ListTabAdapter;
import com.brivitro.android.adapter.StoreAdapter;
import com.brivitro.android.adapter.StoreFilter;
import com.brivitro.android.entity.Industry;
import com.brivitro.android.entity.Store;
import com.brivitro.android.entity.StoreList;
import com.brivitro.android.feature.RuntimeToggles;
import com.brivitro.android.location.LocationManager;
import com.brivitro.android.misc.SuccessOrToastCallback;
import com.brivitro.android.misc.Toaster;
import com.brivitro.android.misc.Utils;
import com.brivitro.android.rest.IndustryService;
import com.brivitro.android.rest.LoaderUtil;
import com.brivitro.android.startup.ActivityLauncher;
import com.brivitro.android.store.PopularStoresLoaderFactory;
import com.brivitro.android.store.StoreNowOpenLoaderFactory;
import com.brivitro.android.store.StoresBaseLoader;
import com.brivitro.android.store.StoresNearByLoaderFactory;
import com.brivitro.android.store.StoresPresenter;
import com.brivitro.android.store.StoresPresenterFactory;
import com.brivitro.android.store.StoresWithOffersLoaderFactory;
import com.brivitro.android.tracking.Tracker;
import com.brivitro.android.widget.OnTabSelectedListenerAdapter;

import dagger.android.AndroidInjection;
import dagger.android.support.AndroidSupportInjection;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

public final class StoreListActivity extends SimpleActivity {
    /**
     * Holds the same string as StoreListFragment.ARG_INDUSTRY, so an Industry stored under it is
     * found by the fragment and by StoreListTab.getLoader.
     */
    public static final String ARG_INDUSTRY = "industry";
    /**
     * When this long id is present, the Industry is fetched before any fragment is shown.
     */
    public static final String ARG_INDUSTRY_ID = "industry_id";
    @Inject IndustryService industryService;
    @Inject Toaster toaster;
    /**
     * Holds the industry request so onDestroy can dispose it.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Members are injected before super.onCreate, so industryService and toaster are set
        // before the framework restores any fragments.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        // On recreation the framework restores the existing fragment from saved state, so no
        // second fragment is built.
        if (savedInstanceState != null) return;

        // If the intent has no extras, an empty bundle is used instead. That takes the else branch
        // and yields a fragment with no industry, no subtitle and an untagged screen view.
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();

        Resources res = getResources();

        if (extras.containsKey(ARG_INDUSTRY_ID)) {
            // The request runs on the IO scheduler and delivers its result on the main thread,
            // because the success path calls setContentView.
            disposables.add(industryService.getIndustryById(extras.getLong(ARG_INDUSTRY_ID))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new SuccessOrToastCallback<Industry>(toaster, res) {
                        // The fragment is created only in onSuccess, so no store list appears
                        // until the request succeeds.
                        @Override
                        public void onSuccess(Industry industry) { setFields(industry);
                        }

                        private void setFields(Industry industry) {
                            // Writes the fetched Industry into the same bundle that becomes the
                            // fragment's arguments, so the fragment reads it under ARG_INDUSTRY.
                            extras.putParcelable(ARG_INDUSTRY, industry);
                            StoreListFragment fragment = createStoreListFragment(extras);
                            setContentView(fragment);
                        }
                    }));
        } else {
            StoreListFragment fragment = createStoreListFragment(extras);
            setContentView(fragment);
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing a pending request stops onSuccess from calling setContentView on a destroyed
        // activity.
        disposables.clear();
        super.onDestroy();
    }

    /**
     * The extras bundle becomes the fragment's arguments unchanged, so both industry keys are
     * carried along when present.
     */
    private StoreListFragment createStoreListFragment(Bundle extras) {
        StoreListFragment fragment = new StoreListFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    /**
     * Hosts the tab pager and owns the action bar text. Title and subtitle are captured in
     * onCreate and applied in onCreateOptionsMenu.
     */
    public static class StoreListFragment extends Fragment {
        public static final String ARG_INDUSTRY = "industry";
        @BindView(R.id.pager) ViewPager viewPager;
        @BindView(R.id.tabs) TabLayout tabLayout;
        @Inject Tracker tracker;

        private CharSequence title;
        private CharSequence subtitle;
        /**
         * Assigned in onCreateView and used once in onDestroyView; unbinding the same binding
         * twice throws.
         */
        private Unbinder unbinder;

        @Override
        public void onAttach(Context context) {
            // Injected before super.onAttach, so tracker is ready from onCreate onward.
            AndroidSupportInjection.inject(this);

            super.onAttach(context);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // The activity title is copied only once, so later changes to it are not picked up.
            title = requireActivity().getTitle();

            Bundle args = getArguments();

            // With no arguments there is no subtitle. With arguments but no Industry, subtitle
            // keeps its default null. Otherwise the industry's title becomes the subtitle.
            if (args == null) {
                subtitle = null;
            } else if (args.containsKey(ARG_INDUSTRY)) {
                subtitle = ((Industry) args.getParcelable(ARG_INDUSTRY)).getTitle();
            }

            // Without this, onCreateOptionsMenu is never called and the captured title and
            // subtitle are never applied.
            setHasOptionsMenu(true);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_view_pager, container, false);
            // Fills viewPager and tabLayout, so it must run before either is used below.
            unbinder = ButterKnife.bind(this, view);

            Bundle args = getArguments();

            // The filters are listed in the same order as the titles passed to ListTabAdapter. For
            // example, index 1 pairs POPULAR with the popular title.
            StoreFilter[] storeFilters = new StoreFilter[]{
                    StoreFilter.WITH_OFFERS,
                    StoreFilter.POPULAR,
                    StoreFilter.NEAR_BY,
                    StoreFilter.NOW_OPEN
            };

            // The adapter receives the fragment's arguments, the StoreListTab page class and the
            // parallel title and filter arrays. It uses the activity's fragment manager, not this
            // fragment's child manager.
            final ListTabAdapter pagerAdapter = new ListTabAdapter<>(
                    requireActivity().getSupportFragmentManager(),
                    args,
                    StoreListTab.class,
                    new String[]{
                            getString(R.string.stores_with_offers),
                            getString(R.string.popular),
                            getString(R.string.stores_near_by),
                            getString(R.string.stores_now_open)
                    },
                    storeFilters
            );

            viewPager.setAdapter(pagerAdapter);
            // Fills the tabs from the pager's adapter and keeps tab taps and page swipes in sync.
            tabLayout.setupWithViewPager(viewPager);

            //  select the second tab initially
            viewPager.setCurrentItem(1);
            // Moves the indicator to index 1 without animation offset. Posting defers the call
            // until the UI thread has finished building this view.
            tabLayout.post(() -> tabLayout.setScrollPosition(1, 0f, true));

            //  track which tab the user selects
            tabLayout.addOnTabSelectedListener(new OnTabSelectedListenerAdapter() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                // The filter at the tapped position supplies the three tracking values. The cast
                // relies on the adapter holding StoreFilter values, which are passed in above.
                final StoreFilter storeFilter = (StoreFilter) pagerAdapter.getFilter(tab.getPosition());

                final String sort = storeFilter.getTrackingSort();
                final boolean onlyOpen = storeFilter.getTrackingOnlyOpen();
                final boolean onlyWithOffers = storeFilter.getTrackingOnlyWithOffers();

                // Sends one event per newly selected tab; tapping the tab that is already selected
                // goes to onTabReselected instead.
                tracker.userAppEvent(
                        "storelist.mode.click",
                        "sort", sort,
                        "only_open", onlyOpen,
                        "only_with_offers", onlyWithOffers
                );
                }
            });

            return view;
        }

        @Override
        public void onResume() {
            super.onResume();

            Bundle args = getArguments();
            // Runs on every resume. With an Industry in the arguments the screen view carries its
            // id; otherwise a plain storelist view is sent.
            if (args != null && args.containsKey(ARG_INDUSTRY)) {
                Industry industry = args.getParcelable(ARG_INDUSTRY);
                tracker.screenView("storelist", "industryid", industry.getId());
            } else {
                tracker.screenView("storelist");
            }
        }

        @Override
        public void onDestroyView() {
            // Nulls viewPager and tabLayout; onCreateView binds them again if the view is
            // recreated.
            unbinder.unbind();
            super.onDestroyView();
        }

        @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
            // Casts the host to BaseActivity, so any other host fails with a ClassCastException.
            ActionBar actionBar = ((BaseActivity) requireActivity()).getSupportActionBar();
            if (actionBar != null) {
                // Turns title display on explicitly, then applies the captured values; a null
                // subtitle clears any earlier subtitle.
                actionBar.setDisplayShowTitleEnabled(true);
                actionBar.setTitle(title);
                actionBar.setSubtitle(subtitle);
            }
            super.onCreateOptionsMenu(menu, inflater);
        }
    }

    /**
     * One pager page showing stores for the StoreFilter named in its "filter" argument. It serves
     * as the StoresPresenter's view and forwards favorite taps to the presenter.
     */
    public static class StoreListTab extends ListTab implements StoresPresenter.View, BaseStoreAdapter.OnFavoriteStoreClickListener {
        /**
         * One id per StoreFilter, mapped in getLoaderId. LoaderUtil and the load-more listener in
         * onCreateView use the same id to reach the same loader.
         */
        public static final int STORES_WITH_OFFERS_LOADERS_ID = 1;
        public static final int POPULAR_STORES_LOADERS_ID = 2;
        public static final int STORES_NEAR_BY_WITH_OFFERS_LOADERS_ID = 3;
        public static final int STORES_NOW_OPEN_LOADERS_ID = 4;

        @BindView(R.id.stores_grid) RecyclerView recyclerView;
        @BindView(R.id.progress_bar) ViewGroup progressBar;
        @BindView(R.id.hint_no_stores) View hintNoStores;
        @Inject ActivityLauncher activityLauncher;
        @Inject Toaster toaster;
        @Inject Tracker tracker;
        @Inject StoresWithOffersLoaderFactory storesWithOffersLoaderFactory;
        @Inject PopularStoresLoaderFactory popularStoresLoaderFactory;
        @Inject StoresNearByLoaderFactory storesNearByLoaderFactory;
        @Inject StoreNowOpenLoaderFactory storeNowOpenLoaderFactory;
        @Inject RuntimeToggles runtimeToggles;
        @Inject StoresPresenterFactory storesPresenterFactory;
        @Inject LocationManager locationManager;
        /**
         * Injected once per fragment instance, so it outlives each view; onDestroyView detaches it
         * from the old RecyclerView.
         */
        @Inject StoreAdapter adapter;
        /**
         * Assigned only in setStoresPresenter; onFavoriteStoreClick and onDestroyView dereference
         * it.
         */
        private StoresPresenter storesPresenter;
        private Unbinder unbinder;
        /**
         * Collects next-page requests so onDestroyView can drop any that are still pending.
         */
        private CompositeDisposable disposables = new CompositeDisposable();

        @Override
        public void onAttach(Context context) {
            AndroidSupportInjection.inject(this);
            super.onAttach(context);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // Each store impression the adapter reports goes straight to the tracker.
            adapter.setStoreImpressionListener(tracker::storeImpression);
            // Fetches the next page from the loader that getLoader returns and appends it on the
            // main thread; failures are logged and reported to the user.
            adapter.setLoadMoreThresholdReachedListener(page -> {
                disposables.add(getLoader().loadNextPage()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(moreStores -> adapter.addStores(moreStores), (Throwable t) -> {
                            Utils.logThrowable(t, "Failed to fetch more stores");
                            toaster.informUserOfRequestError(t);
                        }));
            });
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_stores_tab, container, false);
            unbinder = ButterKnife.bind(this, view);

            // Both stay hidden until showStores or showNoStoresAvailable picks which one to show.
            recyclerView.setVisibility(View.GONE);
            hintNoStores.setVisibility(View.GONE);

            // The column count comes from an integer resource, so it can vary by screen
            // configuration.
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), getResources().getInteger(R.integer.grid_stores_column_count)));
            recyclerView.setAdapter(adapter);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                    final int total = layoutManager.getItemCount();
                    final int currentLast = layoutManager.findLastVisibleItemPosition();
                    // Shows the bar only while the final item is visible and more stores exist.
                    // For example, with 20 items it appears once position 19 is on screen, and it
                    // hides again on scrolling back up.
                    if(currentLast == total - 1 && adapter.hasMoreStores()) {
                        progressBar.setVisibility(View.VISIBLE);
                    } else {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            });

            // Tapping a store starts that store's screen through the activity launcher.
            adapter.setStoreClickListener(store -> activityLauncher.storeActivity(store).start());
            adapter.setLoadMoreThresholdReachedListener(page -> {
                // Asks the loader LoaderManager holds under this tab's id for the next page. The
                // cast requires that loader to be a StoresBaseLoader, which is the type getLoader
                // returns.
                disposables.add(
                    ((StoresBaseLoader) LoaderManager.getInstance(this).<StoreList>getLoader(getLoaderId())).loadNextPage()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(moreStores -> {
                                // The null check covers a page arriving after unbind has cleared
                                // the view fields.
                                if (progressBar != null) progressBar.setVisibility(View.GONE);

                                // Appends to the current list, whereas showStores replaces it.
                                adapter.addStores(moreStores);
                            }, (Throwable t) -> {
                                Utils.logThrowable(t, "Failed to fetch more stores");
                                toaster.informUserOfRequestError(t);
                            })
                );
            });
            // Favorite taps on any store come back to onFavoriteStoreClick.
            adapter.setFavoriteStoreClickListener(this);

            return view;
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            StoresPresenter presenter = storesPresenterFactory.create("storelist.favorite");
            // Registers this tab's loader id with getLoader as the loader source and
            // presenter.showStores as the handler for each StoreList result.
            LoaderUtil.startLoader(this, getLoaderId(), this::getLoader, presenter::showStores);
            presenter.attachView(this);
        }

        @Override
        public void onFavoriteStoreClick(Store store) {
            // Throws a NullPointerException unless setStoresPresenter has run first.
            storesPresenter.favorStore(store);
        }

        @Override
        public void showStores(StoreList storeList) {
            // Hides the progress bar, reveals the grid and replaces the adapter's contents with
            // this list.
            progressBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter.setStores(storeList);
        }

        @Override
        public void showNoStoresAvailable() {
            // Swaps the grid for the empty-list hint.
            progressBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            hintNoStores.setVisibility(View.VISIBLE);
        }

        @Override
        public void showStoresFallback() {
            // Shows only a generic request error and leaves the grid as it is.
            toaster.informUserOfRequestError();
        }

        @Override
        public void setStoresPresenter(StoresPresenter storesPresenter) {
            this.storesPresenter = storesPresenter;
        }

        @Override
        public void onDestroyView() {
            // Order matters: pending page requests are dropped first so none can reach the views.
            // Then the adapter is detached, the presenter released and the bound views cleared.
            disposables.clear();
            recyclerView.setAdapter(null);

            storesPresenter.detachView();
            unbinder.unbind();
            super.onDestroyView();
        }

        private int getLoaderId() {
            // The "filter" argument must name a StoreFilter constant. requireArguments throws
            // without arguments, and valueOf throws for a missing or unknown name. For example,
            // "NEAR_BY" returns 3.
            StoreFilter filter = StoreFilter.valueOf(requireArguments().getString("filter"));
            switch (filter) {
                case POPULAR:
                    return POPULAR_STORES_LOADERS_ID;
                case WITH_OFFERS:
                    return STORES_WITH_OFFERS_LOADERS_ID;
                case NEAR_BY:
                    return STORES_NEAR_BY_WITH_OFFERS_LOADERS_ID;
                case NOW_OPEN:
                    return STORES_NOW_OPEN_LOADERS_ID;
                default:
                    throw new IllegalStateException("Unsupported filter type: " + filter);
            }
        }

        private StoresBaseLoader getLoader() {
            Bundle args = getArguments();
            // Uses the same lookup as getLoaderId, so both methods agree on the tab's filter.
            StoreFilter filter = StoreFilter.valueOf(requireArguments().getString("filter"));

            Industry industry;
            if (args != null) {
                industry = args.getParcelable(StoreListFragment.ARG_INDUSTRY);
            } else {
                industry = null;
            }

            // With no Industry every factory receives a null id; otherwise the industry's id is
            // passed on.
            Long industryId = industry != null ? industry.getId() : null;

            // Each call builds a fresh loader from the factory that matches the filter.
            switch (filter) {
                case POPULAR:
                    return popularStoresLoaderFactory.create(industryId);
                case WITH_OFFERS:
                    return storesWithOffersLoaderFactory.create(industryId);
                case NEAR_BY:
                    return storesNearByLoaderFactory.create(industryId);
                case NOW_OPEN:
                    return storeNowOpenLoaderFactory.create(industryId);
                default:
                    throw new IllegalStateException("Unsupported filter type: " + filter);
            }
        }
    }
}
