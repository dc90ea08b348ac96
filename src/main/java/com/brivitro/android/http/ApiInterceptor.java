/*
 * OkHttp interceptor that adds Basic authorization from ApiCredentials, fills in default Accept
 * and Accept-Language headers, and appends an optional feature header before passing the rewritten
 * request down the chain. Settings and both toggle objects are read on every request, so locale or
 * feature changes apply to the next call.
 */
package com.brivitro.android.http;

import android.text.TextUtils;

import com.brivitro.android.feature.RuntimeToggles;
import com.brivitro.android.feature.Toggles;
import com.brivitro.android.misc.Preconditions;
import com.brivitro.android.misc.Settings;
import com.brivitro.android.misc.Utils;

import java.io.IOException;

import okhttp3.Credentials;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class ApiInterceptor implements Interceptor {

    private static final String HEADER_AUTHORIZATION = "Authorization";
    private static final String HEADER_ACCEPT = "Accept";
    private static final String HEADER_ACCEPT_LANGUAGE = "Accept-Language";
    private static final String HEADER_ACTIVE_FEATURES = "Active-Features";

    private static final String MIME_XML = "application/xml";

    private final ApiCredentials credentials;
    private final Settings settings;
    private final RuntimeToggles runtimeToggles;
    private final Toggles toggles;

    public ApiInterceptor(ApiCredentials credentials, Settings settings, RuntimeToggles runtimeToggles, Toggles toggles) {
        this.credentials = Preconditions.checkNotNull(credentials);
        this.settings = settings;
        this.runtimeToggles = runtimeToggles;
        this.toggles = toggles;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();

        // Key and secret are read anew for each request and encoded as an HTTP Basic credential.
        String credential = Credentials.basic(credentials.getKey(), credentials.getSecret());

        // header replaces any Authorization the caller set, whereas the Accept headers below are
        // only added when the request lacks them.
        builder.header(HEADER_AUTHORIZATION, credential);

        if (TextUtils.isEmpty(request.header(HEADER_ACCEPT))) {
            builder.header(HEADER_ACCEPT, MIME_XML);
        }

        if (TextUtils.isEmpty(request.header(HEADER_ACCEPT_LANGUAGE))) {
            // The English tag is used only when the toggle allows it and the current language is
            // exactly "en"; every other case falls back to the general language tag.
            if (toggles.hasEnglishSupport() && "en".equals(settings.getCurrentLocale().getLanguage())) {
                builder.header(HEADER_ACCEPT_LANGUAGE, Utils.languageTagForEnglish(settings.getCurrentLocale()));
            } else {
                builder.header(HEADER_ACCEPT_LANGUAGE, Utils.languageTag(settings.getCurrentLocale()));
            }
        }

        String activeFeaturesHeader = runtimeToggles.getActiveFeaturesHeader();
        if (activeFeaturesHeader != null) {
            // addHeader appends, so an Active-Features value already on the request stays next to
            // this one; a null value leaves the header out.
            builder.addHeader(HEADER_ACTIVE_FEATURES, activeFeaturesHeader);
        }

        return chain.proceed(builder.build());
    }
}
