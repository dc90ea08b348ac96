/*
 * Broadcast receiver that triggers a definitions reload under a one-day frequency cap. onReceive
 * starts a background-priority thread that holds the application context. That thread compares the
 * stored last-download timestamp with the current time, and only then calls the DefinitionsUpdater
 * with the "scheduler" trigger.
 */
package com.mirinix.geocampaignframework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.text.format.DateUtils;

import com.mirinix.geocampaignframework.internal.FrameworkState;

import java.util.Date;

/**
 * {@link BroadcastReceiver} that reloads the geo definitions on a background thread,
 * at most once per day.
 */
public class ReloadGeoDefinitionsReceiver extends BroadcastReceiver {

    private static final String REFRESH_SOURCE_SCHEDULER = "scheduler";

    @Override
    public void onReceive(Context context, Intent intent) {
        new MyThread(context).start();
    }

    private static class MyThread extends Thread {

        final Context context;

        public MyThread(Context context) {
            this.context = context.getApplicationContext();
        }

        @Override
        public void run() {
            super.run();
            //noinspection AndroidLintWrongThreadInterruptPriority
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            if (checkGCFDefinitionsDownloadFrequencyCap()) {
                FrameworkState
                        .instance()
                        .getDefinitionsUpdater()
                        .loadDefinitions(REFRESH_SOURCE_SCHEDULER);
            }
        }

        /**
         * True only when more than a day has passed since the stored download time. For example, a
         * download stored at T blocks reloads until T + 86,400,000 ms, while the default of 0 lets
         * the first run through.
         */
        private boolean checkGCFDefinitionsDownloadFrequencyCap() {
            return FrameworkState
                    .instance()
                    .getBeaconDefinitionsDownloadTimestamp() + DateUtils.DAY_IN_MILLIS < new Date().getTime();
        }
    }
}
