/*
 * Drives the notification center screen. It loads visible notifications into the View, marks them
 * seen once shown, opens a notification's URL on click, and runs an edit mode for selecting and
 * hiding entries. Between attachView and detachView it listens for the manager's updated and
 * failed broadcasts, reloading the list or showing a request error. User actions are reported
 * through Tracker, and notifications with a tracking key also go to CimTrackerEventClient.
 * isInEditState is the only screen state it holds; the View and ActivityCallbacks receive every
 * visual change.
 */
package com.brivitro.android.notifications;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mirinix.cimTracker.CimTrackerEventClient;
import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.brivitro.android.entity.Notification;
import com.brivitro.android.misc.Toaster;
import com.brivitro.android.presenter.Presenter;
import com.brivitro.android.tracking.Tracker;
import com.brivitro.android.uri_matching.AppUriMatcher;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

@AutoFactory
public class NotificationsPresenter extends Presenter<NotificationsPresenter.View> {
    private static final String STATE_EDIT_STATE = "edit_state";

    /**
     * Filters for the manager's two event names; both are served by the single inner receiver.
     */
    private static final IntentFilter NOTIFICATIONS_UPDATED = new IntentFilter(NotificationsManager.NOTIFICATIONS_JSON_UPDATED_EVENT);
    private static final IntentFilter NOTIFICATIONS_UPDATE_FAILED = new IntentFilter(NotificationsManager.NOTIFICATIONS_JSON_UPDATE_FAILED_EVENT);

    private final ActivityCallbacks activityCallbacks;

    private final NotificationsManager notificationsManager;
    private final SystemNotificationsManager systemNotificationsManager;
    private final LocalBroadcastManager localBroadcastManager;
    private final CimTrackerEventClient cimTrackerEventClient;
    private final Tracker tracker;
    private final Toaster toaster;
    /**
     * One instance is registered for both filters, so a single unregisterReceiver removes both
     * registrations.
     */
    private final BroadcastReceiver broadcastReceiver;
    private final AppUriMatcher uriMatcher;

    /**
     * True while the list is in selection mode; changed only through setEditState.
     */
    private boolean isInEditState = false;

    public NotificationsPresenter(ActivityCallbacks activityCallbacks,
                                  @Provided NotificationsManager notificationsManager,
                                  @Provided SystemNotificationsManager systemNotificationsManager,
                                  @Provided LocalBroadcastManager localBroadcastManager,
                                  @Provided CimTrackerEventClient cimTrackerEventClient,
                                  @Provided Tracker tracker,
                                  @Provided Toaster toaster,
                                  @Provided AppUriMatcher uriMatcher) {
        this.activityCallbacks = activityCallbacks;

        this.notificationsManager = notificationsManager;
        this.systemNotificationsManager = systemNotificationsManager;
        this.localBroadcastManager = localBroadcastManager;
        this.cimTrackerEventClient = cimTrackerEventClient;
        this.tracker = tracker;
        this.toaster = toaster;
        this.broadcastReceiver = new BroadcastReceiver();
        this.uriMatcher = uriMatcher;
    }

    /**
     * Needs an attached View, since it refreshes the clicked row and passes the View's listener to
     * the URI matcher.
     */
    public void onClick(Notification notification, String trackingFallback) {
        notificationsManager.markAsRead(notification);
        systemNotificationsManager.onNotificationCenterClick(notification.getTerm());

        // Redraws only the clicked entry so its read state shows without a full reload.
        getView().update(notification);

        trackNotification(notification, trackingFallback, "CLICK");
        tracker.notificationOpen(notification);

        // The notification URL is handed to AppUriMatcher, which reports the matched target to the
        // View's listener.
        Uri uri = Uri.parse(notification.getUrl());
        uriMatcher.parse(uri, getView().getListener());
    }

    public void onImpression(Notification notification, String trackingFallback) {
        trackNotification(notification, trackingFallback, "SHOW");
        tracker.notificationView(notification);
    }

    public void onToggleEditState() {
        // The state is flipped before tracking, so the event reports the state just entered.
        setEditState(!isInEditState);
        tracker.userAppEvent("notificationcenter.edit.toggle", "state", isInEditState ? "enabled" : "disabled");
    }

    public void onSelectAll() {
        String state;
        // Acts as a toggle: with everything selected it clears the selection and hides delete,
        // otherwise it selects all and shows delete.
        if (getView().hasAllSelected()) {
            getView().unselectAll();
            getView().setDeleteButtonVisibility(false);
            state = "unmarked";
        } else {
            getView().selectAll();
            getView().setDeleteButtonVisibility(true);
            state = "marked";
        }
        tracker.userAppEvent("notificationcenter.markall.toggle", "state", state);
    }

    public void onSelectionChange() {
        int count = getView().getSelectionCount();
        // A positive count replaces the title with the count; zero restores the normal title.
        if (count > 0) {
            activityCallbacks.setSelectionCount(count);
            getView().setDeleteButtonVisibility(true);
        } else {
            activityCallbacks.resetTitle();
            getView().setDeleteButtonVisibility(false);
        }
    }

