package com.brivitro.android.tracking;

import static com.brivitro.android.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobWorkItem;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Looper;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.brivitro.android.App;
import com.brivitro.android.AppTestSupport;
import com.brivitro.android.dagger.ComponentProvider;
import com.brivitro.android.start.AppStart;
import com.mirinix.cimTracker.CimTrackerIntentService;
import com.mirinix.cimTracker.TracksDatabase;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import stubserver.StubServer;

/**
 * App events and screen views are stored and sent by TracksSubmissionService; CIM events are stored
 * by CimTrackerIntentService and uploaded by CimTrackerTaskService; the heartbeat worker sends its
 * APP START event. Workers run as WorkManager schedules them, on the clock idleFor advances.
 */
// WorkManager reads the clock that idleFor advances only when its classes are instrumented.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "androidx.work", shadows = TrackingJobsTest.JobWork.class)
public class TrackingJobsTest {
    private StubServer server;
    private App app;
    private WorkManager workManager;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        // The app-analytics endpoint is on port 8765: this process's server there.
        AppStart.server();
        app = (App) RuntimeEnvironment.getApplication();
        workManager = ComponentProvider.getInstance(app).getApplicationComponent().getWorkManager();
        JobWork.intents.clear();
    }

    @After
    public void tearDown() throws Exception {
        AppTestSupport.stop(server);
    }

    @Test
    public void appEventsAndScreenViewsAreStoredAndSubmitted() throws Exception {
        Tracker tracker = ComponentProvider.getInstance(app).getApplicationComponent().getTracker();
        tracker.screenView("test_screen");
        tracker.userAppEvent("test_event", "companyids", Arrays.asList(5, 6));
        waitFor("the stored tracks", () -> stored(app, "test_screen") && stored(app, "test_event"));
        // A list is stored as a JSON array.
        assertTrue(stored(app, "\"companyids\":[5,6]"));

        // The App scheduled the submission at its start, 10 s ahead.
        awaitEnqueued("com.brivitro.android.tracking.OgTracksSubmissionService");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        waitFor("the screen view and app event", () -> receivedTrackings().contains("\"test_screen\"")
                && receivedTrackings().contains("\"test_event\""));
    }

    @Test
    public void theHeartbeatsCimEventIsStoredAndUploaded() throws Exception {
        // The App set the heartbeat up at its start: 12 h period, 1 h flex.
        awaitEnqueued("com.brivitro.android.tracking.HeartbeatService");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(12));
        waitFor("the heartbeat's event", () -> JobWork.tracked(CimTrackerIntentService.ACTION, "START"));
        runEnqueuedCimTrackerWork();
        waitFor("the stored event", () -> new TracksDatabase(app).countTracks() > 0);

        awaitEnqueued(com.mirinix.cimTracker.CimTrackerTaskService.TAG);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(301));
        waitFor("the upload", () -> !server.receivedCimTracks().isEmpty());
        assertTrue(server.receivedCimTracks().toString(), server.receivedCimTracks().stream()
                .anyMatch(t -> t.get("name").getAsString().equals("APP") && t.get("action").getAsString().equals("START")));
    }

    @Test
    public void tracksKeptByAVersion6InstallSurviveItsUpgrade() {
        app.deleteDatabase("db");
        try (SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("db"), null)) {
            // Version 6's table: the current one without the three location columns of version 7.
            db.execSQL("CREATE TABLE tracks(id INTEGER PRIMARY KEY AUTOINCREMENT, event_name TEXT, 'action' TEXT, additional1 TEXT, "
                    + "additional2 TEXT, term TEXT, timestamp INTEGER, lat REAL, lon REAL, session_id TEXT, track_uuid TEXT, "
                    + "send_attempt_ts INTEGER, revision TEXT)");
            db.execSQL("INSERT INTO tracks(event_name, 'action') VALUES ('APP', 'START')");
            db.setVersion(6);
        }
        assertEquals(1, new TracksDatabase(app).countTracks());
    }

    /** Whether the app's tracking store holds a track naming the text (read-only: the app owns it). */
    public static boolean stored(Context app, String text) {
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("og_trackings").getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = db.rawQuery("SELECT data FROM tracks WHERE data LIKE ?", new String[] { "%" + text + "%" })) {
            return cursor.getCount() > 0;
        } catch (SQLiteException e) {
            return false;
        }
    }

    /** What the server on port 8765 received (GET /trackings). */
    private static String receivedTrackings() {
        try (InputStream in = new URL(AppStart.SERVER + "/trackings").openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs CimTrackerIntentService on each enqueued work item, as the system runs the job. */
    private void runEnqueuedCimTrackerWork() throws Exception {
        CimTrackerIntentService service = Robolectric.buildService(CimTrackerIntentService.class).create().get();
        Method handle = CimTrackerIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
        handle.setAccessible(true);
        for (Intent intent : JobWork.intents) handle.invoke(service, intent);
    }

    private void awaitEnqueued(String uniqueName) throws InterruptedException {
        waitFor(uniqueName, () -> {
            try {
                return workManager.getWorkInfosForUniqueWork(uniqueName).get().stream()
                        .anyMatch(info -> info.getState() == WorkInfo.State.ENQUEUED);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** Keeps the intent of each job work item, which Robolectric's job scheduler drops. */
    @Implements(JobWorkItem.class)
    public static class JobWork {
        public static final List<Intent> intents = new java.util.concurrent.CopyOnWriteArrayList<>();

        /** Whether a CIM event whose track data has the field at the value was enqueued. */
        public static boolean tracked(String field, String value) {
            return intents.stream().anyMatch(i -> i.hasExtra(CimTrackerIntentService.EXTRA_TRACK_DATA)
                    && value.equals(i.getBundleExtra(CimTrackerIntentService.EXTRA_TRACK_DATA).getString(field)));
        }

        @Implementation
        protected void __constructor__(Intent intent) {
            intents.add(intent);
        }
    }
}
