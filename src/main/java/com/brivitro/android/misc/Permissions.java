/*
 * Answers location, camera and location-setting checks against the application context.
 * isGCFAllowedToRun combines two of these checks: it requires background location access and
 * Google Play services, and it logs the first reason it refuses.
 */
package com.brivitro.android.misc;

import static android.Manifest.permission.ACCESS_BACKGROUND_LOCATION;
import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CAMERA;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import timber.log.Timber;

public class Permissions {
    private final Context context;

    public Permissions(Context context) {
        // Storing the application context keeps the helper from holding on to an activity.
        this.context = context.getApplicationContext();
    }

    public boolean hasLocationPermission() {
        // Either fine or coarse access counts as location permission.
        return hasLocationPermission(ACCESS_FINE_LOCATION) || hasLocationPermission(ACCESS_COARSE_LOCATION);
    }

    private boolean hasLocationPermission(String locationPermission) {
        return ContextCompat.checkSelfPermission(context, locationPermission) == PackageManager.PERMISSION_GRANTED;
    }

    @SuppressLint("InlinedApi")
    public boolean hasBackgroundLocationPermission() {
        // Background location is a separate permission only from Android 10 (Q); below that,
        // foreground location access is taken to cover it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return ContextCompat.checkSelfPermission(context, ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED;
        } else {
            return hasLocationPermission();
        }
    }

    public boolean hasLocationProvidersEnabled() {
        // Defaults to false, so a missing LOCATION_MODE setting is logged and treated as location
        // turned off.
        boolean locationProviderEnabled = false;
        try {
            int locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            locationProviderEnabled = locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } catch (Settings.SettingNotFoundException e) {
            Timber.d(e, "while checking location providers:");
        }
        return locationProviderEnabled;
    }

    public boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(context, CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean isGCFAllowedToRun() {
        String reason = null;
        boolean isEnabled = false;

        // Checks run in order and only the first failure becomes the reason; when enabled, the
        // logged reason is null.
        if (!hasBackgroundLocationPermission()) {
            reason = "location permission denied";
        } else if (!Utils.hasGooglePlayServices(context)) {
            reason = "PlayServices unavailable";
        } else {
            isEnabled = true;
        }

        Timber.i("GCF %s. Reason: %s", isEnabled ? "enabled" : "disabled", reason);
        return isEnabled;
    }
}
