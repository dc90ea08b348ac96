/*
 * Checks two periodic jobs end to end against the stub server: the favourites sync and the
 * missed-brochures submission. Each test waits until WorkManager holds the unique work as enqueued
 * and advances the main looper clock far enough for the first run. It then polls the app state
 * until the expected result appears.
 */
package com.brivitro.android;

import static com.brivitro.android.AppTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.brivitro.android.brochure.MissedBrochuresSubmissionWorker;
import com.brivitro.android.dagger.ComponentProvider;
import com.brivitro.android.dagger.components.ApplicationComponent;
import com.brivitro.android.misc.Settings;
import com.brivitro.android.start.AppStart;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/**
 * The nightly workers, run as WorkManager schedules them on the clock idleFor advances: a favourite
 * store saved on the server (as from another device) reaches the app through the favourites sync;
 * recorded missed brochures are submitted to the server and then forgotten.
 */
// WorkManager reads the clock that idleFor advances only when its classes are instrumented.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "androidx.work")
public class SyncWorkersTest {
    private StubServer server;
    /**
     * Fetched once per test from the component provider, so settings, favourites and WorkManager
     * all come from the graph the running App uses.
     */
    private ApplicationComponent component;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        // The user API is the main API, whose base is on port 8765: this process's server there.
        AppStart.server();
        component = ComponentProvider.getInstance(RuntimeEnvironment.getApplication()).getApplicationComponent();
    }

    @After
    public void tearDown() throws Exception {
        AppTestSupport.stop(server);
    }

    @Test
    public void theNightlySyncFetchesTheServersFavourites() throws Exception {
        // The favourite is saved under this install's user id, so the sync for this user is the
        // one that finds it.
        String uuid = component.getSettings().getUserUuidInRFCFormat();
        HttpURLConnection post = (HttpURLConnection) new URL(AppStart.SERVER + "/users/" + uuid + "/favorites").openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/xml");
        try (OutputStream out = post.getOutputStream()) {
            out.write("<favorite><store_id>2001</store_id><latitude>42.6905</latitude><longitude>23.3192</longitude></favorite>"
                    .getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response code sends the request and waits for the reply, so the favourite is
        // stored before the clock moves.
        post.getResponseCode();

        // The App set the sync up at its start for tomorrow night, 1:00 to 5:59.
        runScheduled("com.brivitro.android.favorites.FavoritesSyncService", Duration.ofHours(31));
        waitFor("the synced favourite", () -> component.getFavoritesManager().getAllIds().contains(2001L));
    }

    @Test
    public void missedBrochuresAreSubmitted() throws Exception {
        Settings settings = component.getSettings();
        // Two brochure ids are recorded as a JSON array; the test then waits for the worker to
        // leave an empty array behind.
        settings.setString("MISSED_BROCHURES", "[1001,1002]");
        // Scheduled explicitly here, unlike the favourites sync, which the App sets up when it
        // starts.
        MissedBrochuresSubmissionWorker.setup(component.getWorkManager(), settings);

        // Daily with a 1 h flex: the first run comes 23 h after the delay to the submission hour.
        runScheduled("missed_brochures_worker", Duration.ofHours(48));
        // The literal is on the left, so a null setting simply fails the check instead of
        // throwing.
        waitFor("the submission", () -> "[]".equals(settings.getString("MISSED_BROCHURES")));
    }

    /** Waits until WorkManager holds the unique work, then moves the clock on by the given time. */
    private void runScheduled(String uniqueName, Duration time) throws InterruptedException {
        WorkManager workManager = component.getWorkManager();
        // Polls until at least one work info under the name is ENQUEUED, because advancing the
        // clock before the work exists would run nothing.
        waitFor(uniqueName, () -> {
            try {
                return workManager.getWorkInfosForUniqueWork(uniqueName).get().stream()
                        .anyMatch(info -> info.getState() == WorkInfo.State.ENQUEUED);
            } catch (Exception e) {
                // Checked exceptions from the future cannot leave a BooleanSupplier, so they are
                // rethrown unchecked and end the test.
                throw new IllegalStateException(e);
            }
        });
        // Moves the clock forward by the whole duration in one step, running every task that
        // becomes due along the way.
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }
}
