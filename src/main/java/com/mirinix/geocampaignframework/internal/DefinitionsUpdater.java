/*
 * Downloads geo definitions from the server and applies them locally. loadDefinitions checks a
 * stored throttle time, gets a location, and requests a URL built from the settings provider and
 * that location. A successful response records the download time, replaces the stored geo
 * conditions inside one repository transaction, and stores the next throttle time. Once parsing
 * succeeds, GeoFenceService is queued so the registered geofences follow the new data. Load and
 * parse failures are reported through the tracker.
 */
package com.mirinix.geocampaignframework.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteException;
import android.location.Location;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mirinix.geocampaignframework.GeoCondition;
import com.mirinix.geocampaignframework.GeoFenceService;
import com.mirinix.geocampaignframework.GeoSettingsProvider;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DefinitionsUpdater {

    private static final String TAG = DefinitionsUpdater.class.getName();

    /**
     * Holds the time, in ms, of the last successful HTTP download; FrameworkState reads it for the
     * receiver's daily cap.
     */
    static final String PREF_KEY_BEACON_DEFINITIONS_TS = "BEACON_DEFINITIONS_TS";
    /**
     * Epoch time in ms before which downloads are skipped; 0 means no throttle.
     */
    static final String PREF_KEY_DOWNLOAD_THROTTLE_TS = "DOWNLOAD_THROTTLE_TS";

    private final Context context;
    private final GooglePlayServicesLocator locator;
    private final Tracker tracker;
    private final HttpClient httpClient;
    private final GeoSettingsProvider settingsProvider;
    private final SharedPreferences preferences;
    private final GeoConditionsRepository geoConditionsRepository;

    DefinitionsUpdater(Context context, GooglePlayServicesLocator locator, Tracker tracker, HttpClient httpClient, GeoSettingsProvider settingsProvider, SharedPreferences preferences, GeoConditionsRepository geoConditionsRepository) {
        this.context = context;
        this.locator = locator;
        this.tracker = tracker;
        this.httpClient = httpClient;
        this.settingsProvider = settingsProvider;
        this.preferences = preferences;
        this.geoConditionsRepository = geoConditionsRepository;
    }

    /**
     * Builds a new updater with a new locator and HTTP client on every call; the preferences and
     * repository come from the application context.
     */
    public static DefinitionsUpdater getInstance(Context context, Tracker tracker, GeoSettingsProvider settingsProvider) {
        Context applicationContext = context.getApplicationContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        GooglePlayServicesLocator locator = new GooglePlayServicesLocator(context);
        HttpClient httpClient = new HttpClient();
        GeoConditionsRepository geoConditionsRepository = GeoConditionsRepository.getInstance(applicationContext);
        return new DefinitionsUpdater(applicationContext, locator, tracker, httpClient, settingsProvider, preferences, geoConditionsRepository);
    }

    /**
     * For example, a location of 52.5, 13.4 appends latitude=52.5 and longitude=13.4 after the
     * platform, revision, app_key, build_type and uuid parameters; with a null location the
     * coordinates are left out.
     */
    public static Uri getDefinitionsUrl(GeoSettingsProvider settings, @Nullable Location location) {
        Uri.Builder builder = Uri
                .parse(settings.getGeoDefinitionsDownloadUrl())
                .buildUpon()
                .appendQueryParameter("platform", "android")
                .appendQueryParameter("revision", settings.getAppVersion())
                .appendQueryParameter("app_key", settings.getApplicationKey())
                .appendQueryParameter("build_type", settings.getBuildType())
                .appendQueryParameter("uuid", settings.getUuid());
        if (location != null) {
            builder.appendQueryParameter("latitude", String.valueOf(location.getLatitude()));
            builder.appendQueryParameter("longitude", String.valueOf(location.getLongitude()));
        }

        return builder.build();
    }

    public void loadDefinitions(@NonNull String loadTrigger) {

        if (downloadingIsThrottled()) {
            Logger.d(TAG, "Skipping definitions download: throttled");
            return;
        }

        // Without a location nothing is requested, and the load is tracked as an error with
        // "no_location".
        Location location = locator.locate();

        if (location != null) {
            updateCondtionsFromServer(location, loadTrigger);
        } else {
            tracker.trackEvent("GCF_LOAD_ERROR", null, null, null, String.format("reason:%s,error:no_location", loadTrigger == null ? "unknown" : loadTrigger));
        }
    }

    private void updateCondtionsFromServer(Location location, String loadTrigger) {
        Helper.checkNotNull(location);
        HttpClient.Response response = httpClient.get(getDefinitionsUrl(settingsProvider, location).toString());
        if (response.isSuccessful()) {
            tracker.trackEvent("GCF_CLIENT_LOAD", null, null, null, String.format("reason:%s", loadTrigger == null ? "unknown" : loadTrigger));
            // The time is recorded as soon as the HTTP call succeeds and before parsing, so a
            // corrupted body still counts toward the daily cap while the throttle time stays
            // unchanged.
            setBeaconDefinitionsDownloadTimestamp(new Date().getTime());
            try {
                updateFromDefinitions(new JSONObject(response.getBody()));
                // This runs only when parsing did not throw, so a corrupted body leaves the
                // registered geofences untouched.
                restartGeoService();
            } catch (JSONException e) {
                tracker.trackEvent("GCF_CORRUPTED_DATA", null, null, null, e.getMessage());
                Logger.d(TAG, "Error parsing beacon definitions", e);
            }
        } else {
            trackDefinitionsLoadError(loadTrigger, response.getErrorMessage());
        }
    }

    private void trackDefinitionsLoadError(@NonNull String loadTrigger, String reason) {
        tracker.trackEvent("GCF_LOAD_ERROR", null, null, null, String.format("reason:%s,error:%s", loadTrigger == null ? "unknown" : loadTrigger, reason));
    }

    private void setBeaconDefinitionsDownloadTimestamp(long timestamp) {
        preferences
                .edit()
                .putLong(PREF_KEY_BEACON_DEFINITIONS_TS, timestamp)
                .apply();
    }

    private void updateFromDefinitions(JSONObject definitions) {
        if (null == definitions) {
            return;
        }

        // Conditions are written before the throttle time, and a SQLiteException while writing
        // them is caught inside that method, so the throttle is still updated.
        updateConditionsFromDefinitions(definitions);
        updateThrottleTimeFromDefinitions(definitions);
    }

    private void updateConditionsFromDefinitions(JSONObject definitions) {
        geoConditionsRepository.beginTransaction();
        try {
            // Collects the external ids of the conditions the repository returned; entries that
            // are not objects, or for which it returns null, are not added.
            Set<String> geoConditionIdExterns = new HashSet<>();

            JSONArray geoConditionJsonArray = definitions.optJSONArray("geo_conditions");
            if (geoConditionJsonArray != null) {
                for (int i = 0; i < geoConditionJsonArray.length(); ++i) {
                    JSONObject geoConditionJson = geoConditionJsonArray.optJSONObject(i);
                    GeoCondition geoCondition = geoConditionsRepository.createOrUpdateFromJson(geoConditionJson);
                    if (null != geoCondition) {
                        geoConditionIdExterns.add(geoCondition.getIdExtern());
                    }
                }
            }

            // Called with the ids from this download, including an empty set when the response has
            // no "geo_conditions" array.
            geoConditionsRepository.deleteExcept(geoConditionIdExterns);

            // Reached only when no SQLiteException was thrown; endTransaction in the finally block
            // runs either way.
            geoConditionsRepository.setTransactionSuccessful();
        } catch (SQLiteException e) {
            Logger.d(TAG, "Failed to update definitions", e);
        } finally {
            geoConditionsRepository.endTransaction();
        }
    }

    private void updateThrottleTimeFromDefinitions(JSONObject definitions) {
        int throttleHours = definitions.optInt("throttle_hours", -1);

        long timeNowMillis = new Date().getTime();

        // For example, throttle_hours 6 gives now + 6 * 3,600,000 = now + 21,600,000 ms. A
        // missing, zero or negative value stores 0, which clears throttling. The product is
        // computed as a long because HOUR_IN_MILLIS is long.
        long throttleTs = throttleHours > 0 ? (timeNowMillis + throttleHours * DateUtils.HOUR_IN_MILLIS) : 0;

        preferences.edit().putLong(PREF_KEY_DOWNLOAD_THROTTLE_TS, throttleTs).apply();
    }

    private void restartGeoService() {
        Logger.v(TAG, "starting geoFenceService ");
        GeoFenceService.enqueueWork(context);
    }

    /**
     * True while the current time is before the stored throttle time; the default of 0 never
     * throttles.
     */
    private boolean downloadingIsThrottled() {
        long timeNowMillis = new Date().getTime();
        long throttleTs = preferences.getLong(PREF_KEY_DOWNLOAD_THROTTLE_TS, 0);

        return timeNowMillis < throttleTs;
    }
}
