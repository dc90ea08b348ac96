/*
 * Turns Play services geofencing broadcasts into calls on the framework's transition handler.
 * onReceive drops events that fail to parse, carry an error or arrive before setup, then moves the
 * work to a new thread kept alive with goAsync. handle passes every triggering fence to the
 * handler by request id, together with the triggering location. Definitions are reloaded at most
 * once, after the whole batch, if any exit asked for it.
 */
package com.mirinix.geocampaignframework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.mirinix.geocampaignframework.internal.FrameworkState;
import com.mirinix.geocampaignframework.internal.GeofenceTransitionHandler;

/**
 * Receives the geofence transitions GeoFenceService registered for (action
 * ACTION_RECEIVE_GEOFENCE). Fences report dwell (handled as an enter) and exit; leaving one of the
 * refresh fences reloads the definitions, which re-registers the fences around the new location.
 * The handling does network calls, so it runs on a background thread.
 */
public class GeoFenceTransitionReceiver extends BroadcastReceiver {

    private static final String REFRESH_SOURCE_EXIT_FENCE = "exit_fence";

    @Override
    public void onReceive(Context context, Intent intent) {
        GeofencingEvent event = GeofencingEvent.fromIntent(intent);
        // fromIntent gives null for an intent that carries no geofencing data.
        if (event == null || event.hasError() || !FrameworkState.isSetup()) {
            return;
        }
        PendingResult pendingResult = goAsync();
        new Thread(() -> {
            try {
                handle(event);
            } finally {
                pendingResult.finish();
            }
        }).start();
    }

    private static void handle(GeofencingEvent event) {
        GeofenceTransitionHandler handler = FrameworkState.instance().getTransitionHandler();
        Location location = event.getTriggeringLocation();
        boolean refresh = false;
        for (Geofence geofence : event.getTriggeringGeofences()) {
            // Every transition other than exit, dwell included, goes to handleEnterRegion.
            if (event.getGeofenceTransition() == Geofence.GEOFENCE_TRANSITION_EXIT) {
                // The non-short-circuit |= keeps the flag once it is set while still calling the
                // handler for every later fence.
                refresh |= handler.handleExitRegion(geofence.getRequestId(), location);
            } else {
                handler.handleEnterRegion(geofence.getRequestId(), location);
            }
        }
        if (refresh) {
            FrameworkState.instance().getDefinitionsUpdater().loadDefinitions(REFRESH_SOURCE_EXIT_FENCE);
        }
    }
}
