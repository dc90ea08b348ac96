/*
 * WorkManager worker that refreshes geo definitions about once a day. scheduleTask enqueues it as
 * unique periodic work under the name TAG, and cancelTask removes that same work. Each run asks
 * FrameworkState's DefinitionsUpdater to load definitions with the trigger "scheduled_fetch".
 */
package com.mirinix.geocampaignframework;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.mirinix.geocampaignframework.internal.FrameworkState;
import com.brivitro.android.dagger.ComponentProvider;

import java.util.concurrent.TimeUnit;

public class GeoFetchTaskService extends Worker {

    private static final String TAG = "com.brivitro.android.geo.GeoFetchTaskService";

    /**
     * Period in seconds: 60 * 60 * 24 = 86400, one day.
     */
    private static final int PERIOD = 60 * 60 * 24;

    public GeoFetchTaskService(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        // Before FrameworkState.setup has run, returning retry makes WorkManager run the worker
        // again later instead of failing it.
        if (!FrameworkState.isSetup()) {
            return Result.retry();
        }
        FrameworkState
                .instance()
                .getDefinitionsUpdater()
                .loadDefinitions("scheduled_fetch");
        // Success is returned whether or not anything was downloaded, because loadDefinitions
        // returns nothing to act on and may skip the download when throttled.
        return Result.success();
    }

    public static void scheduleTask(Context context) {
        // REPLACE swaps any existing schedule under TAG for this one, and the CONNECTED constraint
        // holds each run until a network is available.
        ComponentProvider.getInstance(context)
                .getApplicationComponent()
                .getWorkManager()
                .enqueueUniquePeriodicWork(
                        TAG,
                        ExistingPeriodicWorkPolicy.REPLACE,
                        new PeriodicWorkRequest.Builder(GeoFetchTaskService.class, PERIOD, TimeUnit.SECONDS)
                                .setConstraints(new Constraints.Builder()
                                        .setRequiredNetworkType(NetworkType.CONNECTED)
                                        .build())
                                .build()
                );
    }

    /**
     * Cancels the unique work that scheduleTask enqueued under TAG.
     */
    public static void cancelTask(Context context) {
        ComponentProvider.getInstance(context)
                .getApplicationComponent()
                .getWorkManager()
                .cancelUniqueWork(TAG);
    }
}
