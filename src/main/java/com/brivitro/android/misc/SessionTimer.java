/*
 * Tracks elapsed session time from a start mark on the monotonic elapsedRealtime clock, with 0
 * meaning stopped. restoreTimer lets a value saved from getStartTime resume a session. getDuration
 * and getDurationMillis throw until a start is set.
 */
package com.brivitro.android.misc;

import android.os.SystemClock;

public class SessionTimer {
    private long startTime = 0L;

    public void restartTimer() {
        startTime = SystemClock.elapsedRealtime();
    }

    public void restoreTimer(long startTime) {
        this.startTime = startTime;
    }

    public void stopTimer() {
        startTime = 0L;
    }

    public boolean isRunning() {
        return startTime != 0L;
    }

    public float getDuration() {
        return getDurationMillis() / 1000f;
    }

    public long getDurationMillis() {
        if (!isRunning()) {
            throw new IllegalStateException("Start timer first");
        }
        return SystemClock.elapsedRealtime() - startTime;
    }

    public long getStartTime() {
        return startTime;
    }
}
