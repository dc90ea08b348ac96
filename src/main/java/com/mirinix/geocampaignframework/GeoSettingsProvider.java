package com.mirinix.geocampaignframework;

import androidx.annotation.NonNull;

/**
 * Settings provider for GCF. GCF requires settings and data from the host application via this interface.
 */
public interface GeoSettingsProvider {

    /**
     * @return the application version string (e.g. '1.2.3').
     */
    @NonNull
    String getAppVersion();

    /**
     * @return application key for server requests.
     */
    @NonNull
    String getApplicationKey();

    /**
     * @return uuid for server requests.
     */
    @NonNull
    String getUuid();

    /**
     * @return URL of server to fetch definitions.
     */
    @NonNull
    String getGeoDefinitionsDownloadUrl();

    /**
     * @return base url for server requests.
     */
    @NonNull
    String getApiBaseUrl();

    /**
     * @return the (GCF internal) build type.
     */
    @NonNull
    String getBuildType();

    /**
     * @return true if location action cap is enabled.
     */
    boolean isActionCapEnabled();

    /**
     * Set the action cap state.
     *
     * @param capEnabled whether the action cap should be enabled
     */
    void setActionCapEnabled(boolean capEnabled);

    /**
     * @return {@code true} if info log messages should be displayed, {@code false} otherwise.
     */
    boolean displayInfoLog();
}
