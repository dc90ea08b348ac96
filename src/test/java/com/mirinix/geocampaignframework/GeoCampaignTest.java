/*
 * Drives the geo framework end to end through the Geo facade, against the StubServer started by
 * AppTestSupport, with the device placed in Sofia by GeoFencesTest's helper. After opting in and
 * asking for updates, it waits for conditions and runs GeoFenceService once to register fences. It
 * then sends a dwell broadcast for fence 2001 and waits for a single notification. Last, it reads
 * the status shown on the debug screen.
 */
package com.mirinix.geocampaignframework;

import static com.brivitro.android.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.brivitro.android.AppTestSupport;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * With the user opted in and a location, the definitions come from the geo server and become
 * geofences; entering one posts to the server and the returned action is shown as a notification;
 * the debug screen shows the status.
 */
@RunWith(RobolectricTestRunner.class)
public class GeoCampaignTest {
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        // Permission, provider and fix are set before the test opts in, so every later step sees
        // them.
        GeoFencesTest.locateInSofia(app);
    }

    @After
    public void tearDown() throws Exception {
        AppTestSupport.stop(server);
    }

    @Test
    public void definitionsBecomeFencesAndAnEnteredFenceShowsTheCampaign() throws Exception {
        Geo.instance().optIn();
        Geo.instance().checkForUpdates();
        waitFor("the definitions", () -> Geo.instance().getGeoStatus().conditionsCount > 0);

        // onHandleWork is called directly on the built service, so the fences are registered on
        // the test thread before the next line.
        Robolectric.buildService(GeoFenceService.class).create().get().onHandleWork(new Intent());
        List<String> fences = GeoFencesTest.registeredFenceIds();
        assertTrue(fences.toString(), fences.contains("REFRESH_DEFINITIONS_GEOFENCE"));
        assertTrue(fences.toString(), fences.contains("2001"));

        GeoFencesTest.dwellInFence2001(app);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor("the campaign notification", () -> notifications.getActiveNotifications().length == 1);
        // Expected id 50102001 is action 501 times 100000 plus condition 2001, the same number
        // GeoFencesTest reads from the action.
        assertEquals(501 * 100000 + 2001, notifications.getActiveNotifications()[0].getId());

        GeoDebugActivity debug = Robolectric.buildActivity(GeoDebugActivity.class).setup().get();
        String text = textOf(debug);
        assertTrue(text, text.contains("Opted in: true"));
        // The count is read from Geo when the assertion runs, so the screen must show the same
        // number the status reports.
        assertTrue(text, text.contains("Geo conditions: " + Geo.instance().getGeoStatus().conditionsCount));
    }

    private static String textOf(GeoDebugActivity activity) {
        android.view.ViewGroup content = activity.findViewById(android.R.id.content);
        // The debug screen's content is one TextView, the first child of android.R.id.content.
        return ((TextView) content.getChildAt(0)).getText().toString();
    }
}
