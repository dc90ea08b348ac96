/*
 * Fetches address autocomplete predictions and place details from the Places client and turns them
 * into single-value streams with a 10-second timeout. A query is restricted to one country code
 * and biased toward a box around the last location in the history, or toward the configured
 * bounding box when the history is empty. Queries share one autocomplete session token, which is
 * created on the first query and passed to the next place fetch. A successful fetch clears the
 * token, so the following query starts a new session. The same bounding box decides whether
 * coordinates count as being in a valid country.
 */
package com.brivitro.android.location;

import android.annotation.SuppressLint;

import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class Places {
    private static final long REQUEST_TIMEOUT = 10L; // seconds

    /**
     * Each box is built from its south-west and north-east corners; the builder grows the bounds
     * until they include every point added.
     */
    private static final LatLngBounds BOUNDING_BOX_GERMANY = new LatLngBounds.Builder()
            .include(new LatLng(47.27010, 5.8663)) // south-west
            .include(new LatLng(55.09910, 15.04190)) // north-east
            .build();
    private static final LatLngBounds BOUNDING_BOX_SWITZERLAND = new LatLngBounds.Builder()
            .include(new LatLng(45.81790, 5.95590)) // south-west
            .include(new LatLng(47.80830, 10.49200)) // north-east
            .build();
    private static final LatLngBounds BOUNDING_BOX_AUSTRIA = new LatLngBounds.Builder()
            .include(new LatLng(46.3723, 9.5307)) // south-west
            .include(new LatLng(49.0205, 17.1608)) // north-east
            .build();
    private static final LatLngBounds BOUNDING_BOX_ROMANIA = new LatLngBounds.Builder()
            .include(new LatLng(43.6708, 20.2417)) // south-west
            .include(new LatLng(48.2634, 29.7058)) // north-east
            .build();
    private static final LatLngBounds BOUNDING_BOX_BULGARIA = new LatLngBounds.Builder()
            .include(new LatLng(41.2353, 22.3571)) // south-west
            .include(new LatLng(44.2167, 28.8875)) // north-east
            .build();
    private static final LatLngBounds BOUNDING_BOX_HUNGARY = new LatLngBounds.Builder()
            .include(new LatLng(45.7594811061, 16.2022982113)) // south-west
            .include(new LatLng(48.6238540716, 22.710531447)) // north-east
            .build();
    private static final LatLngBounds BOUNDING_BOX_POLAND = new LatLngBounds.Builder()
            .include(new LatLng(49.0273953314, 14.0745211117)) // south-west
            .include(new LatLng(54.8515359564, 24.0299857927)) // north-east
            .build();
    /**
     * Built from the corners of the two boxes above, so it is the smallest rectangle containing
     * both.
     */
    private static final LatLngBounds BOUNDING_BOX_GERMANY_AND_AUSTRIA = new LatLngBounds.Builder()
            .include(BOUNDING_BOX_GERMANY.northeast)
            .include(BOUNDING_BOX_GERMANY.southwest)
            .include(BOUNDING_BOX_AUSTRIA.northeast)
            .include(BOUNDING_BOX_AUSTRIA.southwest)
            .build();

    private static final String COUNTRY_CODE_AUSTRIA = "AT";
    private static final String AUTOCOMPLETE_RESULTS_COUNTRY = "BG";

    private final LocationHistory locationHistory;
    private final PlacesClient client;
    /**
     * Shared between queries and the place fetch; null means no session is open, either before the
     * first query or after a place was fetched.
     */
    @Nullable
    private AutocompleteSessionToken autocompleteSessionToken;

    public Places(LocationHistory locationHistory, PlacesClient client) {
        this.locationHistory = locationHistory;
        this.client = client;
    }

    Observable<AutocompletePrediction> predictionsForQuery(String query) {
        // The whole prediction list arrives as one value and is then split into one item per
        // prediction; an empty list completes with no items.
        return Single.<List<AutocompletePrediction>>create((emitter) -> fetchForQuery(emitter, query))
                .timeout(REQUEST_TIMEOUT, TimeUnit.SECONDS)
                .flattenAsObservable(l -> l);
    }

    Single<UserLocation> forPrediction(final AutocompletePrediction prediction) {
        return forPlaceId(prediction.getPlaceId());
    }

    Single<UserLocation> forPlaceId(final String placeId) {
        return Single.<UserLocation>create((emitter) -> fetchPlace(emitter, placeId))
                .timeout(REQUEST_TIMEOUT, TimeUnit.SECONDS);
    }

    /**
     * Plain rectangle test against the configured box. For example, latitude 42.7, longitude 23.3
     * lies inside the box from (41.2353, 22.3571) to (44.2167, 28.8875), so it returns true.
     */
    boolean isLocationInValidCountry(double latitude, double longitude) {
        final LatLng latLng = new LatLng(latitude, longitude);
        return getBoundingBox().contains(latLng);
    }

    private void fetchForQuery(SingleEmitter<List<AutocompletePrediction>> emitter, String term) {
        final LatLngBounds biasingBounds = getHintBounds();

        // The token is reused across queries until fetchPlace succeeds, so a series of keystrokes
        // and the place finally chosen share one session.
        if (autocompleteSessionToken == null) {
            autocompleteSessionToken = AutocompleteSessionToken.newInstance();
        }

        fetchForQueryAndCountry(term, AUTOCOMPLETE_RESULTS_COUNTRY, biasingBounds, autocompleteSessionToken)
                .addOnCompleteListener((Task<FindAutocompletePredictionsResponse> task1) -> {
            // A failed task with no exception still ends the stream with a generic error, so the
            // subscriber is not left waiting for the timeout.
            if (task1.isSuccessful()) {
                emitter.onSuccess(task1.getResult().getAutocompletePredictions());
            } else if (task1.getException() != null) {
                emitter.tryOnError(task1.getException());
            } else {
                emitter.tryOnError(new RuntimeException("Failed to predictions: unavailable"));
            }
        });
    }

    private static Task<FindAutocompletePredictionsResponse> combinePredictions(Task<FindAutocompletePredictionsResponse> first, Task<FindAutocompletePredictionsResponse> second) throws Exception {
        return first.continueWith(task -> {
            final List<AutocompletePrediction> combined = new ArrayList<>(second.getResult().getAutocompletePredictions());
            combined.addAll(task.getResult().getAutocompletePredictions());

            Collections.sort(combined, (p1, p2) -> p1.getPrimaryText(null).toString().compareTo(p2.getPrimaryText(null).toString()));

            return FindAutocompletePredictionsResponse.newInstance(combined);
        });
    }

    @SuppressLint("MissingPermission")
    private Task<FindAutocompletePredictionsResponse> fetchForQueryAndCountry(String term, String country, LatLngBounds biasingBounds, AutocompleteSessionToken token) {
        // Results are limited to the given country and to geocoding results, while the bounds only
        // bias the ranking rather than filter it.
        final FindAutocompletePredictionsRequest find = FindAutocompletePredictionsRequest.builder()
                .setQuery(term)
                .setLocationBias(RectangularBounds.newInstance(biasingBounds))
                .setCountry(country)
                .setTypeFilter(TypeFilter.GEOCODE)
                .setSessionToken(token)
                .build();
        return client.findAutocompletePredictions(find);
    }

    private void fetchPlace(final SingleEmitter<UserLocation> emitter, final String placeId) {
        // The address and coordinates requested here are what getLocationForPlace reads. The token
        // is null if no query has run since the last successful fetch.
        final FetchPlaceRequest fetch = FetchPlaceRequest.builder(placeId, Arrays.asList(Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG))
                .setSessionToken(autocompleteSessionToken)
                .build();
        client.fetchPlace(fetch)
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        autocompleteSessionToken = null;
                        emitter.onSuccess(getLocationForPlace(task.getResult().getPlace(), UserLocation.SOURCE_UNKNOWN));
                    } else if (task.getException() != null) {
                        emitter.tryOnError(task.getException());
                    } else {
                        emitter.tryOnError(new RuntimeException("Failed to place: unavailable"));
                    }
                });
    }

    private LatLngBounds getHintBounds() {
        UserLocation last = locationHistory.getLast();
        if (last == null) {
            return getBoundingBox();
        } else {
            // Box one degree each way around the last location. A last location at (42.5, 25.0)
            // gives south-west (41.5, 24.0) and north-east (43.5, 26.0).
            return new LatLngBounds.Builder().include(new LatLng(last.getLatitude() - 1, last.getLongitude() - 1)).include(new LatLng(last.getLatitude() + 1, last.getLongitude() + 1)).build();
        }
    }

    private UserLocation getLocationForPlace(Place place, @UserLocation.Source int source) {
        final LatLng latLng = place.getLatLng();
        // Builds the result from the fetched coordinates and address text, tagged with the given
        // source.
        return new UserLocation(latLng.latitude, latLng.longitude, place.getAddress().toString(), source);
    }

    private static LatLngBounds getBoundingBox() {
        // This one box serves both as the default query bias and for the country check.
        return BOUNDING_BOX_BULGARIA;
    }
}