    @SuppressLint("CheckResult")
    public void onDeleteButtonClick() {
        tracker.userAppEvent("notificationcenter.delete.click");

        // The View's current selection is hidden in the database. Leaving edit mode and reloading
        // wait until that completes, on the main thread.
        notificationsManager.hide(getView().getSelected())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    setEditState(false);
                    onUpdate();
                });
    }

    public void onBackPressed() {
        // In edit mode, back only leaves edit mode; otherwise it closes the screen.
        if (isInEditState) {
            setEditState(false);
        } else {
            activityCallbacks.finish();
        }
    }

    @Override
    public void parseState(Bundle bundle) {

    }

    @Override
    public Bundle assembleState() {
        // Always empty, so edit state and selection do not carry across recreation.
        Bundle b = new Bundle();
        return b;
    }

    @Override
    public void attachView(View view) {
        super.attachView(view);

        // Receivers are registered before the request starts, so the request's result broadcast
        // cannot arrive unheard.
        localBroadcastManager.registerReceiver(broadcastReceiver, NOTIFICATIONS_UPDATED);
        localBroadcastManager.registerReceiver(broadcastReceiver, NOTIFICATIONS_UPDATE_FAILED);

        notificationsManager.requestNotifications();
        // Shows the cached list straight away; the download's broadcast triggers a second onUpdate
        // when it lands.
        onUpdate();

        view.setPresenter(this);
    }

    @Override
    public Bundle detachView() {
        // Unregistering here keeps a late broadcast from reaching a presenter whose View is gone.
        localBroadcastManager.unregisterReceiver(broadcastReceiver);

        getView().setPresenter(null);
        return super.detachView();
    }

    private void trackNotification(Notification notification, String trackingFallback, String actionType) {
        // Notifications without a tracking key are skipped by the Cim tracker; Tracker calls in
        // the callers still run.
        if (TextUtils.isEmpty(notification.getTrackingKey())) {
            return;
        }

        String label = notification.getAdditional1();
        if (TextUtils.isEmpty(label)) {
            label = notification.getUrl();
        }
        String trackingId = notification.getAdditional2();
        if (TextUtils.isEmpty(trackingId)) {
            trackingId = trackingFallback;
        }

        cimTrackerEventClient.trackUserEvent(notification.getTrackingKey(), actionType, label, notification.getTerm(), trackingId);
    }

    @SuppressLint("CheckResult")
    private void onUpdate() {
        // Hidden entries are dropped, and the list is delivered on the main thread.
        notificationsManager.getPopulatedNotifications()
                .filter(Notification::isVisible)
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(notifications -> {
                    // Runs even when the View has detached, so the activity's edit control tracks
                    // whether any visible entry exists.
                    activityCallbacks.setEditVisibility(!notifications.isEmpty());
                    if (hasViewAttached()) {
                        getView().set(notifications);
                        // Entries are marked seen only after the View has received them, so the
                        // unseen count drops only for shown notifications.
                        notificationsManager.markAsSeen(notifications);
                    }
                });
    }

    private void onUpdateFailed() {
        toaster.informUserOfRequestError();
    }

    private void setEditState(boolean isInEditState) {
        this.isInEditState = isInEditState;

        getView().setSelectionMode(this.isInEditState);
        activityCallbacks.setEditState(this.isInEditState);

        // Entering edit mode keeps the delete button only if something is already selected.
        // Leaving it clears the selection, hides delete and restores the title.
        if (this.isInEditState) {
            getView().setDeleteButtonVisibility(getView().getSelectionCount() > 0);
        } else {
            getView().unselectAll();
            getView().setDeleteButtonVisibility(false);
            activityCallbacks.resetTitle();
        }
    }

    /**
     * Named like the framework class it extends; inside this presenter, BroadcastReceiver means
     * this inner type.
     */
    private final class BroadcastReceiver extends android.content.BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any action other than the two event names falls through without effect.
            switch (intent.getAction()) {
                case NotificationsManager.NOTIFICATIONS_JSON_UPDATED_EVENT:
                    onUpdate();
                    break;
                case NotificationsManager.NOTIFICATIONS_JSON_UPDATE_FAILED_EVENT:
                    onUpdateFailed();
                    break;
            }
        }
    }

    /**
     * Screen operations the presenter drives; selection state lives in the implementation and is
     * read back through the selection getters.
     */
    public interface View {
        void update(Notification notification);
        void setPresenter(NotificationsPresenter presenter);
        void set(List<Notification> notifications);
        void selectAll();
        void unselectAll();
        int getSelectionCount();
        boolean hasAllSelected();
        List<Notification> getSelected();
        void setDeleteButtonVisibility(boolean visible);
        void setSelectionMode(boolean active);
        AppUriMatcher.Callback getListener();
    }

    /**
     * Activity-level operations: title, edit toggle visibility and state, and closing the screen.
     */
    public interface ActivityCallbacks {
        void resetTitle();
        void setSelectionCount(int count);
        void setEditVisibility(boolean visible);
        void setEditState(boolean isInEditState);
        void finish();
    }
}
