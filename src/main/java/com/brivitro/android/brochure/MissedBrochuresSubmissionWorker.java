/*
 * Schedules and runs a daily background job that submits missed brochures through the injected
 * MissedBrochures object. setup works out the delay until the configured hour, today or tomorrow.
 * It then enqueues a unique 24-hour periodic request that needs a network connection. Each run
 * blocks on sendMissedBrochures and turns its outcome into a WorkManager result.
 */
package com.brivitro.android.brochure;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.brivitro.android.dagger.ComponentProvider;
import com.brivitro.android.misc.Settings;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.threeten.bp.Duration;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.LocalTime;
import org.threeten.bp.temporal.ChronoUnit;

public class MissedBrochuresSubmissionWorker extends Worker {

	@Inject MissedBrochures missedBrochures;

	public MissedBrochuresSubmissionWorker(Context context, WorkerParameters workerParams) {
		super(context, workerParams);
		ComponentProvider.injectWorker(this);
	}

	private static final String TAG = "missed_brochures_worker";
	public static void setup(WorkManager workManager, Settings settings) {
		// The time is today at the configured hour, minute zero; LocalTime.of throws for hours
		// outside 0 to 23. For example, hour 3 called at 14:00 gives today 03:00, which is already
		// past, so next becomes tomorrow 03:00 and the initial delay is 13 hours.
		final LocalDateTime time = LocalDateTime.of(LocalDate.now(),
				LocalTime.of(settings.getInt("MISSED_BROCHURES_SUBMISSION_HOUR"), 0));
		final LocalDateTime next = time.isBefore(LocalDateTime.now()) ? time.plusDays(1) : time;

		// Each run comes once per 24 hours, inside a flex window of the last hour of each period.
		PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(
				MissedBrochuresSubmissionWorker.class,
				24, TimeUnit.HOURS,
				1, TimeUnit.HOURS)
				.setInitialDelay(Duration.between(LocalDateTime.now(), next).get(ChronoUnit.SECONDS), TimeUnit.SECONDS)
				.setConstraints(new Constraints.Builder()
						.setRequiredNetworkType(NetworkType.CONNECTED)
						.build())
				.build();

		// REPLACE means a repeat call to setup drops the queued request and re-enqueues it with
		// the newly computed delay.
		workManager.enqueueUniquePeriodicWork(TAG, ExistingPeriodicWorkPolicy.REPLACE, request);
	}

	@Override
	public Result doWork() {
		try {
			// The stream reports an error as a value, not as an emitted error. An IOException asks
			// WorkManager to retry later, any other error ends the run as failed, and null counts
			// as success.
			Throwable error = missedBrochures.sendMissedBrochures().blockingGet();
			if (error instanceof IOException)
				return Result.retry();
			else if (error != null)
				return Result.failure();

			return Result.success();
		} catch (Exception e) {
			return Result.failure();
		}
	}

}
