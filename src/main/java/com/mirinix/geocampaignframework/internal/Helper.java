/*
 * Static utilities shared across the framework: storage of the opt-in flag in the default
 * preferences of FrameworkState's context, a reset of the process-wide state, the fine-location
 * check and a distance calculation. The opt-in methods take FrameworkState's context, so they need
 * it to be set up.
 */
package com.mirinix.geocampaignframework.internal;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.preference.PreferenceManager;

import androidx.core.content.ContextCompat;

/**
 * Static helpers of the framework; the opt-in state is kept in the default preferences.
 */
public final class Helper {

    static final String PREF_KEY_OPTED_IN = "GEO_OPTED_IN";

    private Helper() {
    }

    /**
     * Returns its argument so it can be used inline, and throws NullPointerException without a
     * message.
     */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static boolean hasOptedIn() {
        Context context = FrameworkState.instance().getContext();
        // Defaults to false, so a fresh install starts opted out.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_KEY_OPTED_IN, false);
    }

    public static void setOptedIn(boolean optedIn) {
        Context context = FrameworkState.instance().getContext();
        // apply writes in the background, yet a following hasOptedIn already reads the new value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(PREF_KEY_OPTED_IN, optedIn).apply();
    }

    /**
     * Drops the framework's state and database handle, for a new Application in the same process.
     */
    public static void resetState() {
        FrameworkState.reset();
        DatabaseOpenHelper.reset();
    }

    /**
     * Geofences need the fine location permission.
     */
    public static boolean hasLocationPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * @return the distance between the two points in metres.
     */
    public static double calculateDistance(double lat1, double lon1, double lat2, double lon2) {
        float[] results = new float[1];
        // The one-element array receives only the distance in metres on the WGS84 ellipsoid; for
        // example, one degree of latitude near the equator is about 110.6 km.
        Location.distanceBetween(lat1, lon1, lat2, lon2, results);
        return results[0];
    }
}
