package com.mirinix.geocampaignframework;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Tracking interface for GCF.
 */
public interface GeoTracking {

    /**
     * Tracks an event.
     *
     * @param action   the action of the event
     * @param category the category of the event
     * @param label    the label of the event, can be {@code null}
     * @param value    the value of the event, can be {@code null}
     * @param metadata any additional metadata
     */
    void trackEvent(@NonNull String action, @NonNull String category, @Nullable String label, @Nullable String value, @Nullable String metadata);
}
