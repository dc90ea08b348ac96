/*
 * Tests how the app starts from its launcher, a deep link or a notification tap, with AppStart
 * building the device state first (onboarded, located, with settings or without a location fix).
 * Each test launches and then reads the screens AppStart recorded, that is, each activity's class
 * name and any error it raised. It also checks side effects such as preferences, scheduled
 * WorkManager work, dialogs, popup windows, toasts and tracked events. The local server is stopped
 * after every test, so no test inherits another's server.
 */
package com.brivitro.android.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.PersistableBundle;
import android.preference.PreferenceManager;
import android.widget.PopupWindow;

import androidx.work.WorkManager;

import com.brivitro.android.AppTestSupport;
import com.brivitro.android.tracking.TrackingJobsTest;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.mirinix.cimTracker.CimTrackerIntentService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The start jobs, each from the start command on a device state made here: the manifest's App,
 * the launcher, and where the startup code leads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceSettingsShadow.class, DeviceGeocoderShadow.class})
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartTest {
    private static final String APP = "com.brivitro.android.";
    private static final double SOFIA_LAT = 42.6977;
    private static final double SOFIA_LNG = 23.3219;

    // Runs after each test whether it passed or failed, so a started server never outlives its
    // test.
    @After
    public void stopServer() {
        AppStart.stopServer();
    }

    @Test
    public void firstStartRunsAppOnCreateAndLeadsToOnboarding() throws Exception {
        // With no maxScreens, the launch follows the start chain from the launcher, and index 0
        // holds the launcher and index 1 onboarding.
        AppStart start = new AppStart().launch((Uri) null);
        Application app = start.application;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

        // App.onCreate ran to its end: cookies, image pipeline, remote settings from the server,
        // the version bookkeeping near the end and the workers it schedules last.
        assertFalse(((CookieManager) CookieHandler.getDefault()).getCookieStore().getCookies().isEmpty());
        assertTrue(Fresco.hasBeenInitialized());
        assertTrue(prefs.getBoolean("AB_OFFER_COLLECTION", false));
        assertTrue(prefs.contains("de.marktjagd.android.Settings.VERSION_CODE"));
        WorkManager workManager = WorkManager.getInstance(app);
        // Each name is the unique work name with the app prefix added; a non-empty list of work
        // infos means the work was enqueued.
        for (String work : new String[] {"tracking.OgTracksSubmissionService", "favorites.FavoritesSyncService", "tracking.HeartbeatService"}) {
            assertFalse(work, workManager.getWorkInfosForUniqueWork(APP + work).get().isEmpty());
        }

        assertEquals(APP + "activity.MainActivity", start.screens.get(0).activity);
        assertEquals(APP + "activity.onboarding.OnboardingActivity", start.screens.get(1).activity);
        // The message is the screen's error as text, so a failure shows what went wrong while
        // starting.
        assertNull(String.valueOf(start.screens.get(1).error), start.screens.get(1).error);
    }

    @Test
    public void laterStartWithALocationLeadsToTheStartScreen() {
        // An onboarded state with a location skips both onboarding and the permission prompt, so
        // index 1 is checked and any later screen is ignored.
        AppStart start = new AppStart().onboarded().location(SOFIA_LAT, SOFIA_LNG).launch((Uri) null);

        // The screen after the launcher (the start screen may go on to a survey the server holds).
        assertEquals(APP + "activity.startscreen.StartScreenActivity", start.screens.get(1).activity);
        assertNull(String.valueOf(start.screens.get(1).error), start.screens.get(1).error);
    }

    @Test
    @Config(shadows = TrackingJobsTest.JobWork.class)
    public void laterStartShowsTheGdprNoticeUntilItIsAcceptedAndThenGoesOn() throws Exception {
        // The recorded intents are cleared first so that `tracked` sees only this test's events.
        TrackingJobsTest.JobWork.intents.clear();
        AppStart start = new AppStart().onboarded().setting("GDPR_NOTICE_ACCEPTED", false)
                .location(SOFIA_LAT, SOFIA_LNG).maxScreens(1).launch((Uri) null);
        Application app = start.application;
        PopupWindow notice = shadowOf(app).getLatestPopupWindow();
        assertTrue(notice.isShowing());
        // While the notice is open, nothing is started within 1500 ms.
        assertNull(start.settle(1500));

        // The confirm button is looked up by its resource name through getIdentifier.
        notice.getContentView().findViewById(app.getResources().getIdentifier("confirm", "id", app.getPackageName())).performClick();
        assertEquals(APP + "activity.startscreen.StartScreenActivity", start.settle(3000).getComponent().getClassName());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("GDPR_NOTICE_ACCEPTED", false));
        assertTrue(TrackingJobsTest.JobWork.tracked(CimTrackerIntentService.EVENT_NAME, "GDPR_ACCEPTED"));
        // The stored event is written in the background and is polled through AppTestSupport.
        AppTestSupport.waitFor("the tracking event", () -> TrackingJobsTest.stored(app, "gdproverlay.click"));
    }

    @Test
    public void laterStartWithoutPermissionAsksForItAndARefusalStillLeadsToTheStartScreen() {
        AppStart start = new AppStart().onboarded().maxScreens(1).launch((Uri) null);
        Activity launcher = start.last().instance;

        // The location use is explained first; its OK button asks for the permission.
        Dialog explanation = ShadowDialog.getLatestDialog();
        assertNotNull(explanation);
        explanation.findViewById(launcher.getResources().getIdentifier("btn_ok", "id", launcher.getPackageName())).performClick();
        // The OK button asks with request code 2, and the same code is used below to answer.
        assertEquals(2, shadowOf(launcher).getLastRequestedPermission().requestCode);

        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        // Both permissions are denied, and the start must still go on to the start screen.
        launcher.onRequestPermissionsResult(2, permissions, new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        Intent next = start.settle(3000);

        assertNotNull(next);
        assertEquals(APP + "activity.startscreen.StartScreenActivity", next.getComponent().getClassName());
    }

    @Test
    public void laterStartWhoseLocatingFailsSaysSoAndGoesOnToTheStartScreen() {
        // `noLocationFix` makes locating fail, which must show the locating_failed toast before
        // the start screen.
        AppStart start = new AppStart().onboarded().noLocationFix().maxScreens(2).launch((Uri) null);
        Context app = start.application;

        assertEquals(app.getString(app.getResources().getIdentifier("locating_failed", "string", app.getPackageName())), ShadowToast.getTextOfLatestToast());
        assertEquals(APP + "activity.startscreen.StartScreenActivity", start.screens.get(1).activity);
    }

    @Test
    public void deepLinksOpenTheScreenTheUriMatcherRoutesThemTo() {
        // A LinkedHashMap keeps insertion order, so the failure list names the URIs in the order
        // they were tried.
        Map<String, String> routes = new LinkedHashMap<>();
        routes.put("cim2://offers", "activity.OfferListActivity");
        routes.put("cim2://stores", "activity.StoreListActivity");
        routes.put("cim2://industries?industry_id=1", "company.CompaniesActivity");
        routes.put("cim2://industries/stores?industry_id=1", "activity.StoreListActivity");
        routes.put("cim2://brochures?brochure_id=1001", "brochure.BrochureActivity");
        routes.put("cim2://favorites/stores", "activity.FavoriteStoreListActivity");
        routes.put("cim2://settings", "activity.SettingsActivity");
        routes.put("cim2://search?search_term=banani", "activity.SearchResultActivity");
        // Not a route: the start screen.
        routes.put("cim2://nowhere", "activity.startscreen.StartScreenActivity");
        // A portal link that no route matches: the app's web view.
        routes.put("http://127.0.0.1/", "webview.WebViewActivity");

        AppStart start = new AppStart().onboarded().location(SOFIA_LAT, SOFIA_LNG).maxScreens(2);
        List<String> wrong = new ArrayList<>();
        for (Map.Entry<String, String> route : routes.entrySet()) {
            // The screens are cleared before each launch, so index 1 is always the screen that
            // this URI reached.
            start.screens.clear();
            start.launch(Uri.parse(route.getKey()));
            AppStart.Screen reached = start.screens.size() > 1 ? start.screens.get(1) : null;
            if (reached == null || !reached.activity.equals(APP + route.getValue()) || reached.error != null) {
                // All mismatches are collected and asserted once at the end; `reached` prints as
                // null when the launch stopped at the launcher.
                wrong.add(route.getKey() + " -> " + reached);
            }
        }
        assertTrue(String.valueOf(wrong), wrong.isEmpty());

        // Another app's outside page, fired at the launcher, is not opened in the app's web view.
        start.screens.clear();
        // The external page is addressed explicitly to the launcher activity, and it must end on
        // the start screen instead of the web view.
        start.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.example.org/offer")).setClassName(start.application, APP + "activity.MainActivity"));
        assertEquals(APP + "activity.startscreen.StartScreenActivity", start.screens.get(1).activity);
    }

    @Test
    public void aNotificationTapIsHandedToTheNotificationsManagerAndRoutesItsUrl() {
        AppStart start = new AppStart().onboarded().location(SOFIA_LAT, SOFIA_LNG).maxScreens(2);
        Context app = start.application();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A notification with id 4711 is posted so its cancellation can be observed after the tap.
        notifications.notify(4711, new Notification());

        PersistableBundle payload = new PersistableBundle();
        payload.putString("title", "Zelen Kosh");
        payload.putString("url", "cim2://stores");
        payload.putString("notificationId", "4711");
        payload.putString("trigger", "store");
        payload.putString("term", "store-2004");
        // The intent's URI is the same one the payload carries, and both route to the store list.
        Intent tap = new Intent(Intent.ACTION_VIEW, Uri.parse("cim2://stores"))
            .putExtra("notificationn_id", 4711)
            .putExtra("notification_payload", payload);
        start.launch(tap);

        // The manager took the click: it cancelled the notification.
        assertNull(shadowOf(notifications).getNotification(4711));
        assertEquals(APP + "activity.StoreListActivity", start.last().activity);
    }
}
