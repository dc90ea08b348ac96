/*
 * Sets the User-Agent header on every request to a string built from the build flavor, version
 * name, Android release and device model.
 */
package com.brivitro.android.http;

import android.os.Build;

import com.brivitro.android.BuildConfig;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Names the app, its version and the device in the User-Agent header of every request.
 */
public final class UserAgentInterceptor implements Interceptor {
    private static final String HEADER_USER_AGENT = "User-Agent";

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Built anew on every request in the shape flavor/version (Android release; model).
        // header() replaces any earlier User-Agent value instead of adding a second one.
        final String userAgent = BuildConfig.FLAVOR + "/" + BuildConfig.VERSION_NAME
                + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
        return chain.proceed(chain.request().newBuilder().header(HEADER_USER_AGENT, userAgent).build());
    }
}
