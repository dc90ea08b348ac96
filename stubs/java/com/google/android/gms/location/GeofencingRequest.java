// Stand-in for Play services' GeofencingRequest: the fences to register and the initial trigger.
package com.google.android.gms.location;

import java.util.ArrayList;
import java.util.List;

public class GeofencingRequest {
    public static final int INITIAL_TRIGGER_DWELL = 4;

    final List<Geofence> geofences;

    private GeofencingRequest(List<Geofence> geofences) {
        this.geofences = geofences;
    }

    public static final class Builder {
        private final List<Geofence> geofences = new ArrayList<>();

        /**
         * Dropped here; Play services fires this transition at once for fences the device is
         * already in.
         */
        public Builder setInitialTrigger(int initialTrigger) {
            return this;
        }

        public Builder addGeofences(List<Geofence> geofences) {
            this.geofences.addAll(geofences);
            return this;
        }

        public GeofencingRequest build() {
            return new GeofencingRequest(geofences);
        }
    }
}
