/*
 * Recent-search suggestions provider that stores past queries; the authority passed to
 * setupSuggestions must match the one declared for the provider.
 */
package com.brivitro.android.misc;

import android.content.SearchRecentSuggestionsProvider;

public final class SearchSuggestionsProvider extends SearchRecentSuggestionsProvider {
    public final static String AUTHORITY = "com.imperiamobile.broshurabg.provider.SearchSuggestionsProvider";
    public final static int MODE = DATABASE_MODE_QUERIES;

    public SearchSuggestionsProvider() {
        setupSuggestions(AUTHORITY, MODE);
    }
}
