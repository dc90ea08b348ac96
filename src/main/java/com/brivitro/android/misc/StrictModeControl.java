package com.brivitro.android.misc;

// StrictMode is currently disabled; both policy setters are no-ops.
public final class StrictModeControl {
    private StrictModeControl() {}

    /**
     * Called for its side effect, which is currently nothing; callers may keep calling it
     * unchanged.
     */
    public static void setThreadPolicy() {
    }

    public static void setVmPolicy() {
    }
}
