/*
 * Rebuilds the app's geofence registration with the Play Services geofencing client on a
 * background job thread. enqueueWork queues a job, and onHandleWork first removes the fences bound
 * to the transition PendingIntent, then registers the current list from GeofenceBuilder only if
 * that removal succeeded. A private preference flag chooses which PendingIntent the removal
 * targets. Until one removal succeeds it is the service-targeted one, and afterwards it is the
 * broadcast one that additions always use. Both calls block for up to REQUEST_TIMEOUT seconds, so
 * the work has to stay off the main thread.
 */
package com.mirinix.geocampaignframework;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.mirinix.geocampaignframework.internal.FrameworkState;
import com.mirinix.geocampaignframework.internal.GeofenceBuilder;
import com.mirinix.geocampaignframework.internal.Helper;
import com.mirinix.geocampaignframework.internal.Logger;
import com.mirinix.geocampaignframework.internal.Tracker;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Tasks;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class GeoFenceService extends JobIntentService {

    private static final String TAG = "GCF " + GeoFenceService.class.getSimpleName();

    private static final String USES_BROADCAST_RECEIVER = "usesBroadcastReceiver";
    private static final long CONNECTION_TIMEOUT = 10;
    private static final long REQUEST_TIMEOUT = 30;
    /**
     * Fixed job id passed on every enqueue; JobIntentService expects one constant id per service
     * class.
     */
    private static final int JOB_ID = 90000;
    private static final int MAX_GEOFENCES_TO_REGISTER = 100;

    private final Tracker tracker;

    /**
     * The tracker is read from FrameworkState at construction, so creating the service before
     * FrameworkState.setup throws IllegalStateException.
     */
    public GeoFenceService() {
        super();
        tracker = FrameworkState
                .instance()
                .getTracker();
    }

    public static void enqueueWork(Context context) {
        enqueueWork(context, GeoFenceService.class, JOB_ID, new Intent());
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        replaceGeofences();
    }

    private void replaceGeofences() {
        if (removeGeofences()) {
            addGeofences();
        }
    }

    private boolean removeGeofences() {
        // The flag lives in its own "GeoFenceService" preference file and defaults to false, so
        // the first run removes fences bound to the service-targeted intent.
        SharedPreferences preferences = getSharedPreferences("GeoFenceService", MODE_PRIVATE);
        boolean usesBroadcastReceiver = preferences.getBoolean(USES_BROADCAST_RECEIVER, false);
        PendingIntent transitionHandlePendingIntent = usesBroadcastReceiver ? createTransitionPendingIntent() : getOutDatedTransitionPendingIntent();
        try {
            Tasks.await(LocationServices.getGeofencingClient(this).removeGeofences(transitionHandlePendingIntent), REQUEST_TIMEOUT, TimeUnit.SECONDS);
        } catch (ExecutionException | InterruptedException | TimeoutException e) {
            // On failure or a 30-second timeout the error is tracked and false is returned, so
            // nothing is added and the flag stays unset; the next run repeats removal with the
            // same intent.
            tracker.trackEvent("ANDROID_PLAY_SERVICE_REMOVE_GEOFENCE_ERROR", "", e.getMessage(), null, null);
            return false;
        }
        // The flag is set only after a successful removal, so later runs remove through the
        // broadcast intent, which is the one addGeofences registers.
        if (!usesBroadcastReceiver) {
            preferences.edit().putBoolean(USES_BROADCAST_RECEIVER, true).apply();
        }
        return true;
    }

    @SuppressLint("MissingPermission")
    private void addGeofences() {
        if (!Helper.hasOptedIn()) return; // ensures that all geoFences will be removed
        if (!Helper.hasLocationPermission(this)) return;
        List<Geofence> listGeofences = GeofenceBuilder
                .getInstance(this)
                .getAll();
        if (listGeofences.size() == 0) return; // no geofences to register
        if (MAX_GEOFENCES_TO_REGISTER < listGeofences.size()) {
            listGeofences = listGeofences.subList(0, MAX_GEOFENCES_TO_REGISTER - 1);
        }
        if (FrameworkState.instance().getSettingsProvider().displayInfoLog()) {
            for (Geofence geofence : listGeofences) {
                Logger.d(TAG, String.format("registering region with id %s, details: %s", geofence.getRequestId(), geofence.toString()));
            }
        }
        // INITIAL_TRIGGER_DWELL makes the client report a dwell transition, not an enter, for
        // fences the device is already inside when they are registered.
        GeofencingRequest geofencingRequest = new GeofencingRequest.Builder()
                .setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_DWELL)
                .addGeofences(listGeofences)
                .build();
        PendingIntent transitionHandlePendingIntent = createTransitionPendingIntent();
        String status;
        try {
            Tasks.await(LocationServices
                    .getGeofencingClient(this)
                    .addGeofences(geofencingRequest, transitionHandlePendingIntent), REQUEST_TIMEOUT, TimeUnit.SECONDS);
            status = "success";
        } catch (ExecutionException | InterruptedException | TimeoutException e) {
            // status holds the exception message, which may be null; any value other than
            // "success" is logged as a failure below.
            status = e.getMessage();
        }
        if ("success".equals(status)) {
            Logger.d(TAG, "onAddGeoFenceResult: status: " + "success" + " fences: " + listGeofences.size());
        } else {
            Logger.d(TAG, "failure while add fences: " + status + " fences: " + listGeofences.size());
        }
    }

    /**
     * This intent is used only by removeGeofences, to clear fences registered against
     * GeoFenceTransitionIntentService by class name.
     */
    private PendingIntent getOutDatedTransitionPendingIntent() {
        Intent intent = new Intent();
        intent.setClassName(this, "com.mirinix.geocampaignframework.GeoFenceTransitionIntentService");
        return PendingIntent.getService(
                getApplicationContext(),
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
    }

    /**
     * The fixed action, explicit package and request code 0 yield the same PendingIntent on each
     * call, so removal matches the fences added earlier; FLAG_MUTABLE lets the location service
     * fill in transition data when it fires.
     */
    private PendingIntent createTransitionPendingIntent() {
        Intent intent = new Intent("com.mirinix.geocampaignframework.ACTION_RECEIVE_GEOFENCE");
        intent.setPackage(getPackageName());
        return PendingIntent.getBroadcast(
                getApplicationContext(),
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
    }
}
