/*
 * Adapts the geo-campaign framework's tracking interface by passing each event's five strings
 * unchanged to the CIM tracker client as a system event.
 */
package com.brivitro.android.cim_geo;

import com.mirinix.cimTracker.CimTrackerEventClient;

public final class GeoTracking implements com.mirinix.geocampaignframework.GeoTracking {

    private final CimTrackerEventClient cimTrackerEventClient;

    public GeoTracking(CimTrackerEventClient cimTrackerEventClient) {
        this.cimTrackerEventClient = cimTrackerEventClient;
    }

    @Override
    public void trackEvent(String category, String action, String label, String value, String custom) {
        cimTrackerEventClient.trackSystemEvent(category, action, label, value, custom);
    }
}
