/*
 * Reacts to the notifications-updated broadcast by recomputing the unseen notification count and
 * pushing it to the launcher icon badge. Android builds the receiver through its empty
 * constructor, so ComponentProvider fills the NotificationsManager field at the start of each
 * onReceive, before updateBadge reads it. The manager computes the count off the main thread and
 * it comes back on the main thread to NotificationsBadge.
 */
package com.brivitro.android.notifications;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brivitro.android.dagger.ComponentProvider;
import com.brivitro.android.dagger.components.CimBackendScope;

import io.reactivex.android.schedulers.AndroidSchedulers;

import javax.inject.Inject;

public final class NotificationsBadgeUpdateReceiver extends BroadcastReceiver {
    /**
     * Same text as NotificationsManager.NOTIFICATIONS_JSON_UPDATED_EVENT; intents with any other
     * action are ignored.
     */
    private static final String ACTION = "notifications-json-updated";

    @Inject
    @CimBackendScope
    NotificationsManager notificationsManager;

    public NotificationsBadgeUpdateReceiver() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ComponentProvider.injectReceiver(context, this);

        if (isHandlerFor(intent)) {
            updateBadge(context);
        }
    }

    private boolean isHandlerFor(Intent intent) {
        return ACTION.equals(intent.getAction());
    }

    @SuppressLint("CheckResult")
    private void updateBadge(Context context) {
        notificationsManager.getUnseenCount()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(integer ->
                        new NotificationsBadge(context).update(integer));
    }
}
