// Stand-in for the Places SDK's FindAutocompletePredictionsRequest: typed text, country, bias box, type filter and
// session token of an autocomplete query.
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.api.model.TypeFilter;

public final class FindAutocompletePredictionsRequest {
    private final String query;
    private final String country;
    private final RectangularBounds locationBias;

    private FindAutocompletePredictionsRequest(Builder b) {
        query = b.query;
        country = b.country;
        locationBias = b.locationBias;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getQuery() {
        return query;
    }

    public String getCountry() {
        return country;
    }

    public RectangularBounds getLocationBias() {
        return locationBias;
    }

    public static final class Builder {
        private String query;
        private String country;
        private RectangularBounds locationBias;

        public Builder setQuery(String query) {
            this.query = query;
            return this;
        }

        public Builder setCountry(String country) {
            this.country = country;
            return this;
        }

        public Builder setLocationBias(RectangularBounds locationBias) {
            this.locationBias = locationBias;
            return this;
        }

        /**
         * The filter is dropped, so the data-file client never filters by type, unlike the Places
         * SDK, which sends it with the query.
         */
        public Builder setTypeFilter(TypeFilter typeFilter) {
            return this;
        }

        /**
         * Discarded as well.
         */
        public Builder setSessionToken(AutocompleteSessionToken token) {
            return this;
        }

        public FindAutocompletePredictionsRequest build() {
            return new FindAutocompletePredictionsRequest(this);
        }
    }
}
