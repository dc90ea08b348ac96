/*
 * Runs a WorkManager job that refreshes the favorite stores from the server through
 * FavoritesManager, and only when a network is connected. scheduleNow asks for a run right away.
 * setupNightly queues a one-time run at a random minute between 01:00 and 05:59 on the next day
 * and marks it with a flag in its input data. When a flagged run succeeds, doWork enqueues a
 * 24-hour periodic request. Immediate and periodic runs carry no flag, so they schedule nothing
 * further. Every request uses the unique work name TAG with REPLACE, so each new request replaces
 * whatever is still pending under that name.
 */
package com.brivitro.android.favorites;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.jakewharton.threetenabp.AndroidThreeTen;
import com.brivitro.android.dagger.ComponentProvider;
import com.brivitro.android.misc.FavoritesManager;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.LocalTime;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.temporal.ChronoUnit;

import timber.log.Timber;

public class FavoritesSyncService extends Worker {

    /**
     * Used as the unique work name shared by all requests, besides being a plain string.
     */
    private static final String TAG = "com.brivitro.android.favorites.FavoritesSyncService";

    private static final int PERIOD = 24; // hours
    /**
     * Flex window of the periodic request: each run may start only within the last SPREAD hours of
     * each PERIOD-hour interval.
     */
    private static final int SPREAD = 2; // hours

    /**
     * Inclusive bounds for the random start hour of the nightly run.
     */
    private static final int EARLIEST_HOUR = 1;
    private static final int LATEST_HOUR = 5;

    /**
     * Input-data key that marks the nightly one-time run. A retried run reuses the same request
     * and its input, so a retried nightly run still carries the flag.
     */
    private static final String IS_PERIODIC_TRIGGER = "is_periodic_trigger";

    @Inject
    FavoritesManager favoritesManager;
    @Inject
    WorkManager workManager;

    /**
     * Has no initial delay and sets no flag, so its success does not start the periodic chain. It
     * still replaces a pending nightly request because it uses the same name.
     */
    public static void scheduleNow(WorkManager workManager) {
        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(FavoritesSyncService.class)
                .setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build();
        workManager.enqueueUniqueWork(TAG, ExistingWorkPolicy.REPLACE, workRequest);
        Timber.d("Scheduled to synchronize favorite stores immediately");
    }

    /**
     * Schedules the next execution of {@link FavoritesSyncService}.
     */
    public static void setupNightly(Context context, WorkManager workManager) {
        // Loads the time-zone data that the org.threeten.bp calls below need to resolve the
        // default zone for now().
        AndroidThreeTen.init(context);

        ThreadLocalRandom rand = ThreadLocalRandom.current();
        // The upper bound of nextInt is exclusive, so hours fall in 1 to 5 and minutes in 0 to 59.
        LocalTime time = LocalTime.of(rand.nextInt(EARLIEST_HOUR, LATEST_HOUR + 1), rand.nextInt(0, 60));

        // The date is always tomorrow. At 22:00, a pick of 03:17 gives 5h17m (19020 seconds). At
        // 00:30 the same pick waits 26h47m (96420 seconds), not 2h47m.
        LocalDateTime nextExecutionDate = LocalDate.now().plusDays(1).atTime(time);
        LocalDateTime now = LocalDateTime.now();
        long diffInSeconds = now.until(nextExecutionDate, ChronoUnit.SECONDS);

        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(FavoritesSyncService.class)
                .setInitialDelay(diffInSeconds, TimeUnit.SECONDS)
                .setInputData(new Data.Builder().putBoolean(IS_PERIODIC_TRIGGER, true).build())
                .setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build();
        workManager.enqueueUniqueWork(TAG, ExistingWorkPolicy.REPLACE, workRequest);

        Timber.d("Scheduled to synchronize favorite stores in %d seconds (at %s)", diffInSeconds,
                nextExecutionDate.format(DateTimeFormatter.ISO_DATE_TIME));
    }

    public FavoritesSyncService(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);

        // doWork reads the injected favoritesManager and workManager, so injection has to happen
        // here, before WorkManager calls doWork.
        ComponentProvider.injectWorker(this);
    }

    @NonNull
    @Override
    public Result doWork() {
        // blockingGet blocks this worker thread until the update ends, then yields the error, or
        // null if the update completed.
        Throwable throwable = favoritesManager.updateFromServer()
                .observeOn(AndroidSchedulers.mainThread())
                .blockingGet();

        if (throwable == null) {
            Timber.d("Successfully synchronized favorite stores");

            // Defaults to false, so runs queued by scheduleNow or by the periodic request skip the
            // block below.
            boolean isPeriodicTrigger = getInputData().getBoolean(IS_PERIODIC_TRIGGER, false);

            // After the nightly one-time run, continue with a daily periodic sync.
            if (isPeriodicTrigger) {
                Constraints constraints = new Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build();

                // The initial delay pushes the first interval a full day past this run. The
                // request carries no input data, so its own runs read the flag as false and never
                // re-enqueue it.
                PeriodicWorkRequest periodicWorkRequest = new PeriodicWorkRequest.Builder(
                        FavoritesSyncService.class, PERIOD, TimeUnit.HOURS, SPREAD, TimeUnit.HOURS)
                        .setInitialDelay(PERIOD, TimeUnit.HOURS)
                        .setConstraints(constraints)
                        .build();
                workManager.enqueueUniquePeriodicWork(TAG, ExistingPeriodicWorkPolicy.REPLACE, periodicWorkRequest);
                Timber.d("Scheduled to synchronize favorite stores in " + PERIOD + " hours");
            }

            return Result.success();
        }

        Timber.e(throwable, "Failed to synchronize favorite stores");
        // retry makes WorkManager run the same request again after its backoff, with the same
        // input data and constraints.
        return Result.retry();
    }
}
