/*
 * Test helpers that connect the Robolectric application to a local stub server, give it a
 * validated network, and reset WorkManager between tests. A test calls startServer in setup and
 * stop in teardown. It uses waitFor to pump the main looper while background work finishes.
 */
package com.brivitro.android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.work.impl.WorkManagerImpl;

import com.brivitro.android.dagger.ComponentProvider;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import stubserver.StubServer;

/**
 * Runs the app (the manifest's App, started by Robolectric) against the replacement server on a
 * free port: the CIM base, the notification feed and the geo server point at it.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    public static StubServer startServer() throws IOException {
        // Port 0 is passed on to StubServer.start, and the server's baseUrl then carries the
        // chosen port to every setting below.
        return startServer(0);
    }

    /**
     * The main API's base is a string resource on the configured port (8765), so a test of the
     * main API passes that port.
     */
    public static StubServer startServer(int port) throws IOException {
        StubServer server = StubServer.start(port);
        Application app = RuntimeEnvironment.getApplication();
        // Uses commit rather than apply, so the URLs are written before the method returns and
        // code started right afterwards reads them.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("NOTIFICATIONS_URL", server.baseUrl() + "/notifications/")
                .putString("GEOSERVER_DEFINITIONS_BASE", server.baseUrl() + "/geo/")
                .commit();
        // The host's network is up and validated, as WorkManager's network constraint asks.
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        // A new CIM component, so its retrofits take the new base.
        ComponentProvider.getInstance(app).setCimBaseUrl(server.baseUrl());
        return server;
    }

    /**
     * Stops the server; WorkManager is initialized by each new App, which it allows only once per
     * process, so its static instances are dropped.
     */
    public static void stop(StubServer server) throws Exception {
        if (server != null) {
            server.stop();
        }
        // The delegate is cleared along with the default instance, so the next App's
        // initialization finds nothing left over from this test.
        WorkManagerImpl.setDelegate(null);
        // The default instance is a private static field, so it is cleared through reflection.
        Field field = WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Runs the main looper and waits (10 s at most) for background work until the condition holds. */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // 500 rounds with a 20 ms sleep each give about 10 s of sleeping, plus the time spent
        // idling and checking.
        for (int i = 0; i < 500; i++) {
            // Idling runs the tasks posted to the main thread first, since the condition may
            // depend on them.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        // Reached only when the last round still fails, so the failure names what was being waited
        // for.
        fail("timed out waiting for " + what);
    }
}
