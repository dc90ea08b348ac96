/*
 * Feeds push messages into FirebaseMessagingService and SystemNotificationsManager, and checks the
 * outcome through the shadowed NotificationManager, the intents stored in pending intents,
 * application broadcasts, and the tracking database. Each test starts the stub server and creates
 * a fresh service first. Delayed display goes through WorkManager, so that test first waits for
 * the request to be enqueued and only then advances the main looper's clock. The badge test
 * refreshes the feed through NotificationsManager and reads the count from the badge broadcast the
 * app sends.
 */
package com.brivitro.android.notifications;

import static com.brivitro.android.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Looper;
import android.service.notification.StatusBarNotification;

import androidx.work.WorkManager;

import com.brivitro.android.AppTestSupport;
import com.brivitro.android.dagger.ComponentProvider;
import com.brivitro.android.fcm.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/**
 * Push messages become system notifications, grouped under a summary once there are two; a
 * message without text is handled silently; a later showAt waits for the delayed worker; a
 * dismissal is tracked; the launcher badge shows the unseen count.
 */
// WorkManager reads the clock that idleFor advances only when its classes are instrumented.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "androidx.work")
public class PushNotificationTest {
    private StubServer server;
    private Application app;
    private NotificationManager notificationManager;
    private FirebaseMessagingService service;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The service is created but never started; tests call onMessageReceived on it directly.
        service = Robolectric.buildService(FirebaseMessagingService.class).create().get();
    }

    @After
    public void tearDown() throws Exception {
        AppTestSupport.stop(server);
    }

    /**
     * Builds a data-only message; the id feeds notification_id, title and term, and a null teaser
     * leaves the key out, which is how the silent case is built.
     */
    private static RemoteMessage message(String id, String teaser, String url) {
        Map<String, String> data = new HashMap<>();
        data.put("notification_id", id);
        data.put("title", "Offers " + id);
        if (teaser != null) data.put("teaser", teaser);
        data.put("url", url);
        data.put("term", "term-" + id);
        return new RemoteMessage(data);
    }

    @Test
    public void messagesAreShownGroupedAndADismissalIsTracked() throws Exception {
        // The shown notification's id is the numeric notification_id, 101.
        service.onMessageReceived(message("101", "New brochure", "cim://brochures?brochure_id=1001"));
        StatusBarNotification[] shown = notificationManager.getActiveNotifications();
        assertEquals(1, shown.length);
        assertEquals(101, shown[0].getId());

        service.onMessageReceived(message("102", "Another one", "cim://stores?store_id=2004"));
        // Two messages plus one group summary make 3.
        assertEquals(3, notificationManager.getActiveNotifications().length);
        assertTrue(notificationManager.getActiveNotifications()[0].getNotification().getGroup() != null);
        StatusBarNotification second = null;
        // The second message is found by its id rather than by position in the array.
        for (StatusBarNotification n : notificationManager.getActiveNotifications()) {
            if (n.getId() == 102) second = n;
        }
        // The content intent's saved intent carries the message url as its data.
        Intent click = shadowOf(second.getNotification().contentIntent).getSavedIntent();
        assertEquals("cim://stores?store_id=2004", click.getDataString());

        // Sending the delete intent stands in for a dismissal; tracking is written asynchronously,
        // so the database is polled.
        second.getNotification().deleteIntent.send();
        waitFor("the dismissal tracked", () -> trackedEvents().contains("push.notification.skip"));
    }

    @Test
    public void aMessageWithoutTextIsSilent() {
        service.onMessageReceived(message("103", null, "cim://reloadBeaconDefinitions"));
        // Runs any work posted to the main looper before asserting that nothing was shown or
        // started.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, notificationManager.getActiveNotifications().length);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aLaterShowAtIsShownByTheDelayedWorker() throws Exception {
        SystemNotificationsManager manager = ComponentProvider.getInstance(app).getCimBackendComponent().getSystemNotificationsManager();
        // One hour ahead, so the notification must wait for the delayed worker instead of showing
        // at once.
        long showAt = System.currentTimeMillis() + Duration.ofHours(1).toMillis();
        manager.handlePayload(new SystemNotificationsManager.Payload(SystemNotificationsManager.Payload.SOURCE_GEO, "Nearby",
                "Fresh offers nearby", "cim://brochures?brochure_id=1001", null, null, "104", "GEO_DWELL",
                null, 101L, 2001L, "501", null, null, showAt));
        // The clock may move on only once WorkManager has taken the request.
        WorkManager workManager = ComponentProvider.getInstance(app).getApplicationComponent().getWorkManager();
        // getWorkInfosByTag returns a future; get blocks on it inside each poll.
        waitFor("the enqueued work", () -> !get(workManager.getWorkInfosByTag(DelayedNotificationWorker.class.getName())).isEmpty());
        assertEquals(0, notificationManager.getActiveNotifications().length);

        // 61 minutes moves the clock past the one-hour showAt with a minute to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(61));
        waitFor("the delayed notification", () -> notificationManager.getActiveNotifications().length == 1);
        // The shown id is 104, taken from the payload's id string.
        assertEquals(104, notificationManager.getActiveNotifications()[0].getId());
    }

    @Test
    public void theLauncherBadgeFollowsTheUnseenCount() throws Exception {
        // Build.MANUFACTURER is a static final field, so reflection sets it; the badge broadcast
        // read below is the one with the launcher-specific action this test waits for.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Sony");
        NotificationsManager notifications = ComponentProvider.getInstance(app).getCimBackendComponent().getNotificationsManager();
        notifications.requestNotifications();
        // requestNotifications loads the feed asynchronously, so the unseen count is polled until
        // it is above zero.
        waitFor("the feed", () -> notifications.getUnseenCount().blockingGet() > 0);
        int unseen = notifications.getUnseenCount().blockingGet();
        assertEquals(String.valueOf(unseen), badgeAfterUpdate(notifications));

        // Marks every populated notification seen, so the next refresh should send a badge of "0".
        notifications.markAsSeen(notifications.getPopulatedNotifications().toList().blockingGet());
        waitFor("all seen", () -> notifications.getUnseenCount().blockingGet() == 0);
        assertEquals("0", badgeAfterUpdate(notifications));
    }

    /** The count the launcher is sent once the feed is refreshed again. */
    private String badgeAfterUpdate(NotificationsManager notifications) throws Exception {
        // Clearing earlier broadcasts means only badge broadcasts from this refresh are found.
        shadowOf(app).clearBroadcastIntents();
        notifications.requestNotifications();
        waitFor("the badge", () -> shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "com.sonyericsson.home.action.UPDATE_BADGE".equals(i.getAction())));
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            // Returns the first matching broadcast's message extra; the wait above ensures one
            // exists, so null is reached only if none match.
            if ("com.sonyericsson.home.action.UPDATE_BADGE".equals(i.getAction())) return i.getStringExtra("com.sonyericsson.home.intent.extra.badge.MESSAGE");
        }
        return null;
    }

    /**
     * Rethrows any failure unchecked, so it can be used inside a waitFor lambda.
     */
    private static <T> T get(java.util.concurrent.Future<T> future) {
        try {
            return future.get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String trackedEvents() {
        StringBuilder all = new StringBuilder();
        // Opens the tracking database read-only and joins every stored data value, so contains()
        // searches all tracked events; the database is closed in finally even if the query fails.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("og_trackings").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor cursor = db.rawQuery("SELECT data FROM tracks", null)) {
            while (cursor.moveToNext()) all.append(cursor.getString(0));
        } finally {
            db.close();
        }
        return all.toString();
    }
}
