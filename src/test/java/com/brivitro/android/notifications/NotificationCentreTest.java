/*
 * Opens NotificationsActivity against the stub server's feed of four notifications, taps the first
 * row, then selects all in edit mode and deletes. The controller is kept in a field so tearDown
 * can drive the activity's lifecycle to the end even when an assertion fails.
 */
package com.brivitro.android.notifications;

import static com.brivitro.android.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.android.AppTestSupport;
import com.brivitro.android.R;
import com.brivitro.android.brochure.BrochureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/**
 * The notification centre lists the server's feed with unread rows marked; a tap marks the row
 * read and opens its link; edit mode selects all and deletes.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationCentreTest {
    private StubServer server;
    private ActivityController<NotificationsActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() throws Exception {
        // Destroyed, so its presenter leaves the process-wide LocalBroadcastManager.
        if (controller != null) {
            // Runs pause, stop and destroy in lifecycle order; setup had left the activity
            // resumed.
            controller.pause().stop().destroy();
        }
        AppTestSupport.stop(server);
    }

    @Test
    public void listsTheFeedOpensARowAndDeletesTheSelection() throws Exception {
        controller = Robolectric.buildActivity(NotificationsActivity.class).setup();
        NotificationsActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.notifications);
        // Waits for both the item count and laid-out rows, because getChildAt(0) below needs a
        // bound row.
        waitFor("the feed", () -> list.getAdapter().getItemCount() == 4 && list.getChildCount() > 0);

        View first = list.getChildAt(0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.notification_unread).getVisibility());

        first.performClick();
        // The row is looked up again on each poll, since it may be rebound; a read row hides its
        // marker as INVISIBLE, not GONE.
        waitFor("the row marked read", () -> list.getChildAt(0).findViewById(R.id.notification_unread).getVisibility() == View.INVISIBLE);
        // The tapped row's link must have started BrochureActivity.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(BrochureActivity.class.getName(), opened.getComponent().getClassName());

        // Edit mode must come first so select-all applies; the title then counts all four rows.
        shadowOf(activity).clickMenuItem(R.id.action_notifications_edit);
        shadowOf(activity).clickMenuItem(R.id.action_notifications_select_all);
        assertEquals("4 selected", activity.getTitle().toString());
        // The floating button deletes the selection; afterwards the empty-state view is shown.
        activity.findViewById(R.id.fab).performClick();
        waitFor("the list emptied", () -> list.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_notifications).getVisibility());
    }
}
