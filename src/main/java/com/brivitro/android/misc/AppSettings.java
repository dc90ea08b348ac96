package com.brivitro.android.misc;

import static com.brivitro.android.misc.Preconditions.checkNotNull;

import android.annotation.SuppressLint;
import android.net.Uri;

import androidx.collection.ArrayMap;

import com.brivitro.android.location.LocationHistory;
import com.brivitro.android.location.UserLocation;
import com.brivitro.android.scan.BarcodeUtil;
import com.brivitro.android.tracking.SessionManager;

import io.reactivex.functions.BiConsumer;

import java.io.UnsupportedEncodingException;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

import timber.log.Timber;

/**
 * AppSettings abstraction for the application.
 *
 * Central API for retrieving application settings.
 */
public final class AppSettings {
    public static final String BASE_URL_PRODUCTION = "https://www.product-finder.example";
    /**
     * __EAN__ and __SOURCE__ are placeholders that getRelativeSearchUrl fills with URL-encoded
     * values.
     */
    private static final String EAN_PATH = "/product/psp?m=android#!product/__EAN__/EAN/DE/source=__SOURCE__";
    private static final String PRODUCT_BROWSER_SEARCH_PATH = "/produkt-suche#!suche/";

    private final Settings settings;
    private final CookieManager cookieManager;
    private final LocationHistory locationHistory;
    private final SessionManager sessionManager;

    public AppSettings(Settings settings, CookieManager cookieManager, LocationHistory locationHistory, SessionManager sessionManager) {
        this.settings = checkNotNull(settings);
        this.cookieManager = checkNotNull(cookieManager);
        this.locationHistory = checkNotNull(locationHistory);
        this.sessionManager = checkNotNull(sessionManager);
    }

    public String getBaseUrl() {
        String base = settings.getString("server_base");
        if (base != null && base.startsWith("http://") && base.replace("http", "https").equals(BASE_URL_PRODUCTION)) {
            settings.setString("server_base", BASE_URL_PRODUCTION);
            return BASE_URL_PRODUCTION;
        }
        if (base != null && !base.startsWith("http")) {
            base = "https://" + base;
            settings.setString("server_base", base);
        }
        return base;
    }

    public void setBaseUrl(String url) {
        checkNotNull(url);
        final Uri parseUrl = Uri.parse(url);
        final String base = parseUrl.buildUpon().toString();
        settings.setString("server_base", base);
        settings.setLong("NOTIFICATIONS_DOWNLOAD_TS", 0);

        // Must run after the new base is saved, because the cookie setup reads the host back
        // through getBaseUrl.
        setDefaultCookiesForCurrentHost();
    }

    /**
     * Null search or source count as empty strings. Any nonzero result from
     * BarcodeUtil.checkBarcodeType sends the term into the EAN path; any other term goes into the
     * product search path. If encoding throws, the stack trace is printed and url is returned as
     * it stood.
     */
    public String getRelativeSearchUrl(String search, String searchSource) {
        String url = "";

        if(searchSource == null) {
            searchSource = "";
        }

        if(search == null) {
            search = "";
        }

        if(BarcodeUtil.checkBarcodeType(search) != 0) {
            try {
                url = EAN_PATH.replace("__EAN__", URLEncoder.encode(search, StandardCharsets.UTF_8.name()));
                url = url.replace("__SOURCE__", URLEncoder.encode(searchSource, StandardCharsets.UTF_8.name()));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            try {
                // URLEncoder writes spaces as "+", which is swapped for "%20"; a literal "+" in
                // the term is already "%2B" and stays. Example: "red wine" becomes
                // "/produkt-suche#!suche/red%20wine".
                url = PRODUCT_BROWSER_SEARCH_PATH + URLEncoder.encode(search, StandardCharsets.UTF_8.name()).replace("+", "%20");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return url;
    }

    public Map<String, String> currentCookieValues() {
        Map<String, String> cookies = new ArrayMap<>();
        cookies.put("platform", "android");
        cookies.put("revision", getAppVersionNumber());
        cookies.put("app_key", "broshura_bg");
        cookies.put("build_type", "release");
        cookies.put("uuid", settings.getUserUuid());
        return cookies;
    }

    public Map<String, String> locationCookieValues() {
        UserLocation lastLocation = locationHistory.getLast();
        // With no known location no location cookies are produced.
        if (lastLocation == null) {
            return Collections.emptyMap();
        }
        Map<String, String> cookies = new ArrayMap<>(2);
        cookies.put("latitude", String.valueOf(lastLocation.getLatitude()));
        cookies.put("longitude", String.valueOf(lastLocation.getLongitude()));

        return cookies;
    }

    public void setDefaultCookiesForCurrentHost() {
        // Stores every cookie in the shared CookieManager under the base URL from getBaseUrl.
        setDefaultCookiesForCurrentHost((host, cookie) -> {
            setGlobalCookie(cookie, host);
        });
    }

    public void setDefaultCookiesForCurrentHost(BiConsumer<String, HttpCookie> consumeCookie) {
        String currentHost = getBaseUrl();
        setDefaultCookiesForHost(currentHost, consumeCookie);
    }

    public void setDefaultCookiesForHost(String url) {
        setDefaultCookiesForHost(url, (host, cookie) -> {
            setGlobalCookie(cookie, url);
        });
    }

    @SuppressLint("CheckResult")
    public void setDefaultCookiesForHost(String url, BiConsumer<String, HttpCookie> consumeCookie) {
        String domain = getDomainName(url);

        for (Map.Entry<String, String> entry : currentCookieValues().entrySet()) {
            try {
                // A failure for one cookie is swallowed so the remaining cookies are still
                // delivered.
                consumeCookie.accept(url, createCookie(entry.getKey(), entry.getValue(), domain));
            } catch (Exception e) {
                //ignore
            }
        }
        for (Map.Entry<String, String> entry : locationCookieValues().entrySet()) {
            try {
                consumeCookie.accept(url, createCookie(entry.getKey(), entry.getValue(), domain));
            } catch (Exception e) {
                //ignore
            }
        }
        // Session id cookies skip consumeCookie and go straight to the CookieManager, one
        // "cim_session_id" cookie per id the Observable emits; when they arrive depends on that
        // Observable.
        sessionManager.getAllIds().subscribe(id -> {
            HttpCookie cookie = createCookie("cim_session_id", id, domain);

            setGlobalCookie(cookie, url);
        });
    }

    private static String getDomainName(String url)  {
        try {
            URI uri = new URI(url);
            return uri.getHost();
        } catch (URISyntaxException e) {
            Timber.d(e, "Error while getting domain name");
        }

        return url;
    }

    /**
     * Adds the cookie to the store keyed by the given URL; a URL that java.net.URI rejects is
     * logged and the cookie is dropped.
     */
    private void setGlobalCookie(HttpCookie cookie, String url) {
        if (cookieManager == null) {
            return;
        }

        try {
            cookieManager.getCookieStore().add(new URI(url), cookie);
        } catch (URISyntaxException e) {
            Timber.w("Error while saving cookie");
        }
    }

    private HttpCookie createCookie(String name, String value, String domain) {
        HttpCookie cookie = new HttpCookie(name, value);

        cookie.setDomain(domain);
        cookie.setPath("/");
        // Version 0 makes this a Netscape-style cookie rather than an RFC 2965 one.
        cookie.setVersion(0);

        return cookie;
    }

    public String getAppVersionNumber() {
        return "46.1";
    }
}
