/*
 * Holder that pairs a geo condition count with the timestamp of the last geo fetch; both values
 * are fixed at construction.
 */
package com.mirinix.geocampaignframework;

/**
 * Container for certain status information on GCF.
 */
public class GeoStatus {

    public final int conditionsCount;
    public final long lastGeoFetchTimestamp;

    public GeoStatus(int conditionsCount, long lastGeoFetchTimestamp) {
        this.conditionsCount = conditionsCount;
        this.lastGeoFetchTimestamp = lastGeoFetchTimestamp;
    }
}
