/*
 * Records analytics tracks and arranges their upload to the tracking server. Each public track
 * method builds a Track, adds a session id for user events, and sends it as Intent bundles to
 * CimTrackerIntentService, which stores it in TracksDatabase. Each of these calls then runs
 * submitEvents. submitEvents checks the database on an IO thread and uploads only past an age or
 * count threshold. A failed or retryable upload, or an exception, falls back to submitEventsLater,
 * which queues one delayed WorkManager job. Every upload path gets its arguments from
 * getTracksSubmissionTaskArguments, so all of them use the same brand, base URL and user uuid.
 */
package com.mirinix.cimTracker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.brivitro.android.misc.AppSettings;
import com.brivitro.android.misc.Preconditions;
import com.brivitro.android.misc.Settings;
import com.brivitro.android.misc.Utils;
import com.brivitro.android.tracking.SessionManager;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import okhttp3.OkHttpClient;

import timber.log.Timber;

import static com.mirinix.cimTracker.CimTrackerIntentService.ACTION;
import static com.mirinix.cimTracker.CimTrackerIntentService.ADDITIONAL_1;
import static com.mirinix.cimTracker.CimTrackerIntentService.ADDITIONAL_2;
import static com.mirinix.cimTracker.CimTrackerIntentService.DISPLAY_INFO_LOG;
import static com.mirinix.cimTracker.CimTrackerIntentService.EVENT_NAME;
import static com.mirinix.cimTracker.CimTrackerIntentService.EXTRA_TRACK_DATA;
import static com.mirinix.cimTracker.CimTrackerIntentService.EXTRA_TRACK_SETTINGS;
import static com.mirinix.cimTracker.CimTrackerIntentService.INTENT_ACTION_TRACK_EVENT;
import static com.mirinix.cimTracker.CimTrackerIntentService.REVISION;
import static com.mirinix.cimTracker.CimTrackerIntentService.SESSION_ID;
import static com.mirinix.cimTracker.CimTrackerIntentService.TERM;
import static com.mirinix.cimTracker.CimTrackerIntentService.TRACK_UUID;

/**
 * Manager class used to track events to CIM.
 */
public class CimTrackerEventClient {
    /**
     * Passed to hasTracksOlderThan in submitEvents; any stored track older than this triggers an
     * upload, whatever the count.
     */
    private static final int AGE_THRESHOLD = 60;
    /**
     * Strict limit: with 100 stored tracks (none old) submitEvents waits, and with 101 it uploads.
     */
    private static final int COUNT_THRESHOLD = 100;
    /**
     * Host used for uploads when the app's base URL is the production web host; see
     * getTrackingBaseUrl.
     */
    private static final String BASE_URL_TRACKING = "https://track.shop-app.example";

    private final Context context;
    private final WorkManager workManager;
    private final AppSettings appSettings;
    private final Settings settings;
    private final SessionManager sessionManager;
    private final OkHttpClient okHttpClient;

    /**
     * Every dependency except workManager passes through Preconditions.checkNotNull.
     */
    @Inject
    public CimTrackerEventClient(Context context, WorkManager workManager, AppSettings appSettings, Settings settings, SessionManager sessionManager, OkHttpClient okHttpClient) {
        this.context = Preconditions.checkNotNull(context);
        this.workManager = workManager;
        this.appSettings = Preconditions.checkNotNull(appSettings);
        this.settings = Preconditions.checkNotNull(settings);
        this.sessionManager = Preconditions.checkNotNull(sessionManager);
        this.okHttpClient = Preconditions.checkNotNull(okHttpClient);
    }

    /**
     * Fire and forget: the work runs on the RxJava IO scheduler and the returned Disposable is
     * dropped, which is why the CheckResult lint warning is suppressed.
     */
    @SuppressLint("CheckResult")
    public void submitEvents() {
        Completable.fromRunnable(() -> {
            TracksDatabase tracksDatabase = new TracksDatabase(context);
            // Either condition is enough. For example, 5 tracks with one past the age threshold
            // upload now, and 101 fresh tracks also upload now.
            if (tracksDatabase.hasTracksOlderThan(AGE_THRESHOLD) || tracksDatabase.countTracks() > COUNT_THRESHOLD) {
                Timber.d("Running tracks submission now now since conditions are met");
                Data data = getTracksSubmissionTaskArguments();

                // flushTracks runs synchronously here, which blocks this IO thread until the
                // upload finishes.
                ListenableWorker.Result result = CimTrackerTaskService.flushTracks(context, data, okHttpClient);

                // Schedule a task
                if (result instanceof ListenableWorker.Result.Failure
                        || result instanceof ListenableWorker.Result.Retry) {
                    // Failure and Retry both hand the tracks to the delayed job; a Success result
                    // needs nothing more.
                    submitEventsLater();
                }
            } else {
                Timber.d("Delaying tracks submission until conditions are met");
            }
        })
                .subscribeOn(Schedulers.io())
                .subscribe(() -> {/*noop*/}, throwable -> {
                    // An exception thrown by the database or by the flush is logged, and the
                    // upload is then rescheduled like a failed flush.
                    Utils.logThrowable(throwable, "Failed to submit tracks");
                    submitEventsLater();
                });
    }

