/*
 * Receives events from the geo-campaign framework and forwards only campaign events, as
 * notification payloads, to SystemNotificationsManager. Entering or leaving a geo condition
 * triggers no action here.
 */
package com.brivitro.android.cim_geo;

import com.mirinix.geocampaignframework.GeoAction;
import com.mirinix.geocampaignframework.GeoActionHandler;
import com.mirinix.geocampaignframework.GeoCondition;
import com.brivitro.android.notifications.SystemNotificationsManager;

public final class CampaignEventHandler implements GeoActionHandler {

    private final SystemNotificationsManager manager;

    public CampaignEventHandler(SystemNotificationsManager manager) {
        this.manager = manager;
    }

    @Override
    public void handleGeoCampaignEvent(final GeoAction geoAction, final GeoCondition geoCondition) {
        // fromGeoPayload takes the condition first and the action second, the reverse of this
        // method's parameter order.
        manager.handlePayload(SystemNotificationsManager.Payload.fromGeoPayload(geoCondition, geoAction));
    }

    @Override
    public void handleGeoConditionEnter(final GeoCondition geoCondition) {
    }

    @Override
    public void handleGeoConditionExit(final GeoCondition geoCondition) {
    }
}
