/*
 * A broadcast receiver that, for an intent carrying a data URI, records the click through
 * SystemNotificationsManager.onClick and then starts an ACTION_VIEW activity for that URI.
 */
package com.brivitro.android.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brivitro.android.dagger.ComponentProvider;

import javax.inject.Inject;

/**
 * Opens a notification's external URL: records the click like any notification click, then hands
 * the URL to whatever app views it.
 */
public class NotificationExternalOpenReceiver extends BroadcastReceiver {

    @Inject SystemNotificationsManager manager;

    @Override
    public void onReceive(Context context, Intent intent) {
        ComponentProvider.injectReceiver(context, this);
        // Intents without a data URI are ignored: no click is recorded and nothing opens.
        if (intent.getData() != null) {
            manager.onClick(intent);
            // NEW_TASK is needed because the activity is started from a receiver's context rather
            // than from an activity.
            context.startActivity(new Intent(Intent.ACTION_VIEW, intent.getData()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
