// Stand-in for Play services' GeofencingClient: registered fences are kept in memory for this process, keyed by
// the PendingIntent they were added with, and removed by the same intent. Nothing watches them; a transition is
// triggered through the app's own transition handling.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GeofencingClient {
    private static final Map<PendingIntent, List<Geofence>> REGISTERED = new HashMap<>();

    GeofencingClient(Context context) {
    }

    public Task<Void> addGeofences(GeofencingRequest request, PendingIntent pendingIntent) {
        synchronized (REGISTERED) {
            // Replaces all fences kept for this intent; Play services adds to them, replacing only
            // fences that share a request id.
            REGISTERED.put(pendingIntent, request.geofences);
        }
        return Tasks.forResult(null);
    }

    public Task<Void> removeGeofences(PendingIntent pendingIntent) {
        synchronized (REGISTERED) {
            REGISTERED.remove(pendingIntent);
        }
        return Tasks.forResult(null);
    }
}