    /**
     * Same as submitEvents but skips the age and count check, so it uploads whatever is stored.
     */
    @SuppressLint("CheckResult")
    public void submitEventsNow() {
        Completable.fromRunnable(() -> {
                    Timber.d("Running tracks submission now");
                    Data data = getTracksSubmissionTaskArguments();

                    ListenableWorker.Result result = CimTrackerTaskService.flushTracks(context, data, okHttpClient);

                    // Schedule a task
                    if (result instanceof ListenableWorker.Result.Failure
                            || result instanceof ListenableWorker.Result.Retry) {
                        submitEventsLater();
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(() -> {/*noop*/}, throwable -> {
                    Utils.logThrowable(throwable, "Failed to submit tracks");
                    submitEventsLater();
                });
    }

    /**
     * Runs no upload itself. It queues CimTrackerTaskService to start at least 300 seconds later,
     * and only once a network connection exists.
     */
    public void submitEventsLater() {
        Data data = getTracksSubmissionTaskArguments();

        // The fixed unique name together with REPLACE keeps at most one pending job. Each call
        // pushes the start back to 300 seconds after the latest call.
        workManager.enqueueUniqueWork("com.mirinix.cimTracker.TrackService",
                // always override previous task start time upon new call of submitEventsLater()
                ExistingWorkPolicy.REPLACE,
                new OneTimeWorkRequest.Builder(CimTrackerTaskService.class)
                        .setInitialDelay(300, TimeUnit.SECONDS)
                        .setInputData(data)
                        .setConstraints(
                                new Constraints.Builder()
                                        .setRequiredNetworkType(NetworkType.CONNECTED)
                                        .build()
                        )
                        .build()
        );
        Timber.d("Scheduled task for tracks submission");
    }

    /**
     * Blocks the calling thread for the whole flush and never reschedules. Every outcome is only
     * logged, so the caller must retry itself if needed.
     */
    public void submitEventsImmediately() {
        Data data = getTracksSubmissionTaskArguments();
        ListenableWorker.Result result = CimTrackerTaskService.flushTracks(context, data, okHttpClient);

        if (result instanceof ListenableWorker.Result.Success) {
            Timber.d("Successfully force flushed tracks.");
        } else if (result instanceof ListenableWorker.Result.Failure) {
            Timber.d("Failed to force flush tracks!");
        } else if (result instanceof ListenableWorker.Result.Retry) {
            Timber.d("Temporary error while trying to submit tracks, try again.");
        }
    }

    /**
     * User-event overloads pass true, so the track receives a session id before it is queued.
     */
    public void trackUserEvent(String eventName, String action, String additional1) {
        trackEvent(eventName, action, additional1, true);
    }

    public void trackUserEvent(String eventName, String action, String additional1, Map<String, ?> additional2) {
        trackEvent(eventName, action, additional1, additional2, true);
    }

    public void trackUserEvent(String eventName, String action, String additional1, String term, String additional2) {
        trackEvent(eventName, action, additional1, term, additional2, true);
    }

    public void trackUserEvent(@NonNull Track track) {
        trackEvent(track, true);
    }

    /**
     * System-event overloads pass false, so no session id is attached.
     */
    public void trackSystemEvent(String eventName, String additional1, String additional2) {
        trackEvent(eventName, additional1, additional2, false);
    }

    public void trackSystemEvent(String eventName, String action, String additional1, Map<String, ?> additional2) {
        trackEvent(eventName, action, additional1, additional2, false);
    }

    public void trackSystemEvent(String eventName, String action, String additional1, String term, String additional2) {
        trackEvent(eventName, action, additional1, term, additional2, false);
    }

    /**
     * Routes through the five-argument private trackEvent, which always passes false for
     * isUserEvent.
     */
    public void trackSystemEvent(String eventName, String action, String additional1, String term, Map<String, ?> additional2) {
        trackEvent(eventName, action, additional1, term, additional2);
    }

    public void trackSystemEvent(@NonNull Track track) {
        trackEvent(track, false);
    }

    private void trackEvent(String eventName, String action, String additional1, boolean isUserEvent) {
        // Term and additional2 are left null here.
        trackEvent(eventName, action, additional1, null, null, isUserEvent);
    }

    private void trackEvent(String eventName, String action, String additional1, String term, Map<String, ?> additional2) {
        // Flattens the map with mapToAdditional2 and always records the track as a system event.
        trackEvent(eventName, action, additional1, term, mapToAdditional2(additional2), false);
    }

    private void trackEvent(String eventName, String action, String additional1, Map<String, ?> additional2, boolean isUserEvent) {
        // The map is flattened with mapToAdditional2 and the term is left null.
        trackEvent(eventName, action, additional1, null, mapToAdditional2(additional2), isUserEvent);
    }

    private void trackEvent(String eventName, String action, String additional1, String term, String additional2, boolean isUserEvent) {
        Track track = new TrackBuilder()
                .setEventName(eventName)
                .setAction(action)
                .setAdditional1(additional1)
                .setTerm(term)
                .setAdditional2(additional2)
                .build();
        trackEvent(track, isUserEvent);
    }

    /**
     * Sets the session id on the track itself, then forwards it to the single-argument trackEvent.
     */
    @SuppressLint("CheckResult")
    private void trackEvent(@NonNull Track track, boolean isUserEvent) {
        if (isUserEvent) {
            // set session id
            if (sessionManager.isSessionOpened()) {
                track.setSessionId(sessionManager.getId());
                trackEvent(track);
            } else {
                // No session is open, so the track waits for the first id that getAllIds emits. It
                // is queued from that callback, possibly on another thread and after this method
                // returns.
                sessionManager.getAllIds()
                        .firstOrError()
                        .subscribe(id -> {
                            track.setSessionId(id);
                            trackEvent(track);
                        });
            }
        } else {
            trackEvent(track);
        }
    }

    /**
     * The service stores the track on its own worker, so the threshold check in submitEvents may
     * run before this track is in the database.
     */
    private void trackEvent(@NonNull Track track) {
        Intent intent = new Intent(context, CimTrackerIntentService.class);
        intent.setAction(INTENT_ACTION_TRACK_EVENT);
        intent.putExtra(EXTRA_TRACK_SETTINGS, createSettings());
        intent.putExtra(EXTRA_TRACK_DATA, createTrackDataFromTrack(track));
        CimTrackerIntentService.enqueueWork(context, intent);
        submitEvents();
    }

    /**
     * Built fresh on every call, so the base URL and user uuid reflect the settings current at
     * that moment. The same keys reach both flushTracks and the delayed worker.
     */
    private Data getTracksSubmissionTaskArguments() {
        Data.Builder builder = new Data.Builder();
        builder.putString("brand", "broshura_bg");
        builder.putString("trackingBaseUrl", getTrackingBaseUrl());
        builder.putString("uuid", settings.getUserUuid());
        return builder.build();
    }

    /**
     * Only an exact match of the production web host is swapped for BASE_URL_TRACKING. Any other
     * base URL, such as a test server, receives the tracks directly.
     */
    public String getTrackingBaseUrl() {
        if (appSettings.getBaseUrl().equals("https://www.shop-app.example")) {
            return BASE_URL_TRACKING;
        } else {
            return appSettings.getBaseUrl();
        }
    }

    /**
     * The service reads REVISION only for tracks that have no revision of their own.
     */
    private Bundle createSettings() {
        Bundle bundle = new Bundle(2);
        bundle.putBoolean(DISPLAY_INFO_LOG, false);
        bundle.putString(REVISION, appSettings.getAppVersionNumber());
        return bundle;
    }

    /**
     * Carries the seven fields the service reads back in createTrackFromExtraData. Location and
     * revision are not included because the service fills them in.
     */
    private static Bundle createTrackDataFromTrack(Track track) {
        Bundle bundle = new Bundle(7);
        bundle.putString(TRACK_UUID, track.getTrackUuid());
        bundle.putString(EVENT_NAME, track.getEventName());
        bundle.putString(ACTION, track.getAction());
        bundle.putString(ADDITIONAL_1, track.getAdditional1());
        bundle.putString(ADDITIONAL_2, track.getAdditional2());
        bundle.putString(TERM, track.getTerm());
        bundle.putString(SESSION_ID, track.getSessionId());

        return bundle;
    }

    /**
     * Joins the entries as key:value pairs separated by commas, in the map's iteration order. For
     * example, {a=1, b=x} gives "a:1,b:x". A null or empty map gives "", and a null value becomes
     * the text "null".
     */
    private static String mapToAdditional2(Map<String, ?> additional2Map) {
        if (additional2Map == null || additional2Map.size() == 0) {
            return "";
        }

        List<String> pairs = new ArrayList<>(additional2Map.size());

        for (String key : additional2Map.keySet()) {
            pairs.add(key + ":" + additional2Map.get(key));
        }

        return TextUtils.join(",", pairs);
    }
}
