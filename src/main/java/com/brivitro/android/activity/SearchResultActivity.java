/*
 * Shows search results for a query passed in the launching intent, split into offer filters and
 * store filters. onCreate reads the query, tags tracking with the search term and puts the query
 * into the searchbar. buildFilters turns the same query into option sets for each offers filter
 * and each stores filter.
 */
package com.brivitro.android.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.brivitro.android.R;
import com.brivitro.android.view_models.OffersViewModel;
import com.brivitro.android.view_models.StoresViewModel;
import com.brivitro.android.widget.Searchbar;

public class SearchResultActivity extends OffersStoreListActivity {
	public static final int TAB_OFFERS = 0;
	public static final int TAB_STORES = 1;

	public static final String ARG_SELECTED_TAB = "selected_tab";
    /**
     * Intent extra key for the search text; an intent without it makes setQuery throw.
     */
    public static String ARG_QUERY = "query";

    private String query;

    private void setQuery() {
        query = getIntent().getStringExtra(ARG_QUERY);

		// A missing query stops creation with IllegalArgumentException, so no search runs without
		// a term.
		if (query == null) {
            throw new IllegalArgumentException("No query given");
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setQuery();
        setTrackingFeature("searchresultpage");
        setScreenViewTrackingProperties("searchterm", query);

        // showSearchbar swaps the toolbar for a searchbar; setting the query afterwards shows the
        // searched text in it.
        Searchbar searchbar = showSearchbar();
        searchbar.setQuery(query);
        searchbar.setTrackingFeature("searchresultpage");
    }

    @Override
    protected void buildFilters(@NonNull FilterSelector<OffersViewModel.Options, OffersViewModel> offersFilter, @NonNull FilterSelector<StoresViewModel.Options, StoresViewModel> storesFilter) {
		// Reads the query again here, so the filters do not depend on onCreate having filled the
		// field first.
		setQuery();

		// The trailing arguments come in name/value pairs, here tab=offers and offertype=both,
		// attached to the filter alongside its label and options.
		offersFilter.addFilter(new Filter<>(R.string.best_hits, OffersViewModel.Options.queryBestResults(query), "tab", "offers", "offertype", "both"));
		offersFilter.addFilter(new Filter<>(R.string.products_price_desc, OffersViewModel.Options.queryProductsPriceDesc(query), "tab", "offers", "offertype", "single_offers", "sort", "price_desc"));
		offersFilter.addFilter(new Filter<>(R.string.products_price_asc, OffersViewModel.Options.queryProductsPriceAsc(query), "tab", "offers", "offertype", "single_offers", "sort", "price_asc"));
		offersFilter.addFilter(new Filter<>(R.string.products_only, OffersViewModel.Options.queryProducts(query), "tab", "offers", "offertype", "single_offers"));
		offersFilter.addFilter(new Filter<>(R.string.brochures_only, OffersViewModel.Options.queryBrochures(query), "tab", "offers", "offertype", "brochures"));

		storesFilter.addFilter(new Filter<>(R.string.best_hits, StoresViewModel.Options.queryBestHits(query), "tab", "stores"));
		storesFilter.addFilter(new Filter<>(R.string.stores_with_offers, StoresViewModel.Options.queryWithOffers(query), "tab", "stores", "only_with_offers", true));
		storesFilter.addFilter(new Filter<>(R.string.stores_near_by, StoresViewModel.Options.queryNearby(query), "tab", "stores", "sort", "nearby"));
		storesFilter.addFilter(new Filter<>(R.string.stores_now_open, StoresViewModel.Options.queryNowOpen(query), "tab", "stores", "only_open", true));
	}
}
