/*
 * OkHttp interceptor that turns the cookies stored for the request URI into Cookie headers and
 * adds an Accept-Language header for the current locale before forwarding the request.
 */
package com.brivitro.android.http;

import com.brivitro.android.misc.Settings;
import com.brivitro.android.misc.Utils;

import java.io.IOException;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class CimInterceptor implements Interceptor {

    private static final String COOKIE_FORMAT = "%s=%s; path=%s; domain=%s";

    private final CookieManager cookieManager;
    private final Settings settings;

    public CimInterceptor(CookieManager cookieManager, Settings settings) {
        this.cookieManager = cookieManager;
        this.settings = settings;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();

        for (HttpCookie cookie: cookieManager.getCookieStore().get(request.url().uri())) {
            // Each stored cookie becomes its own Cookie header that also carries path and domain,
            // e.g. name "a", value "1", path "/", domain "example.org" gives "a=1; path=/;
            // domain=example.org".
            builder.addHeader("Cookie", String.format(Locale.ENGLISH, COOKIE_FORMAT, cookie.getName(), cookie.getValue(), cookie.getPath(), cookie.getDomain()));
        }

        // addHeader appends even when the request already has an Accept-Language header.
        builder.addHeader("Accept-Language", Utils.languageTag(settings.getCurrentLocale()));

        return chain.proceed(builder.build());
    }
}
