package com.mirinix.geocampaignframework.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.mirinix.geocampaignframework.GeoActionHandler;
import com.mirinix.geocampaignframework.GeoSettingsProvider;
import com.mirinix.geocampaignframework.GeoTracking;

/**
 * Internal singleton class for GCF to hold initiation parameters, provide access to internals and perform initiation checks.
 */
public class FrameworkState {

    private static FrameworkState instance;

    private final Context context;
    private final GeoSettingsProvider settingsProvider;
    private final GeoActionHandler actionHandler;
    private final Tracker tracker;

    /**
     * Checks if GCF was setup.
     *
     * @return {@code true} if GCF was setup, {@code false} if not.
     */
    public static synchronized boolean isSetup() {
        // The framework counts as set up only while the singleton exists; reset() clears it again.
        return instance != null;
    }

    /**
     * Setup the framework. Must be called once before GCF can be used.
     *
     * @param context          a Context
     * @param settingsProvider for settings and data from the host application
     * @param actionHandler    the host application's action handler
     * @param tracking         receiver of tracked events
     * @throws IllegalStateException if the framework was already set up.
     */
    public static synchronized void setup(Context context, GeoSettingsProvider settingsProvider, GeoActionHandler actionHandler, GeoTracking tracking) {
        // A second setup throws instead of replacing the existing instance, so components created
        // earlier keep their settings.
        if (isSetup()) {
            throw new IllegalStateException("Instance already initialized, setup() may only be called once");
        }
        instance = new FrameworkState(context, settingsProvider, actionHandler, tracking);
        // The Logger receives the provider only after the instance exists, and reset() clears
        // both.
        Logger.setSettingsProvider(settingsProvider);
    }

    /**
     * @return the {@link FrameworkState} instance.
     * @throws IllegalStateException if {@link #setup(Context, GeoSettingsProvider, GeoActionHandler, GeoTracking)} was not called before.
     */
    public static synchronized FrameworkState instance() {
        if (!isSetup()) {
            throw new IllegalStateException("Call setup() before calling instance for the first time!");
        }
        return instance;
    }

    static synchronized void reset() {
        instance = null;
        Logger.setSettingsProvider(null);
    }

    private FrameworkState(Context context, GeoSettingsProvider settingsProvider, GeoActionHandler actionHandler, GeoTracking tracking) {
        // tracking is not checked here, unlike the other three arguments.
        Helper.checkNotNull(context);
        Helper.checkNotNull(settingsProvider);
        Helper.checkNotNull(actionHandler);
        this.context = context.getApplicationContext();
        this.settingsProvider = settingsProvider;
        this.actionHandler = actionHandler;
        this.tracker = new Tracker(tracking);
    }

    public Context getContext() {
        return context;
    }

    public Tracker getTracker() {
        return tracker;
    }

    public GeoSettingsProvider getSettingsProvider() {
        return settingsProvider;
    }

    /**
     * Each call builds a new DefinitionsUpdater; state is shared only through preferences and the
     * repository.
     */
    public DefinitionsUpdater getDefinitionsUpdater() {
        return DefinitionsUpdater.getInstance(context, tracker, settingsProvider);
    }

    /**
     * Reads the same default preferences key that DefinitionsUpdater writes; it returns 0 before
     * the first successful download.
     */
    public long getBeaconDefinitionsDownloadTimestamp() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getLong(DefinitionsUpdater.PREF_KEY_BEACON_DEFINITIONS_TS, 0);
    }

    public GeofenceTransitionHandler getTransitionHandler() {
        return GeofenceTransitionHandler.getInstance(context, tracker, settingsProvider, actionHandler);
    }
}
