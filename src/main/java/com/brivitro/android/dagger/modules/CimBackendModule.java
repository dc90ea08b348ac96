/*
 * Assembles the HTTP stack for two endpoint groups. cimBaseUri reads the base URL from
 * AppSettings. cimRetrofit and cimNotificationsRetrofit each copy a shared OkHttpClient, add a
 * CimInterceptor built from the cookie manager and Settings, and wrap it in a Retrofit with
 * LoganSquare JSON conversion and RxJava2 call adapters. cimNotificationsBaseUri picks the
 * notifications base URL from a Settings override, a path derived from the main base URI, or a
 * string resource. The service methods turn the finished Retrofits into CimService and
 * CimNotificationsService.
 */
package com.brivitro.android.dagger.modules;

import android.content.Context;
import android.net.Uri;

import com.github.aurae.retrofit2.LoganSquareConverterFactory;
import com.brivitro.android.R;
import com.brivitro.android.dagger.components.CimBackendScope;
import com.brivitro.android.http.CimInterceptor;
import com.brivitro.android.misc.AppSettings;
import com.brivitro.android.misc.Settings;
import com.brivitro.android.rest.CimNotificationsService;
import com.brivitro.android.rest.CimService;
import com.brivitro.android.rest.LoganSquareSetup;

import java.net.CookieManager;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public abstract class CimBackendModule {
    @CimBackendScope
    static Retrofit cimRetrofit(OkHttpClient client, Settings settings, CookieManager cookieManager,
            String baseUri) {
        // newBuilder starts from the shared client's configuration. Adding the interceptor to this
        // builder leaves the injected client unchanged for its other users.
        OkHttpClient.Builder clientBuilder = client.newBuilder();
        clientBuilder.interceptors().add(new CimInterceptor(cookieManager, settings));

        // Retrofit asks converter factories in the order they are added, so the plain LoganSquare
        // factory gets the first chance. LoganSquareTypeConverterFactory only handles types the
        // first one declines.
        return new Retrofit.Builder()
                .baseUrl(baseUri)
                .addConverterFactory(LoganSquareConverterFactory.create())
                .addConverterFactory(new LoganSquareSetup.LoganSquareTypeConverterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(clientBuilder.build())
                .build();
    }

    @CimBackendScope
    static CimService cimService(@CimBackendScope Retrofit retrofit) {
        return retrofit.create(CimService.class);
    }

    /**
     * Returned unchanged. The Dagger wrapper rejects a null URL with NullPointerException.
     */
    static String cimBaseUri(AppSettings appSettings) {
        return appSettings.getBaseUrl();
    }

    static Retrofit cimNotificationsRetrofit(OkHttpClient client, CookieManager cookieManager,
                                             Settings settings,
                                             AppSettings appSettings,
                                             String baseUri) {
        // Runs before the client is built, so the cookies are in place before any request through
        // the returned Retrofit. It runs again every time this method is called.
        appSettings.setDefaultCookiesForHost(baseUri);

        OkHttpClient.Builder clientBuilder = client.newBuilder();
        clientBuilder.interceptors().add(new CimInterceptor(cookieManager, settings));

        return new Retrofit.Builder()
                .baseUrl(baseUri)
                .client(clientBuilder.build())
                .addConverterFactory(LoganSquareConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    static String cimNotificationsBaseUri(Context context, Settings settings,
                                          String cimBaseUri) {
        // A non-null override stored under NOTIFICATIONS_URL bypasses the derivation below
        // entirely.
        String specialCaseBaseUri = settings.getString("NOTIFICATIONS_URL");
        if (specialCaseBaseUri != null) {
            // Retrofit's baseUrl rejects a URL whose path lacks a trailing slash, so one is added
            // when missing: a value ending in "api" becomes "api/". An empty override would make
            // charAt(-1) throw StringIndexOutOfBoundsException.
            return specialCaseBaseUri.charAt(specialCaseBaseUri.length() - 1) != '/'
                    ? specialCaseBaseUri + "/"
                    : specialCaseBaseUri;
        }

        // Resource fallback; it is read up front but returned only when the hosts match below.
        String notificationsBaseUri = context.getString(R.string.api_cim_notifications_base_uri);
        // Uri.Builder.path replaces the whole path and keeps scheme and host. A base URI with path
        // "/v2/" therefore becomes "/notifications/" on the same host.
        Uri notificationsUri = Uri.parse(cimBaseUri)
                .buildUpon()
                .path("/notifications/")
                .build();

        // The default base URI from resources. Both URIs must carry a host, since a null from
        // notificationsUri.getHost() would throw NullPointerException on equals.
        Uri cimUri = Uri.parse(context.getString(R.string.api_cim_base_uri));

        // A base URI on another host than the default one gets its notifications on that host too
        return !notificationsUri.getHost().equals(cimUri.getHost())
                ? notificationsUri.toString()
                : notificationsBaseUri;
    }

    @CimBackendScope
    static CimNotificationsService cimNotificationsService(
            Retrofit retrofit) {
        return retrofit.create(CimNotificationsService.class);
    }
}
