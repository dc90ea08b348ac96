/*
 * Forwards framework events to an optional GeoTracking; with none given, every event is dropped.
 */
package com.mirinix.geocampaignframework.internal;

import com.mirinix.geocampaignframework.GeoTracking;

/**
 * Hands the framework's events to the host's GeoTracking, if one was given.
 */
public class Tracker {

    private final GeoTracking tracking;

    public Tracker(GeoTracking tracking) {
        this.tracking = tracking;
    }

    public void trackEvent(String action, String category, String label, String value, String metadata) {
        // A null tracking, which the constructor accepts, turns this into a no-op.
        if (tracking != null) {
            tracking.trackEvent(action, category, label, value, metadata);
        }
    }
}
