/*
 * Thin logcat wrapper under one tag; a flag set once at construction switches its info and debug
 * output.
 */
package com.talsano.surveys.helpers;

import android.util.Log;

/**
 * Writes the component's messages to logcat when logging was enabled at init; exceptions are
 * always written.
 */
public class Logger {
    private static final String TAG = "Talsano";
    private final boolean enabled;

    public Logger(boolean enabled) {
        this.enabled = enabled;
    }

    public void log(String message) {
        if (enabled) {
            Log.i(TAG, message);
        }
    }

    public void debug(String message) {
        if (enabled) {
            Log.d(TAG, message);
        }
    }

    public void logException(Throwable throwable) {
        // String.valueOf passes a null message on as the text "null"; the stack trace is still
        // attached.
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }
}
