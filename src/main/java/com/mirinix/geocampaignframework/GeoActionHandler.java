/*
 * Callbacks the host implements to receive condition enters and exits, and the campaign actions
 * the server sends for an entered condition.
 */
package com.mirinix.geocampaignframework;

/**
 * Receiver of the framework's geo events, implemented by the host application.
 */
public interface GeoActionHandler {

    /**
     * An action the server returned for an entered condition.
     */
    void handleGeoCampaignEvent(GeoAction geoAction, GeoCondition geoCondition);

    void handleGeoConditionEnter(GeoCondition geoCondition);

    void handleGeoConditionExit(GeoCondition geoCondition);
}
