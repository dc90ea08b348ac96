/*
 * Tests the framework's internals directly. setUp clears the process-wide state and places the
 * device. It then calls FrameworkState.setup with a local settings provider and a handler that
 * records each campaign action and its condition. The tests load definitions, run
 * GeoFenceService.onHandleWork once, and inspect the fences through reflection on
 * GeofencingClient's static REGISTERED map. tearDown resets the state and clears that map, because
 * the map outlives each test. GeoCampaignTest reuses the static helpers locateInSofia,
 * dwellInFence2001 and registeredFenceIds.
 */
package com.mirinix.geocampaignframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.mirinix.geocampaignframework.internal.DatabaseOpenHelper;
import com.mirinix.geocampaignframework.internal.FrameworkState;
import com.mirinix.geocampaignframework.internal.Helper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/**
 * The framework on its own, against the replacement geo server: with the user opted in and a
 * location, the definitions become geofences; a dwell in one posts fence_enter and hands the
 * returned action to the host's handler. Opted out, no fence is registered. Concurrent definition
 * updates take turns.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GeoFencesTest {
    /**
     * The handler may run on any thread, so every access goes through synchronized(actions).
     * actionConditions shares that lock and stays index-aligned with actions.
     */
    private final List<GeoAction> actions = new ArrayList<>();
    private final List<GeoCondition> actionConditions = new ArrayList<>();
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        app = RuntimeEnvironment.getApplication();
        // The framework's state is process-wide; an earlier test (or the App) may have set it up.
        Helper.resetState();
        locateInSofia(app);
        // Needs the reset and the location in place first; the last argument is passed as null.
        FrameworkState.setup(app, new Settings(server.baseUrl()), new GeoActionHandler() {
            @Override
            public void handleGeoCampaignEvent(GeoAction geoAction, GeoCondition geoCondition) {
                synchronized (actions) {
                    actions.add(geoAction);
                    actionConditions.add(geoCondition);
                }
            }

            @Override
            public void handleGeoConditionEnter(GeoCondition geoCondition) {
            }

            @Override
            public void handleGeoConditionExit(GeoCondition geoCondition) {
            }
        }, null);
    }

    @After
    public void tearDown() throws Exception {
        Helper.resetState();
        // REGISTERED is static, so without this clear the next test would still see these fences
        // and optedOutNoFenceIsRegistered could fail.
        registered().clear();
        server.stop();
    }

    @Test
    public void definitionsBecomeFencesAndADwellHandsTheServersActionToTheHost() throws Exception {
        Helper.setOptedIn(true);
        // The fences are asserted right after onHandleWork below with no wait, so this load has
        // finished by the time it returns.
        FrameworkState.instance().getDefinitionsUpdater().loadDefinitions("test");
        Robolectric.buildService(GeoFenceService.class).create().get().onHandleWork(new Intent());

        List<String> fences = registeredFenceIds();
        assertTrue(fences.toString(), fences.contains("REFRESH_DEFINITIONS_GEOFENCE"));
        assertTrue(fences.toString(), fences.contains("2001"));

        dwellInFence2001(app);
        // Up to 500 rounds of 20 ms, about ten seconds, idling the main looper each time so the
        // handler call can arrive.
        for (int i = 0; i < 500 && actionCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals(1, actionCount());
        GeoAction action = actions.get(0);
        assertEquals("501", action.getId());
        assertEquals("cim://brochures?brochure_id=1001&company_id=101", action.getActionUrl());
        // The notification id is the action id 501 followed by the condition 2001 padded to five
        // digits: 501 * 100000 + 2001.
        assertEquals("50102001", action.getNotificationId());
        assertEquals(Long.valueOf(2001), action.getNumericConditionId());
        assertTrue(action.getPushDate() != null);
        assertEquals("2001", actionConditions.get(0).getIdExtern());
        assertTrue(actionConditions.get(0).getGeoEnterTs() != null);
    }

    @Test
    public void optedOutNoFenceIsRegistered() throws Exception {
        Helper.setOptedIn(false);
        // Load and service run exactly as in the opted-in test; only the opt-in flag differs, so
        // it alone explains the empty result.
        FrameworkState.instance().getDefinitionsUpdater().loadDefinitions("test");
        Robolectric.buildService(GeoFenceService.class).create().get().onHandleWork(new Intent());

        assertTrue(registeredFenceIds().isEmpty());
    }

    /** A second updater waits for the first one's transaction without blocking its end. */
    @Test
    public void aWaitingTransactionLetsTheRunningOneFinish() throws Exception {
        DatabaseOpenHelper db = DatabaseOpenHelper.instance(app);
        // first holds a transaction while second asks for one. first commits only once second is
        // parked, so ending a transaction is tested with a waiter already queued.
        Thread first = new Thread(() -> {
            db.beginTransaction();
            Thread second = new Thread(() -> {
                db.beginTransaction();
                db.endTransaction();
            });
            second.start();
            while (second.getState() != Thread.State.WAITING) Thread.yield();
            db.setTransactionSuccessful();
            db.endTransaction();
        });
        first.start();
        // Waits at most five seconds; a first thread still alive after that means endTransaction
        // never returned.
        first.join(5000);
        assertFalse("deadlocked", first.isAlive());
    }

    private int actionCount() {
        synchronized (actions) {
            return actions.size();
        }
    }

    /** The stand-in's registrations, kept for the process. */
    @SuppressWarnings("unchecked")
    private static Map<Object, List<Geofence>> registered() throws Exception {
        // Reflection reaches the static field; the map is returned as is, so tearDown can clear it
        // through this method.
        Field field = GeofencingClient.class.getDeclaredField("REGISTERED");
        field.setAccessible(true);
        return (Map<Object, List<Geofence>>) field.get(null);
    }

    static List<String> registeredFenceIds() throws Exception {
        List<String> ids = new ArrayList<>();
        for (List<Geofence> fences : registered().values()) {
            // Flattens every registration, whatever its key, into a single list of request ids.
            for (Geofence fence : fences) ids.add(fence.getRequestId());
        }
        return ids;
    }

    /** The device is in Sofia: the location permission granted, GPS on and its fix there. */
    static void locateInSofia(Application app) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Central Sofia; dwellInFence2001 reports a point a short distance away.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(42.6977);
        here.setLongitude(23.3219);
        here.setTime(System.currentTimeMillis());
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).simulateLocation(here);
    }

    /** The geofence transition broadcast of a dwell in fence 2001, as GeoFenceService registers for it. */
    static void dwellInFence2001(Application app) {
        // Only the intent's extras tell the receiver which fence fired and how; the location rides
        // along as the triggering point.
        Location at = new Location(LocationManager.GPS_PROVIDER);
        at.setLatitude(42.6905);
        at.setLongitude(23.3192);
        // setPackage limits the broadcast to receivers in this app's package.
        app.sendBroadcast(new Intent("com.mirinix.geocampaignframework.ACTION_RECEIVE_GEOFENCE")
                .setPackage(app.getPackageName())
                .putExtra("geofence_ids", new String[] { "2001" })
                .putExtra("geofence_transition", Geofence.GEOFENCE_TRANSITION_DWELL)
                .putExtra("triggering_location", at));
    }

    /** The host's settings, pointing at the replacement server. */
    private static final class Settings implements GeoSettingsProvider {
        /**
         * Followed by a path that begins with a slash, so the base is expected without a trailing
         * slash.
         */
        private final String base;

        Settings(String base) {
            this.base = base;
        }

        @NonNull @Override public String getAppVersion() { return "46.1"; }
        @NonNull @Override public String getApplicationKey() { return "test"; }
        @NonNull @Override public String getUuid() { return "geo-test-user"; }
        @NonNull @Override public String getGeoDefinitionsDownloadUrl() { return base + "/geo/lbs/beacon_definitions"; }
        @NonNull @Override public String getApiBaseUrl() { return base; }
        @NonNull @Override public String getBuildType() { return "release"; }
        /**
         * The cap is off and its setter ignores changes, so no cap can hold back the action in the
         * dwell test.
         */
        @Override public boolean isActionCapEnabled() { return false; }
        @Override public void setActionCapEnabled(boolean capEnabled) { }
        @Override public boolean displayInfoLog() { return false; }
    }
}
