// Stand-in for Play services' Geofence: a circular region with an id, the transitions to report, a loitering
// delay and an expiry, as the app builds it.
package com.google.android.gms.location;

import java.util.Locale;

public class Geofence {
    public static final int GEOFENCE_TRANSITION_EXIT = 2;
    public static final int GEOFENCE_TRANSITION_DWELL = 4;

    private final String requestId;
    private final double latitude;
    private final double longitude;
    private final float radius;
    private final int transitionTypes;
    private final int loiteringDelay;
    private final long expirationDuration;

    private Geofence(Builder b) {
        requestId = b.requestId;
        latitude = b.latitude;
        longitude = b.longitude;
        radius = b.radius;
        transitionTypes = b.transitionTypes;
        loiteringDelay = b.loiteringDelay;
        expirationDuration = b.expirationDuration;
    }

    public String getRequestId() {
        return requestId;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "Geofence[%s %.6f, %.6f %.0fm transitions=%d loiteringDelay=%dms expires=%dms]",
                requestId, latitude, longitude, radius, transitionTypes, loiteringDelay, expirationDuration);
    }

    public static final class Builder {
        private String requestId;
        private double latitude;
        private double longitude;
        private float radius;
        private int transitionTypes;
        private int loiteringDelay;
        private long expirationDuration;

        public Builder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public Builder setCircularRegion(double latitude, double longitude, float radius) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.radius = radius;
            return this;
        }

        public Builder setTransitionTypes(int transitionTypes) {
            this.transitionTypes = transitionTypes;
            return this;
        }

        public Builder setLoiteringDelay(int loiteringDelayMs) {
            this.loiteringDelay = loiteringDelayMs;
            return this;
        }

        public Builder setExpirationDuration(long durationMillis) {
            this.expirationDuration = durationMillis;
            return this;
        }

        /**
         * No field is checked here; Play services' build throws IllegalArgumentException when the
         * request id, circular region, transition types or expiration duration is unset.
         */
        public Geofence build() {
            return new Geofence(this);
        }
    }
}
