/*
 * Supplies the geo-campaign framework with its configuration from two app settings objects. It
 * builds the definitions download URL, returns fixed build values and the API base URL and user
 * UUID, and reads and writes the action-cap flag. The flag is stored under a single settings key,
 * so a value written through the setter is what the getter reads back.
 */
package com.brivitro.android.cim_geo;

import android.net.Uri;

import com.brivitro.android.misc.AppSettings;
import com.brivitro.android.misc.Settings;

public final class GeoSettingsProvider implements com.mirinix.geocampaignframework.GeoSettingsProvider {

    public static final String URL_BEACON_DEFINITIONS = "lbs/beacon_definitions";

    private final Settings settings;
    private final AppSettings appSettings;

    public GeoSettingsProvider(Settings settings, AppSettings appSettings) {
        this.settings = settings;
        this.appSettings = appSettings;
    }

    @Override
    public String getGeoDefinitionsDownloadUrl() {
        // The base comes from the GEOSERVER_DEFINITIONS_BASE setting. appendEncodedPath adds the
        // constant path without re-encoding its slash. For example, a base of ".../api" becomes
        // ".../api/lbs/beacon_definitions".
        String baseUrl = settings.getString("GEOSERVER_DEFINITIONS_BASE");
        String url = Uri.parse(baseUrl)
                .buildUpon()
                .appendEncodedPath(URL_BEACON_DEFINITIONS)
                .build()
                .toString();
        // Default cookies are registered for the built URL's host before the URL is returned, so
        // they are in place when the caller receives it.
        appSettings.setDefaultCookiesForHost(url);
        return url;
    }

    @Override
    public String getApplicationKey() {
        return "YOUR_APPLICATION_KEY";
    }

    @Override
    public String getAppVersion() {
        return "46.1";
    }

    @Override
    public String getBuildType() {
        return "release";
    }

    @Override
    public String getApiBaseUrl() {
        return appSettings.getBaseUrl();
    }

    @Override
    public String getUuid() {
        return settings.getUserUuid();
    }

    @Override
    public boolean isActionCapEnabled() {
        // Reads the same GCF_ACTION_CAP_ENABLED key that setActionCapEnabled writes.
        return settings.getBoolean("GCF_ACTION_CAP_ENABLED");
    }

    @Override
    public void setActionCapEnabled(boolean enabled) {
        settings.setBoolean("GCF_ACTION_CAP_ENABLED", enabled);
    }

    @Override
    public boolean displayInfoLog() {
        // Always false, so the framework is told not to show its info log.
        return false;
    }
}
