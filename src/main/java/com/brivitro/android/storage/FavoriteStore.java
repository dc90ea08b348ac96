/*
 * Supplies the favorite_store table, column and index names that DatabaseHelper builds its SQL
 * from, and also serves as an in-memory record of one store. The store id is fixed at
 * construction; the other fields are set through setters. Equality looks only at the id and the
 * new-offer count. hashCode always throws, so instances cannot serve as keys in hash-based
 * collections.
 */
package com.brivitro.android.storage;

import android.provider.BaseColumns;
import android.text.TextUtils;

public final class FavoriteStore implements BaseColumns {
    public static final String TABLE = "favorite_store";

    public static final String COLUMN_NOTIFICATION_ENABLED = "notification_enabled";

    public static final String COLUMN_NEW_OFFERS_COUNT = "new_offers_count";

    /**
     * The constant is named for visits, but the column text is modified_at, and SQL is written
     * with that text.
     */
    public static final String COLUMN_VISITED_AT = "modified_at";

    public static final String COLUMN_CHECKED_AT = "checked_at";

    public static final String COLUMN_API_ID = "api_id";

    public static final String INDEX_API_ID = "index_api_id";

    private final long mStoreId;

    private String mApiId;

    private long mNewOffersCount;

    private String mVisitedAt;

    private String mCheckedAt;

    public FavoriteStore(long storeId) {
        mStoreId = storeId;
    }

    public long getId() {
        return mStoreId;
    }

    public long getNewOffersCount() {
        return mNewOffersCount;
    }

    public void setNewOffersCount(long newOffersCount) {
        mNewOffersCount = newOffersCount;
    }

    public String getVisitedAt() {
        return mVisitedAt;
    }

    public void setVisitedAt(String visitedAt) {
        mVisitedAt = visitedAt;
    }

    public String getCheckedAt() {
        // A null or empty check time falls back to the visit time: with checkedAt null and
        // visitedAt "X", this returns "X".
        return TextUtils.isEmpty(mCheckedAt) ? mVisitedAt : mCheckedAt;
    }

    public void setCheckedAt(String checkedAt) {
        mCheckedAt = checkedAt;
    }

    public String getApiId() {
        return mApiId;
    }

    public void setApiId(String apiId) {
        mApiId = apiId;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof FavoriteStore)) return false;
        FavoriteStore fs = (FavoriteStore) o;
        // apiId, visitedAt and checkedAt are ignored, so two stores with equal id and count
        // compare equal even when their times differ.
        return fs.getId() == mStoreId && fs.getNewOffersCount() == mNewOffersCount;
    }

    @Override
    public int hashCode() {
        throw new UnsupportedOperationException();
    }

}
