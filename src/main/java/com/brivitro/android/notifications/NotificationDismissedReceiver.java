/*
 * A broadcast receiver that injects its manager and forwards each received intent to
 * SystemNotificationsManager.onDismiss.
 */
package com.brivitro.android.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brivitro.android.dagger.ComponentProvider;

import javax.inject.Inject;

/**
 * Target of the delete intents of the system notifications (single ones and the group summary).
 */
public class NotificationDismissedReceiver extends BroadcastReceiver {

    @Inject SystemNotificationsManager manager;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Must come first, because manager is null until it is injected; this runs on every
        // broadcast.
        ComponentProvider.injectReceiver(context, this);
        manager.onDismiss(intent);
    }
}
