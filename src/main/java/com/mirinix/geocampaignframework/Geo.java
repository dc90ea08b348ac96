/*
 * Public facade that keeps one Geo object in a static field next to the shared FrameworkState.
 * prepare sets up that state, resetting it first if it belongs to another Application object, and
 * creates the facade; instance then hands it out. The opt-in flag is a preference read through
 * Helper: opting in schedules the fetch task, and opting out cancels it and enqueues
 * GeoFenceService work. checkForUpdates and getGeoStatus reach the definitions updater and the
 * condition repository through FrameworkState.
 */
package com.mirinix.geocampaignframework;

import android.content.Context;

import com.mirinix.geocampaignframework.internal.FrameworkState;
import com.mirinix.geocampaignframework.internal.GeoConditionsRepository;
import com.mirinix.geocampaignframework.internal.Helper;

/**
 * Entry point of the geo campaign framework (GCF) for the host application: set up once with
 * {@link #prepare}, then opted in or out with the user's consent. While opted in, the definitions
 * are refreshed daily and on {@link #checkForUpdates()}, and the geofences follow them.
 */
public final class Geo {

    private static final String REFRESH_SOURCE_CHECK_FOR_UPDATES = "check_for_updates";

    private static Geo instance;

    private Geo() {
    }

    /**
     * Must be called once per application, before {@link #instance()}; a second call for the same
     * application throws IllegalStateException (see {@link FrameworkState#setup}). A new
     * Application object in the same process (as a test host creates one per test) starts over.
     */
    public static synchronized void prepare(Context context, GeoSettingsProvider settingsProvider, GeoActionHandler actionHandler, GeoTracking tracking) {
        // Contexts are compared by identity: only a different application context triggers the
        // reset, while the same one goes on to setup, which throws on a second call.
        if (FrameworkState.isSetup() && FrameworkState.instance().getContext() != context.getApplicationContext()) {
            Helper.resetState();
        }
        FrameworkState.setup(context, settingsProvider, actionHandler, tracking);
        // Replaced on every call; Geo has no fields, so an older reference behaves the same.
        instance = new Geo();
    }

    public static synchronized Geo instance() {
        // FrameworkState is checked as well, so a Geo is not handed out after the state has been
        // reset.
        if (instance == null || !FrameworkState.isSetup()) {
            throw new IllegalStateException("Call prepare() before calling instance()");
        }
        return instance;
    }

    public static String version() {
        return "46.1-21254-20221205085304";
    }

    /**
     * Starts the daily definitions refresh.
     */
    public void optIn() {
        Helper.setOptedIn(true);
        // Takes the context stored by prepare rather than one from the caller.
        GeoFetchTaskService.scheduleTask(FrameworkState.instance().getContext());
    }

    /**
     * Stops the refresh and removes all registered geofences (GeoFenceService registers none
     * while opted out).
     */
    public void optOut(Context context) {
        Helper.setOptedIn(false);
        GeoFetchTaskService.cancelTask(context);
        // Enqueued after the preference is cleared, so the service sees the opted-out state.
        GeoFenceService.enqueueWork(context);
    }

    public boolean hasOptedIn() {
        return Helper.hasOptedIn();
    }

    /**
     * Loads the definitions on a background thread when opted in; downloading needs a location
     * and respects the server's throttle.
     */
    public void checkForUpdates() {
        if (!hasOptedIn()) {
            return;
        }
        // Each call starts a new thread, so several calls in a row each start their own load.
        new Thread(() -> FrameworkState
                .instance()
                .getDefinitionsUpdater()
                .loadDefinitions(REFRESH_SOURCE_CHECK_FOR_UPDATES)).start();
    }

    /**
     * Reads the database, so better called off the main thread.
     */
    public GeoStatus getGeoStatus() {
        // count() is narrowed to int for GeoStatus.
        return new GeoStatus((int) GeoConditionsRepository.getInstance(FrameworkState.instance().getContext()).count(),
                FrameworkState.instance().getBeaconDefinitionsDownloadTimestamp());
    }
}
