/*
 * Runs a WorkManager job that flushes pending tracking data. schedule enqueues one run under a
 * fixed unique name, delayed by ten seconds and held until a network connection exists. When the
 * job runs, doWork hands the whole task to the injected Tracker and returns its Result.
 */
package com.brivitro.android.tracking;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.brivitro.android.dagger.ComponentProvider;
import com.brivitro.android.misc.Settings;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class TracksSubmissionService extends Worker {
    /**
     * Unique work name that keeps at most one queued flush.
     */
    private static final String TAG = "com.brivitro.android.tracking.OgTracksSubmissionService";
    /**
     * Measured in seconds, as set in schedule.
     */
    private static final long START_DELAY = 10;
    @Inject Tracker tracker;
    @Inject Settings settings;

    public static void schedule(WorkManager wm) {
        final OneTimeWorkRequest work = new OneTimeWorkRequest.Builder(TracksSubmissionService.class)
                .setInitialDelay(START_DELAY, TimeUnit.SECONDS)
                .setConstraints(new Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                )
                .build();

        // Because of REPLACE, a call made while a run is still waiting cancels it and restarts the
        // ten-second delay. Repeated calls therefore push the flush later.
        wm.enqueueUniqueWork(TAG, ExistingWorkPolicy.REPLACE, work);
    }

    public TracksSubmissionService(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        // Injection happens in the constructor so that tracker is set before WorkManager calls
        // doWork.
        ComponentProvider.injectWorker(this);
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        // Success, retry or failure is whatever Tracker returns, and WorkManager acts on that
        // Result.
        return tracker.flushPendingTracks();
    }
}
