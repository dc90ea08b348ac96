/*
 * Schedules a recurring background job that records an APP/START system event through the tracker
 * client and then asks that client to submit queued events later. setup must be called with a
 * WorkManager to register the job. WorkManager then creates instances through the constructor,
 * which injects the dependencies before doWork reads them.
 */
package com.brivitro.android.tracking;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.mirinix.cimTracker.CimTrackerEventClient;
import com.brivitro.android.dagger.ComponentProvider;
import com.brivitro.android.misc.DeviceMetadata;
import com.brivitro.android.misc.Settings;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class HeartbeatService extends Worker {
	private static final String TAG = "com.brivitro.android.tracking.HeartbeatService";
	/**
	 * Repeat interval in hours. With SPREAD as the flex window, each run falls within the last
	 * hour of its 12-hour period.
	 */
	private static final int PERIOD = 12;
	private static final int SPREAD = 1;

	@Inject CimTrackerEventClient trackerEventClient;
	@Inject DeviceMetadata metadata;
	@Inject Settings settings;

	public static void setup(WorkManager workManager) {
		// The unique name TAG with REPLACE means calling setup again swaps out the existing
		// schedule instead of adding a second one. The job runs only while a network connection is
		// available.
		workManager.enqueueUniquePeriodicWork(
			TAG,
			ExistingPeriodicWorkPolicy.REPLACE,
			new PeriodicWorkRequest.Builder(HeartbeatService.class, PERIOD, TimeUnit.HOURS, SPREAD, TimeUnit.HOURS)
					.setConstraints(new Constraints.Builder()
						.setRequiredNetworkType(NetworkType.CONNECTED)
						.build())
					.build());
	}

	public HeartbeatService(Context context, WorkerParameters workerParams) {
		super(context, workerParams);
		// Injection has to happen here, before WorkManager calls doWork, because the tracker and
		// metadata fields start out null.
		ComponentProvider.injectWorker(this);
	}

	@Override
	public @NonNull Result doWork() {
		trackAppStart();
		submitPendingTracks();
		// No retry or failure result is returned from here.
		return Result.success();
	}

	private void trackAppStart() {
		String version = metadata.getAppStartTrackAdditional1();
		String pushToken = metadata.getAppStartTrackAdditional2();

		// The two metadata values fill the third and fifth arguments, with null between them.
		trackerEventClient.trackSystemEvent("APP", "START", version, null, pushToken);
	}

	private void submitPendingTracks() {
		trackerEventClient.submitEventsLater();
	}
}
