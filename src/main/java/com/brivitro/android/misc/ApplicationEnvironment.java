package com.brivitro.android.misc;

import butterknife.ButterKnife;

import io.reactivex.plugins.RxJavaPlugins;

import timber.log.Timber;

public final class ApplicationEnvironment {
    private ApplicationEnvironment() {

    }

    /**
     * Must run once early, before any stream can emit an undelivered error.
     */
    public static void setup() {
        // ButterKnife debugging stays off.
        ButterKnife.setDebug(false);

        // Globally log unhandled observable exceptions that reach no Observer.
        RxJavaPlugins.setErrorHandler(e -> Timber.e(e, "Unhandled exception:"));
    }

    /**
     * Intentionally empty, so the trace is discarded.
     */
    public static void logAssemblyTrace(Throwable assemblyTrace) {
    }
}
