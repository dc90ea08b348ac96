/*
 * Static log gate: each method asks the settings provider, on every call, whether info logging is
 * on, and only then passes the message to android.util.Log. Nothing is written until
 * setSettingsProvider has run.
 */
package com.mirinix.geocampaignframework.internal;

import android.util.Log;

import com.mirinix.geocampaignframework.GeoSettingsProvider;

/**
 * The framework's log; it writes only while the host's settings provider asks for info logs.
 */
public final class Logger {

    private static GeoSettingsProvider settingsProvider;

    private Logger() {
    }

    /**
     * Package-private, so only classes in this package can install the provider; a later call
     * replaces the earlier one.
     */
    static synchronized void setSettingsProvider(GeoSettingsProvider provider) {
        settingsProvider = provider;
    }

    /**
     * Synchronized like the setter, so a provider set on another thread is seen here.
     */
    private static synchronized boolean enabled() {
        return settingsProvider != null && settingsProvider.displayInfoLog();
    }

    public static void d(String tag, String message) {
        if (enabled()) Log.d(tag, message);
    }

    public static void d(String tag, String message, Throwable throwable) {
        if (enabled()) Log.d(tag, message, throwable);
    }

    public static void v(String tag, String message) {
        if (enabled()) Log.v(tag, message);
    }

    public static void i(String tag, String message) {
        if (enabled()) Log.i(tag, message);
    }
}
