package com.brivitro.android;

import static com.brivitro.android.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.mirinix.cimTracker.TrackBuilder;
import com.mirinix.cimTracker.TracksDatabase;

import java.time.Duration;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/**
 * Stored CIM tracks are uploaded by CimTrackerTaskService, which WorkManager runs 300 s after
 * submitEventsLater, and deleted once the server took them.
 */
// WorkManager reads the clock that idleFor advances only when its classes are instrumented.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "androidx.work")
public class CimTrackSubmissionTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() throws Exception {
        AppTestSupport.stop(server);
    }

    @Test
    public void theWorkerUploadsTheStoredTracks() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        TracksDatabase database = new TracksDatabase(app);
        database.addTrack(new TrackBuilder().setEventName("APP").setAction("START").setAdditional1("test")
                .setTimeStamp(new Date()).build());

        app.cimTrackerEventClient.submitEventsLater();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(301));
        waitFor("the upload", () -> !server.receivedCimTracks().isEmpty());

        List<JsonObject> received = server.receivedCimTracks();
        assertEquals("APP", received.get(0).get("name").getAsString());
        waitFor("the stored tracks deleted", () -> new TracksDatabase(app).countTracks() == 0);
    }
}
