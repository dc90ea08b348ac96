// Replacement for the Places SDK's entry point (Google's Places servers cannot be reached from this host):
// initialize/createClient hand out a client that answers from the small places data file places.json beside this
// class (stubs/resources). Autocomplete: a place matches when every typed word begins a word of its name, its
// locality or its Latin spelling (case-insensitive); places outside the requested country are left out, places
// inside the bias box come first, at most five. A fetch gives the asked-for address and coordinates of the place
// with that id ("name, locality").
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class Places {
    private static final int MAX_PREDICTIONS = 5;
    private static boolean initialized;

    private Places() {
    }

    public static synchronized void initialize(Context context, String apiKey) {
        initialized = true;
    }

    public static synchronized PlacesClient createClient(Context context) {
        if (!initialized) throw new IllegalStateException("Places must be initialized first.");
        return new DataFileClient(load());
    }

    private static JSONArray load() {
        try (InputStream in = Places.class.getResourceAsStream("places.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return new JSONArray(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("places.json cannot be read", e);
        }
    }

    private static final class DataFileClient implements PlacesClient {
        private final JSONArray places;

        DataFileClient(JSONArray places) {
            this.places = places;
        }

        @Override
        public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
            List<AutocompletePrediction> inBias = new ArrayList<>();
            List<AutocompletePrediction> others = new ArrayList<>();
            String[] typed = words(request.getQuery() == null ? "" : request.getQuery());
            for (int i = 0; i < places.length(); i++) {
                JSONObject place = places.optJSONObject(i);
                if (typed.length == 0 || !matches(typed, words(place.optString("name") + " " + place.optString("locality") + " " + place.optString("latin")))
                        || request.getCountry() != null && !request.getCountry().equalsIgnoreCase(place.optString("country"))) {
                    continue;
                }
                AutocompletePrediction prediction = new AutocompletePrediction(place.optString("id"), place.optString("name"));
                boolean biased = request.getLocationBias() != null && request.getLocationBias().contains(latLng(place));
                (biased ? inBias : others).add(prediction);
            }
            inBias.addAll(others);
            return Tasks.forResult(FindAutocompletePredictionsResponse.newInstance(
                    new ArrayList<>(inBias.subList(0, Math.min(MAX_PREDICTIONS, inBias.size())))));
        }

        @Override
        public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
            for (int i = 0; i < places.length(); i++) {
                JSONObject place = places.optJSONObject(i);
                if (place.optString("id").equals(request.getPlaceId())) {
                    // Only ADDRESS and LAT_LNG are filled; a requested NAME is dropped, which the
                    // Places SDK would return.
                    List<Place.Field> fields = request.getPlaceFields();
                    return Tasks.forResult(FetchPlaceResponse.newInstance(new Place(
                            fields.contains(Place.Field.ADDRESS) ? place.optString("name") + ", " + place.optString("locality") : null,
                            fields.contains(Place.Field.LAT_LNG) ? latLng(place) : null)));
                }
            }
            return Tasks.forException(new ApiException("NOT_FOUND: no place with id " + request.getPlaceId()));
        }

        private static LatLng latLng(JSONObject place) {
            return new LatLng(place.optDouble("lat"), place.optDouble("lng"));
        }

        private static String[] words(String text) {
            String trimmed = text.toLowerCase(Locale.ROOT).replaceAll("[^\\p{L}\\p{N}]+", " ").trim();
            return trimmed.isEmpty() ? new String[0] : trimmed.split(" ");
        }

        private static boolean matches(String[] typed, String[] words) {
            for (String t : typed) {
                boolean found = false;
                for (String w : words) {
                    if (w.startsWith(t)) {
                        found = true;
                        break;
                    }
                }
                if (!found) return false;
            }
            return true;
        }
    }
}
