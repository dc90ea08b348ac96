/*
 * Moves data from a legacy install into the current app. It treats a user as upgrading while a
 * legacy preference key exists and the finished flag is unset. It then takes the first usable
 * location from a legacy JSON history in the package-named shared preferences into
 * LocationManager. Search-agent migration depends on that location: it migrates the location
 * first, posts the user UUID, device ID and coordinates once, stores the returned ID so it never
 * repeats, and schedules a favorites sync.
 */
package com.brivitro.android.misc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.work.WorkManager;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.brivitro.android.entity.Searchagentmigration;
import com.brivitro.android.favorites.FavoritesSyncService;
import com.brivitro.android.location.LocationManager;
import com.brivitro.android.location.UserLocation;
import com.brivitro.android.rest.UserService;
import com.brivitro.android.tracking.Tracker;

import io.reactivex.schedulers.Schedulers;

import java.util.Locale;

public class LegacyWGWMigrator {
    /**
     * Key of the legacy JSON array of saved locations.
     */
    private static final String LEGACY_LOCATION_HISTORY = "recently_used_locations";
    /**
     * Only the presence of this key is checked; its value is never read.
     */
    private static final String LEGACY_INDICATOR_SETTING = "selected_market";

    private final Permissions permissions;
    private final UserService userService;
    private final Settings settings;
    private final WorkManager workManager;
    private final Tracker tracker;
    private final String deviceId;
    private final SharedPreferences preferences;
    private final LocationManager locationManager;

    public LegacyWGWMigrator(
            Context context,
            WorkManager workManager,
            Settings settings,
            Permissions permissions,
            UserService userService,
            Tracker tracker,
            LocationManager locationManager) {
        this.workManager = workManager;
        this.settings = settings;
        this.permissions = permissions;
        this.userService = userService;
        this.tracker = tracker;
        this.locationManager = locationManager;

        // Preferences file named after the package, opened in private mode.
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        deviceId = android.provider.Settings.Secure.getString(context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
    }

    /**
     * True only while legacy data exists and the WGW_MIGRATION_FINISHED setting is not set.
     */
    public boolean isUpgradingUser() {
        return preferences.contains(LEGACY_INDICATOR_SETTING) &&
            !settings.getBoolean("WGW_MIGRATION_FINISHED");
    }

    /**
     * Returns true when a location already exists, without reading legacy data. Otherwise it tries
     * the saved locations in array order and stops at the first one LocationManager accepts.
     */
    public boolean migrateLastLocation() {
        if (locationManager.hasLocation()) {
            return true;
        }

        if (!isUpgradingUser()) {
            return false;
        }

        final String json = preferences.getString(LEGACY_LOCATION_HISTORY, null);
        if (TextUtils.isEmpty(json)) {
            return false;
        }

        // Gson fills the override fields from JSON keys "a" to "d" and the others by field name.
        final Location[] locations = new Gson().fromJson(json, Location[].class);
        if (locations == null) {
            return false;
        }

        // 2 with location permission, 1 (manual) otherwise
        final int locationType = permissions.hasLocationPermission() ? 2 : 1;
        for (Location l : locations) {
            if (!l.isUsable()) {
                continue;
            }

            final boolean added = locationManager.addLocationIfInValidCountry(
                    new UserLocation(l.getLatitude(), l.getLongitude(), l.getAddress(), locationType)
            );

            // Only an accepted location marks the location request as seen, and the
            // manual-location property is tracked only for type 1.
            if (added) {
                if (locationType == 1) {
                    tracker.setAppEventProperty("hasManualLocation", true);
                }

                settings.setHasSeenLocationRequest();
                return true;
            }
        }

        return false;
    }

    @SuppressLint("CheckResult")
    public void triggerSearchAgentMigration() {
        if (!isUpgradingUser()) {
            return;
        }

        // The stored ID is set only after a successful request, so failures leave it null and a
        // later call retries.
        if (settings.getString("WGW_SEARCH_AGENT_MIGRATION_ID") != null) {
            return;
        }

        // Its result is ignored; only whether a location exists afterwards matters.
        migrateLastLocation();
        if (!locationManager.hasLocation()) {
            // the migration needs a location
            return;
        }

        UserLocation location = locationManager.getLastLocation();

        // The device ID is the ANDROID_ID read in the constructor. With no observeOn, the success
        // and error callbacks run on the io thread.
        userService.postSearchagentmigration(new Searchagentmigration(
                settings.getUserUuidInRFCFormat(),
                deviceId,
                location.getLatitude(),
                location.getLongitude()
        ))
                .subscribeOn(Schedulers.io())
                .subscribe(searchagentmigration -> {
                    // The ID is stored before the sync is scheduled, so a second trigger returns
                    // early.
                    settings.setString("WGW_SEARCH_AGENT_MIGRATION_ID",
                            searchagentmigration.id);

                    FavoritesSyncService.scheduleNow(workManager);
                }, e -> Utils.logThrowable(e, "Failed to migrate search agents"));
    }

    /**
     * Gson model of one legacy history item. Each getter prefers the override field, then the
     * plain field.
     */
    private class Location {
        @SerializedName("c")
        private Double latitudeOverride = null;
        private Double latitude = null;
        @SerializedName("d")
        private Double longitudeOverride = null;
        private Double longitude = null;
        private String address;
        @SerializedName("a")
        private String addressOverride = null;
        @SerializedName("b")
        private String placeIdOverride = null;
        private String placeId = null;

        /**
         * Needs both a latitude and a longitude, each from either field.
         */
        public boolean isUsable() {
            return (latitudeOverride != null || latitude != null) &&
                    (longitudeOverride != null || longitude != null);
        }

        /**
         * The 0 fallback only applies when isUsable has not been checked.
         */
        public double getLatitude() {
            return latitudeOverride != null ? latitudeOverride :
                    (latitude != null ? latitude : 0);
        }

        public double getLongitude() {
            return longitudeOverride != null ? longitudeOverride :
                    (longitude != null ? longitude : 0);
        }

        /**
         * The fallback puts longitude first, with three decimals and German commas, e.g. longitude
         * 10.5 and latitude 48.25 give "10,500 48,250".
         */
        public String getAddress() {
            return addressOverride != null ? addressOverride :
                    (address != null ? address : String.format(Locale.GERMAN, "%.3f %.3f",
                            getLongitude(), getLatitude()));
        }

        public String getPlaceId() {
            return placeIdOverride != null ? placeIdOverride :
                    (placeId != null ? placeId : null);
        }
    }
}
