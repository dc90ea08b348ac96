/*
 * Wraps the fused location provider and the location settings check as single-value streams, each
 * failing if no result arrives within 30 seconds. locate first checks the permission and enabled
 * providers, then asks whether a location is available. If one is, it returns the last known
 * location; otherwise it requests one update and then reads the last location. fetchSettings asks
 * whether the device settings satisfy a high-accuracy request. Both adapt Play services task
 * callbacks to the emitter, turning a failure or a null result into an error.
 */
package com.brivitro.android.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.brivitro.android.misc.Permissions;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import java.util.concurrent.TimeUnit;

public class Locator {
    private static final long REQUEST_TIMEOUT = 30L; // seconds
    private final Context context;
    private final Permissions permissions;

    public Locator(Context context, Permissions permissions) {
        // Only the application context is kept, so an activity passed in is not held for the
        // lifetime of this object.
        this.context = context.getApplicationContext();
        this.permissions = permissions;
    }

    Single<Location> locate() {
        return Single.create(this::fetchLocation).timeout(REQUEST_TIMEOUT, TimeUnit.SECONDS);
    }

    Single<LocationSettingsResponse> fetchSettings() {
        return Single.create(this::doFetchSettings).timeout(REQUEST_TIMEOUT, TimeUnit.SECONDS);
    }

    @SuppressLint("MissingPermission") // We check the permission manually
    private void fetchLocation(final SingleEmitter<Location> emitter) {
        if (!permissions.hasLocationPermission()) {
            // tryOnError is used so that an error arriving after the timeout has already ended the
            // stream is dropped instead of being reported as undeliverable.
            emitter.tryOnError(new RuntimeException("Can't connect to location services without location permission!"));
            return;
        }

        if (!permissions.hasLocationProvidersEnabled()) {
            emitter.tryOnError(new RuntimeException("Can't locate without location providers available!"));
            return;
        }

        final FusedLocationProviderClient client = LocationServices.getFusedLocationProviderClient(context);

        client.getLocationAvailability()
                .continueWithTask(task -> {
                    // When the availability check fails or reports no location, one update is
                    // requested. Once that request succeeds the last location is read; otherwise
                    // its exception, or a generic one, fails the chain.
                    if (task.isSuccessful() && task.getResult().isLocationAvailable()) {
                        return client.getLastLocation();
                    } else {
                        return client.requestLocationUpdates(getLocationRequest(), null)
                                .continueWithTask(task1 -> {
                                    if (task1.isSuccessful()) {
                                        return client.getLastLocation();
                                    } else {
                                        if (task1.getException() != null) {
                                            throw task1.getException();
                                        } else {
                                            throw new RuntimeException("Failed to get a location: unavailable");
                                        }
                                    }
                                });
                    }
                })
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        final Location location = task.getResult();
                        // getLastLocation can succeed with a null location, and that case falls
                        // through to the generic unavailable error below instead of being emitted.
                        if (location != null) {
                            emitter.onSuccess(location);
                            return;
                        }
                    }

                    if (task.getException() != null) {
                        emitter.tryOnError(task.getException());
                    } else {
                        emitter.tryOnError(new RuntimeException("Failed to get a location: unavailable"));
                    }
                });
    }

    @SuppressLint("MissingPermission")
    private void doFetchSettings(final SingleEmitter<LocationSettingsResponse> emitter) {
        // The settings check uses the same one-update request but at high accuracy, so the
        // response tells whether high-accuracy location is possible.
        final LocationRequest locationRequest = getLocationRequest().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        final LocationSettingsRequest request = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest).build();
        LocationServices.getSettingsClient(context).checkLocationSettings(request)
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        final LocationSettingsResponse response = task.getResult();
                        if(response != null) {
                            emitter.onSuccess(response);
                            return;
                        }
                    }

                    if (task.getException() != null) {
                        emitter.tryOnError(task.getException());
                    } else {
                        emitter.tryOnError(new RuntimeException("Could not fetch location settings: unavailable"));
                    }
                });
    }

    /**
     * Request for a single update, with delivery batched for at most the same 30 seconds as the
     * stream timeout, that is 30000 ms.
     */
    private static LocationRequest getLocationRequest() {
        return LocationRequest.create()
                .setMaxWaitTime(TimeUnit.SECONDS.toMillis(REQUEST_TIMEOUT))
                .setNumUpdates(1);
    }
}
