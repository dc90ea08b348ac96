/*
 * Wraps a click listener so clicks arriving within the debounce window after the last accepted
 * click are dropped.
 */
package com.brivitro.android.misc;

import android.view.View;

public class Debounce implements View.OnClickListener {
    private final View.OnClickListener onActionListener;
    private static final long DEFAULT_DEBOUNCE_TIME = 600;

    /**
     * Static, so the window is shared by every Debounce: an accepted click on one wrapped view
     * suppresses clicks on all others.
     */
    private static long lastActionAt = 0;

    private final long debounceTime;

    private Debounce(View.OnClickListener onActionListener, long debounceTime) {
        this.onActionListener = onActionListener;
        this.debounceTime = debounceTime;
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // abs makes a clock set back by more than the window count as elapsed time. Example with
        // 600 ms: last at 1000, a click at 1500 is ignored, one at 1700 runs.
        if (Math.abs(now - lastActionAt) > debounceTime) {
            lastActionAt = now;
            onActionListener.onClick(v);
        }
    }

    public static Debounce debounce(View.OnClickListener onActionListener) {
        return debounce(DEFAULT_DEBOUNCE_TIME, onActionListener);
    }

    public static Debounce debounce(long debounceTime, View.OnClickListener onActionListener) {
        if (onActionListener == null) {
            return null;
        }
        return new Debounce(onActionListener, debounceTime);
    }
}
