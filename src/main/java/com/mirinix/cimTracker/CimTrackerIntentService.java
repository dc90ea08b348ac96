/*
 * Stores tracks sent by CimTrackerEventClient. Each work item must carry a settings bundle and,
 * for the track action, a track bundle. The service rebuilds a Track from these, adds the device
 * location when permission and providers allow it, fills a missing revision, and writes the track
 * to TracksDatabase. Injection and a fresh database connection happen for every work item, and the
 * connection is closed when the item finishes.
 */
package com.mirinix.cimTracker;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.core.app.JobIntentService;

import com.brivitro.android.dagger.ComponentProvider;
import com.brivitro.android.location.LocationManager;
import com.brivitro.android.misc.Permissions;

import javax.inject.Inject;

import timber.log.Timber;

public class CimTrackerIntentService extends JobIntentService {
    /**
     * Every enqueue uses this single id, so JobIntentService serves all track intents through one
     * job.
     */
    private static final int JOB_ID = 1000;

    /**
     * These extra keys and the bundle keys below must match what CimTrackerEventClient writes, or
     * onHandleIntent finds no data and returns early.
     */
    public static final String EXTRA_TRACK_SETTINGS = "TRACK_SETTINGS";
    public static final String EXTRA_TRACK_DATA = "TRACK_DATA";

    @VisibleForTesting
    public static final String DISPLAY_INFO_LOG = "displayInfoLog";
    @VisibleForTesting
    public static final String REVISION = "revision";

    @VisibleForTesting
    public static final String TRACK_UUID = "trackUuid";
    @VisibleForTesting
    public static final String EVENT_NAME = "eventName";
    @VisibleForTesting
    public static final String ACTION = "action";
    @VisibleForTesting
    public static final String ADDITIONAL_1 = "additional1";
    @VisibleForTesting
    public static final String ADDITIONAL_2 = "additional2";
    @VisibleForTesting
    public static final String TERM = "term";
    @VisibleForTesting
    public static final String SESSION_ID = "sessionId";

    public static final String INTENT_ACTION_TRACK_EVENT = "TRACK_EVENT";

    @Inject
    Permissions permissions;
    @Inject
    LocationManager locationManager;

    /**
     * Valid only during onHandleWork: it is opened at the start of each item and closed in the
     * finally block.
     */
    private TracksDatabase tracksDatabase;

    /**
     * Enqueue work for this class. This doesn't have to go through JobIntentService, but it's very
     * convenient that way, since it makes sure the service gets started correctly.
     *
     * @param context - the calling context
     * @param work    - the Intent to enqueue
     */
    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, CimTrackerIntentService.class, JOB_ID, work);
    }

    /**
     * Injection comes first because onHandleIntent uses permissions and locationManager. The
     * finally block closes the database even when handling throws.
     */
    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        ComponentProvider.injectService(this);

        Timber.d("mirinix CimTracker %s", VersionInfo.getLibraryVersion());

        tracksDatabase = new TracksDatabase(this);
        try {
            onHandleIntent(intent);
        } finally {
            tracksDatabase.close();
        }
    }

    /**
     * The settings bundle is checked before the action. An intent with any other action is ignored
     * without logging.
     */
    private void onHandleIntent(@NonNull Intent intent) {
        Bundle trackSettings = intent.getBundleExtra(EXTRA_TRACK_SETTINGS);

        if (trackSettings == null) {
            Timber.w("No track settings available from Intent extras, aborting...");
            return;
        }

        if (INTENT_ACTION_TRACK_EVENT.equals(intent.getAction())) {
            Bundle trackData = intent.getBundleExtra(EXTRA_TRACK_DATA);

            if (trackData == null) {
                Timber.w("No track data available from Intent extras, aborting...");
                return;
            }

            Track track = createTrackFromExtraData(trackData);

            // only try to add location if the user has enabled location tracking on Android
            if (permissions.hasLocationPermission() && permissions.hasLocationProvidersEnabled()) {
                // A RuntimeException from locate, including an error from blockingGet, is logged
                // and the track is stored without a location.
                try {
                    Location location = locationManager
                            .locate()
                            .blockingGet();  // blocking is okay since we're not on the main thread anyway
                    track.setLocation(location);
                } catch (RuntimeException e) {
                    Timber.d(e, "Couldn't add location to track:");
                }
            }

            // A revision already on the track is kept; otherwise the app version from the settings
            // bundle is used.
            if (track.getRevision() == null) {
                // add revision
                track.setRevision(trackSettings.getString(REVISION));
            }

            trackEvent(track);
        }
    }

    /**
     * Reads the seven keys that createTrackDataFromTrack writes; a missing key yields null for
     * that field.
     */
    private Track createTrackFromExtraData(Bundle trackData) {
        return new TrackBuilder()
                .setTrackUuid(trackData.getString(TRACK_UUID))
                .setEventName(trackData.getString(EVENT_NAME))
                .setAction(trackData.getString(ACTION))
                .setAdditional1(trackData.getString(ADDITIONAL_1))
                .setAdditional2(trackData.getString(ADDITIONAL_2))
                .setTerm(trackData.getString(TERM))
                .setSessionId(trackData.getString(SESSION_ID))
                .build();
    }

    /**
     * Only logs and stores the track; the upload happens separately through
     * CimTrackerEventClient's submit methods.
     */
    private void trackEvent(@NonNull Track track) {
        Timber.d("TRACK: track event : %s, action: %s, add1: %s, term: %s, add2: %s, session_id: %s, location: %s",
                track.getEventName(),
                track.getAction(),
                track.getAdditional1(),
                track.getTerm(),
                track.getAdditional2(),
                track.getSessionId(),
                track.getLocation());

        // Store track in database
        tracksDatabase.addTrack(track);
    }
}
