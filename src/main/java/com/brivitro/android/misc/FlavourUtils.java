/*
 * Static link strings for the current brand. The three share and download links are plain static
 * fields that code can reassign, while the static-page links are constants.
 */
package com.brivitro.android.misc;

/**
 * Brand-specific links.
 */
public final class FlavourUtils {

    /**
     * Private, so the class is never instantiated.
     */
    private FlavourUtils() {
    }

    public static String URL = "https://link.brand.example/invite?pid=app_empf";
    public static String ANDROID_APP_DOWNLOAD_URL = "https://download.brand.example/android?pid=app_empf";
    public static String IOS_APP_DOWNLOAD_URL = "https://download.brand.example/ios?pid=app_empf";

    /* links to static pages */
    public static final String PRIVACY_URL = "https://legal.brand.example/bg/en/privacy.html";
    public static final String TERMS_URL = "https://legal.brand.example/bg/en/tou.html";
    /**
     * Uses the mailto scheme, so opening it starts an email rather than loading a page.
     */
    public static final String CONTACT_URL = "mailto:support@brand.example";
    public static final String IMPRINT_URL = "https://legal.brand.example/bg/en/imprint.html";
}
