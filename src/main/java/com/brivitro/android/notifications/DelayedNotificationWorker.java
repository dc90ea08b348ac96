/*
 * A WorkManager worker that rebuilds a notification payload from its input data and passes it to
 * SystemNotificationsManager.notify. Its dependencies are injected in the constructor because
 * WorkManager, not the app, creates the instance.
 */
package com.brivitro.android.notifications;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.brivitro.android.dagger.ComponentProvider;

import javax.inject.Inject;

/**
 * Shows a payload whose showAt time has come; enqueued by SystemNotificationsManager.handlePayload
 * with the payload as its input data.
 */
public class DelayedNotificationWorker extends Worker {

    @Inject SystemNotificationsManager manager;

    public DelayedNotificationWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        // Must run before doWork; manager stays null until it is injected.
        ComponentProvider.injectWorker(this);
    }

    @NonNull
    @Override
    public Result doWork() {
        SystemNotificationsManager.Payload payload = SystemNotificationsManager.Payload.fromWorkData(getInputData());
        // When fromWorkData gives null, nothing is shown.
        if (payload != null) {
            manager.notify(payload);
        }
        // Success is reported even when nothing was shown, so unreadable input is not retried.
        return Result.success();
    }
}
