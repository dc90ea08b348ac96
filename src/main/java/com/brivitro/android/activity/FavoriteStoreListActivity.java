/*
 * Lists the user's favorite stores in a RecyclerView: a loader fills the injected adapter, an
 * adapter observer switches between the list, an empty hint and a progress bar, and taps open a
 * store screen. The observer is registered only between onResume and onPause, and onPause first
 * completes any pending removal in the adapter. When a toggle allows it, an options-menu search
 * view is set up whose submits and suggestion picks are tracked as events.
 */
package com.brivitro.android.activity;

import android.app.SearchManager;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivitro.android.R;
import com.brivitro.android.activity.startscreen.FavoriteStoresLoaderFactory;
import com.brivitro.android.adapter.FavoriteStoreListAdapter;
import com.brivitro.android.feature.Toggles;
import com.brivitro.android.misc.Debounce;
import com.brivitro.android.misc.Preconditions;
import com.brivitro.android.rest.LoaderUtil;
import com.brivitro.android.startup.ActivityLauncher;
import com.brivitro.android.tracking.Tracker;
import com.brivitro.android.widget.BottomNavigation;

import dagger.android.AndroidInjection;

import javax.inject.Inject;

public final class FavoriteStoreListActivity extends NavigationMenuActivity {

    /**
     * Identifies this screen's single loader when it is started through LoaderUtil.
     */
    private static final int LOADER_ID = 0;
    @BindView(R.id.fav_stores_favorites)
    RecyclerView storeList;
    @BindView(R.id.fav_stores_hint_empty)
    View noFavoritesHint;
    @BindView(R.id.fav_stores_progress)
    View progressBar;
    @BindView(R.id.add_stores_button)
    View addStoresButton;
    @Inject
    FavoriteStoreListAdapter adapter;
    @Inject
    ActivityLauncher activityLauncher;
    @Inject
    FavoriteStoresLoaderFactory loaderFactory;
    @Inject
    Toggles toggles;
    @Inject
    Tracker tracker;
    /**
     * Only onChanged is overridden, so item-range notifications such as single-item removals do
     * not update these visibilities; only a full data-set change does.
     */
    private final RecyclerView.AdapterDataObserver adapterDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();

            // Any change ends the loading state that initViews showed, whether the list is empty
            // or not.
            progressBar.setVisibility(View.GONE);

            // Zero items shows the empty hint and hides the list; one or more does the reverse.
            if (storeList.getAdapter().getItemCount() == 0) {
                noFavoritesHint.setVisibility(View.VISIBLE);
                storeList.setVisibility(View.GONE);
            } else {
                noFavoritesHint.setVisibility(View.GONE);
                storeList.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_favorite_store_list);
        ButterKnife.bind(this);

        initViews();

        // Runs after initViews, so the adapter is already attached to the list; the factory lambda
        // builds the loader, and adapter::setStores receives its result.
        LoaderUtil.startLoader(this, LOADER_ID, () -> loaderFactory.create(), adapter::setStores);
    }

    @Override
    protected void setActiveNavigationMenuItem(BottomNavigation bnv) {
        bnv.setCurrentItem(R.id.action_favorites);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
        }

        // Without the toggle no search menu is inflated, and setUpMarktjagdSearchMenuItem is never
        // called.
        if (toggles.hasMarktjagdSearch()) {
            getMenuInflater().inflate(R.menu.search_marktjagd, menu);
            MenuItem menuItem = menu.findItem(R.id.action_marktjagd_search);
            setUpMarktjagdSearchMenuItem(menuItem);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Visibility updates happen only while resumed; changes raised while paused are not seen
        // by the observer.
        adapter.registerAdapterDataObserver(adapterDataObserver);
        // Always reports "favoritesedit", with no check of the bottom navigation's more menu.
        tracker.screenView("favoritesedit");
    }

    @Override
    public void onPause() {
        // Runs while the observer is still registered, so any change notification this raises
        // still reaches it before unregistering.
        adapter.completePendingRemoval();
        adapter.unregisterAdapterDataObserver(adapterDataObserver);

        super.onPause();
    }

    private void initViews() {
        storeList.setLayoutManager(new LinearLayoutManager(this));

        // Click and impression listeners are set before the adapter is attached, so they are in
        // place when the first rows bind.
        adapter.setStoreClickListener(store -> activityLauncher.storeActivity(store).start());
        adapter.setStoreImpressionListener(tracker::storeImpression);
        storeList.setAdapter(adapter);

        // Shown until the observer's first onChanged hides it.
        progressBar.setVisibility(View.VISIBLE);

        // Debounce wraps the listener to limit repeated taps on the add button.
        addStoresButton.setOnClickListener(Debounce.debounce(v -> activityLauncher.storeListActivity().start()));
    }

    private void setUpMarktjagdSearchMenuItem(MenuItem menuItem) {
        // Throws if the inflated menu lacks the search item, instead of failing later on
        // getActionView.
        Preconditions.checkNotNull(menuItem);

        SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);
        SearchView searchView = (SearchView) menuItem.getActionView();
        // MATCH_PARENT layout params and an unbounded max width let the expanded search view fill
        // the action bar.
        searchView.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        searchView.setMaxWidth(Integer.MAX_VALUE);
        // Search configuration comes from the entry registered for this activity's component;
        // getSearchableInfo returns null if there is none.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setQueryRefinementEnabled(true);

        // Both callbacks return true so the item may expand and collapse; only expanding is
        // tracked.
        menuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                tracker.userAppEvent("favoritesedit.search.focus");
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                return true;
            }
        });

        // Select and click behave the same: clear the query, collapse the item, then track the
        // picked suggestion. Returning false lets SearchView go on with its default suggestion
        // handling.
        searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
            @Override
            public boolean onSuggestionSelect(int position) {
                searchView.setQuery("", false);
                menuItem.collapseActionView();
                String query = getSuggestion(position);
                tracker.userAppEvent("favoritesedit.search.submit", "searchterm", query);
                return false;
            }

            @Override
            public boolean onSuggestionClick(int position) {
                searchView.setQuery("", false);
                menuItem.collapseActionView();
                String query = getSuggestion(position);
                tracker.userAppEvent("favoritesedit.search.submit", "searchterm", query);
                return false;
            }

            // Moves the suggestions cursor to the picked row and reads the column at index 2 as
            // the search term; the moveToPosition result is not checked.
            private String getSuggestion(int position) {
                Cursor cursor = searchView.getSuggestionsAdapter().getCursor();
                cursor.moveToPosition(position);
                return cursor.getString(2);
            }
        });

        // A submit clears and collapses the view like a suggestion pick, but tracks the typed
        // query; returning false leaves the search action to SearchView's default handling.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchView.setQuery("", false);
                menuItem.collapseActionView();
                tracker.userAppEvent("favoritesedit.search.submit", "searchterm", query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing triggers nothing; returning false leaves suggestion handling to
                // SearchView.
                return false;
            }
        });
    }
}
