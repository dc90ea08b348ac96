// Stand-in for Play services' GeofencingEvent, written from the geo framework's transition receiver: nothing
// watches the fences here (see GeofencingClient), so a transition is an intent whose extras say which fences
// ("geofence_ids", String[]), which transition ("geofence_transition", a Geofence constant) and where
// ("triggering_location", a Location).
package com.google.android.gms.location;

import android.content.Intent;
import android.location.Location;

import java.util.ArrayList;
import java.util.List;

public class GeofencingEvent {
    private final Intent intent;

    private GeofencingEvent(Intent intent) {
        this.intent = intent;
    }

    /** Null for an intent without fences. */
    public static GeofencingEvent fromIntent(Intent intent) {
        return intent == null || !intent.hasExtra("geofence_ids") ? null : new GeofencingEvent(intent);
    }

    public boolean hasError() {
        // Always false here, unlike Play services, which reports an error code carried in the
        // intent.
        return false;
    }

    public int getGeofenceTransition() {
        return intent.getIntExtra("geofence_transition", -1);
    }

    public List<Geofence> getTriggeringGeofences() {
        List<Geofence> geofences = new ArrayList<>();
        for (String id : intent.getStringArrayExtra("geofence_ids")) {
            geofences.add(new Geofence.Builder().setRequestId(id).build());
        }
        return geofences;
    }

    public Location getTriggeringLocation() {
        return intent.getParcelableExtra("triggering_location");
    }
}
