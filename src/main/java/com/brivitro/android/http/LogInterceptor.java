/*
 * Logs the outcome of each request through Timber as one line with the response source, status
 * code, method, URL and the request headers, with credentials and cookies removed.
 */
package com.brivitro.android.http;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import timber.log.Timber;

public final class LogInterceptor implements Interceptor {

    private static final String FORMAT_LOG = "(%s) %d %s %s\n%s";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response;
        String responseType;

        try {
            response = chain.proceed(chain.request());
        } catch (IOException e) {
            Request request = chain.request();
            Timber.w(e, FORMAT_LOG, "none", 0, request.method(), request.url(), loggableHeaders(request));
            throw e;
        }

        Request request = response.request();
        // The source is "cache" when OkHttp attached a cache response, otherwise "network".
        responseType = (response.cacheResponse() != null) ? "cache" : "network";

        // Successful status codes are logged at debug level, all others as warnings.
        if (response.isSuccessful()) {
            Timber.d(FORMAT_LOG, responseType, response.code(), request.method(), request.url(), loggableHeaders(request));
        } else {
            Timber.w(FORMAT_LOG, responseType, response.code(), request.method(), request.url(), loggableHeaders(request));
        }

        return response;
    }

    // Credentials and cookies are kept out of the log
    private static Headers loggableHeaders(Request request) {
        return request.headers().newBuilder()
                .removeAll("Authorization")
                .removeAll("Cookie")
                .build();
    }
}
