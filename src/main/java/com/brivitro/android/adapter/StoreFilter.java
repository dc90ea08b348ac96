/*
 * Lists the store-list tabs, each with the tracking values its tab-click event reports. NEAR_BY,
 * NOW_OPEN and WITH_OFFERS report the same sort and differ only in their two restriction flags;
 * POPULAR alone reports another sort. The getters just return what the constructor stored.
 */
package com.brivitro.android.adapter;

/**
 * The store-list tabs. Each filter carries the values its tab-click event reports: the sort the
 * tab's loader asks for first (distance, or popularity for POPULAR) and its only-open and
 * only-with-offers restrictions.
 */
public enum StoreFilter {
    WITH_OFFERS("nearby", false, true),
    POPULAR("popular", false, false),
    NEAR_BY("nearby", false, false),
    NOW_OPEN("nearby", true, false);

    private final String trackingSort;
    private final boolean trackingOnlyOpen;
    private final boolean trackingOnlyWithOffers;

    StoreFilter(String trackingSort, boolean trackingOnlyOpen, boolean trackingOnlyWithOffers) {
        this.trackingSort = trackingSort;
        this.trackingOnlyOpen = trackingOnlyOpen;
        this.trackingOnlyWithOffers = trackingOnlyWithOffers;
    }

    public String getTrackingSort() {
        return trackingSort;
    }

    public boolean getTrackingOnlyOpen() {
        return trackingOnlyOpen;
    }

    public boolean getTrackingOnlyWithOffers() {
        return trackingOnlyWithOffers;
    }
}
