/*
 * Wraps the fused location client's last-location task in a blocking call with a 30-second limit
 * and returns null instead of throwing. Only the application context is kept, so a short-lived
 * caller context is not held.
 */
package com.mirinix.geocampaignframework.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;

import androidx.annotation.Nullable;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Blocking access to the fused provider's last location; must not run on the main thread.
 */
public class GooglePlayServicesLocator {

    private static final String TAG = "GCF GooglePlayServicesLocator";
    private static final long TIMEOUT_SECONDS = 30;

    private final Context context;

    public GooglePlayServicesLocator(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * @return the last known location, or null without permission, location or on failure.
     */
    @Nullable
    @SuppressLint("MissingPermission")
    public Location locate() {
        // Checked first so the permission-guarded call runs only when fine location is granted;
        // the SecurityException catch covers a permission revoked in between.
        if (!Helper.hasLocationPermission(context)) {
            return null;
        }
        try {
            // Tasks.await throws IllegalStateException on the main thread; getLastLocation can
            // complete with null when no fix is cached, and that null is returned as is.
            return Tasks.await(LocationServices.getFusedLocationProviderClient(context).getLastLocation(), TIMEOUT_SECONDS, TimeUnit.SECONDS);
        } catch (ExecutionException | InterruptedException | TimeoutException | SecurityException e) {
            Logger.d(TAG, "locating failed", e);
            return null;
        }
    }
}
