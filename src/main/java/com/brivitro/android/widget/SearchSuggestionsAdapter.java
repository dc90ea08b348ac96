/*
 * Backs an AutoCompleteTextView dropdown through the Filterable contract. The filter's
 * performFiltering asks SuggestionsService synchronously for the typed text plus a geo value built
 * from LocationManager's last location, and flattens the result into Entry objects. publishResults
 * then swaps the adapter's list on the UI thread, and getView shows each entry's title. An Entry
 * records which kind of suggestion it is, so a click handler can tell brochures, companies and
 * plain terms apart.
 */
package com.brivitro.android.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.brivitro.android.R;
import com.brivitro.android.entity.Brochure;
import com.brivitro.android.entity.Company;
import com.brivitro.android.entity.Suggestion;
import com.brivitro.android.entity.SuggestionResult;
import com.brivitro.android.http.ApiUtils;
import com.brivitro.android.location.LocationManager;
import com.brivitro.android.misc.Utils;
import com.brivitro.android.rest.SuggestionsService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Autocomplete entries of the search field, fetched from the suggestions API for the typed text
 * near the user's location: the matching companies, their current brochures and plain search
 * terms.
 */
public class SearchSuggestionsAdapter extends BaseAdapter implements Filterable {
    private final Context context;
    private final SuggestionsService suggestionsService;
    private final LocationManager locationManager;
    /**
     * Starts empty so getCount is 0 before the first filter run; publishResults replaces the whole
     * list and never edits it in place.
     */
    private List<Entry> entries = Collections.emptyList();

    public SearchSuggestionsAdapter(Context context, SuggestionsService suggestionsService, LocationManager locationManager) {
        this.context = context;
        this.suggestionsService = suggestionsService;
        this.locationManager = locationManager;
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Entry getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id only identifies an entry until the next filter run
        // replaces the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are, so the root of text_view_search_suggestion_line
        // must be a TextView or this cast fails.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.text_view_search_suggestion_line, parent, false));
        view.setText(getItem(position).getTitle());
        return view;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Runs on the filter's worker thread, so the request may block here.
                final List<Entry> result = new ArrayList<>();
                // A null or empty constraint sends no request and publishes an empty list, which
                // clears the dropdown.
                if (constraint != null && constraint.length() > 0) {
                    try {
                        // blockingGet waits for the single response; a failed request surfaces
                        // here as an exception from blockingGet.
                        final SuggestionResult suggestions = suggestionsService
                                .getSuggestions(constraint.toString(), ApiUtils.getGeo(locationManager.getLastLocation()))
                                .blockingGet();
                        // Appending in this order fixes the dropdown order: all companies first,
                        // then brochures, then plain search terms.
                        for (Company company : suggestions.companies) result.add(new Entry(company));
                        for (Brochure brochure : suggestions.brochures) result.add(new Entry(brochure));
                        for (Suggestion suggestion : suggestions.suggestions) result.add(new Entry(suggestion.title));
                    } catch (RuntimeException e) {
                        // A failed request is logged and an empty list is still returned, so the
                        // user sees no suggestions rather than a crash.
                        Utils.logThrowable(e, "Failed to fetch search suggestions");
                    }
                }
                final FilterResults results = new FilterResults();
                results.values = result;
                results.count = result.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                //noinspection unchecked
                entries = results != null && results.values != null ? (List<Entry>) results.values : Collections.emptyList();
                // An empty list is reported as invalidated rather than changed, which tells the
                // view the data is no longer available instead of merely updated.
                if (entries.isEmpty()) {
                    notifyDataSetInvalidated();
                } else {
                    notifyDataSetChanged();
                }
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // The title is the text AutoCompleteTextView writes into the field when an entry
                // is picked.
                return ((Entry) resultValue).getTitle();
            }
        };
    }

    /**
     * One suggestion: a brochure (opened directly), a company (opens its page) or a search term.
     */
    public static class Entry {
        private final String title;
        private final Brochure brochure;
        private final Company company;

        /**
         * A plain search term carries neither a brochure nor a company, so isBrochure and
         * isCompany are both false.
         */
        Entry(String query) {
            this.title = query;
            this.brochure = null;
            this.company = null;
        }

        Entry(Company company) {
            this.title = company.title;
            this.brochure = null;
            this.company = company;
        }

        /**
         * A brochure entry also keeps its company, so getCompanyId works for brochures as well as
         * companies.
         */
        Entry(Brochure brochure) {
            this.title = brochure.getTitle();
            this.brochure = brochure;
            this.company = brochure.getCompany();
        }

        public boolean isBrochure() {
            return brochure != null;
        }

        public boolean isCompany() {
            // Because brochure entries also hold a company, the brochure check must come first, or
            // a brochure would count as a company too.
            return brochure == null && company != null;
        }

        public String getTitle() {
            return title;
        }

        public Brochure getBrochure() {
            return brochure;
        }

        public long getCompanyId() {
            // Returns 0 for plain search terms, which have no company.
            return company != null ? company.id : 0;
        }
    }
}
