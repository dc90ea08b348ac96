// Stand-in for Play services' FusedLocationProviderClient: the device's location is the newest last known location
// of Android's own location providers (android.location.LocationManager), which the host can set.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FusedLocationProviderClient {
    private final LocationManager manager;

    FusedLocationProviderClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** Available when an enabled provider holds a location. */
    public Task<LocationAvailability> getLocationAvailability() {
        try {
            return Tasks.forResult(new LocationAvailability(newest() != null));
        } catch (SecurityException e) {
            return Tasks.forException(e);
        }
    }

    /** The newest last known location of the enabled providers, or null when none has one. */
    public Task<Location> getLastLocation() {
        try {
            return Tasks.forResult(newest());
        } catch (SecurityException e) {
            return Tasks.forException(e);
        }
    }

    /**
     * Asks each enabled provider for one fix, which then refreshes what getLastLocation returns; the app passes no
     * PendingIntent, and none is sent.
     */
    public Task<Void> requestLocationUpdates(LocationRequest request, PendingIntent callbackIntent) {
        // The request's priority, wait time and update count are ignored, and the first fix from
        // any provider removes this listener from every provider; Play services keeps delivering
        // fixes to the PendingIntent as the request says.
        LocationListener once = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                manager.removeUpdates(this);
            }
        };
        try {
            for (String provider : manager.getProviders(true)) {
                manager.requestLocationUpdates(provider, 0L, 0f, once, Looper.getMainLooper());
            }
            return Tasks.forResult(null);
        } catch (SecurityException e) {
            return Tasks.forException(e);
        }
    }

    private Location newest() {
        Location newest = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest;
    }
}
