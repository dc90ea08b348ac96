/*
 * Schedules and handles a repeating alarm that checks whether the device has left a circle saved
 * in the alarm intent. setupExitFenceTimer stores the centre and radius as extras and registers an
 * hourly inexact broadcast. onReceive reads them back, locates the device on a worker thread and,
 * once the distance exceeds the radius, asks the definitions updater to reload. goAsync keeps the
 * broadcast alive until that worker finishes.
 */
package com.mirinix.geocampaignframework;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.SystemClock;

import com.mirinix.geocampaignframework.internal.FrameworkState;
import com.mirinix.geocampaignframework.internal.GooglePlayServicesLocator;
import com.mirinix.geocampaignframework.internal.Helper;

/**
 * Fallback for a missed exit of the refresh fence: an inexact hourly alarm compares the current
 * location with the fence; once outside, the definitions are reloaded (and with them the fences
 * and this timer around the new location).
 */
public class CheckExitFenceAlarmReceiver extends BroadcastReceiver {

    private static final String EXTRA_LATITUDE = "latitude";
    private static final String EXTRA_LONGITUDE = "longitude";
    private static final String EXTRA_RADIUS = "radius";
    private static final String REFRESH_SOURCE_EXIT_FENCE_ALARM = "exit_fence_alarm";

    /**
     * Replaces any earlier timer.
     */
    public static void setupExitFenceTimer(Context context, Location location, float radius) {
        Intent intent = new Intent(context, CheckExitFenceAlarmReceiver.class)
                .putExtra(EXTRA_LATITUDE, location.getLatitude())
                .putExtra(EXTRA_LONGITUDE, location.getLongitude())
                .putExtra(EXTRA_RADIUS, radius);
        // Request code 0 and the same component make every call match the same PendingIntent, and
        // FLAG_UPDATE_CURRENT swaps in the new extras; this is how an earlier timer gets replaced.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME does not wake the device, so a due alarm waits until the device is
        // awake. The first run is one hour from now, then roughly hourly.
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_HOUR, AlarmManager.INTERVAL_HOUR, pendingIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Does nothing before setup or while opted out; this code does not cancel the alarm.
        if (!FrameworkState.isSetup() || !Helper.hasOptedIn()) {
            return;
        }
        // If the extras are absent, these defaults describe a zero-radius circle at 0,0, so any
        // located position counts as outside and triggers a reload.
        double latitude = intent.getDoubleExtra(EXTRA_LATITUDE, 0);
        double longitude = intent.getDoubleExtra(EXTRA_LONGITUDE, 0);
        float radius = intent.getFloatExtra(EXTRA_RADIUS, 0);
        // The result stays pending beyond onReceive, so the blocking locate can run on a thread;
        // the finally block ends it even when an exception is thrown.
        PendingResult pendingResult = goAsync();
        new Thread(() -> {
            try {
                Location location = new GooglePlayServicesLocator(context).locate();
                // A null location (no permission or no fix) skips the reload, and a distance equal
                // to the radius counts as inside.
                if (location != null && Helper.calculateDistance(latitude, longitude,
                        location.getLatitude(), location.getLongitude()) > radius) {
                    FrameworkState.instance().getDefinitionsUpdater().loadDefinitions(REFRESH_SOURCE_EXIT_FENCE_ALARM);
                }
            } finally {
                pendingResult.finish();
            }
        }).start();
    }
}
