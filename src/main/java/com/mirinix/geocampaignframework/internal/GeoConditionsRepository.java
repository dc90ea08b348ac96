/*
 * Stores geo conditions in the GEO_CONDITION SQLite table, reached through DatabaseOpenHelper, and
 * maps rows to GeoCondition objects and back. Reads query ALL_COLUMNS and turn each row into a
 * GeoCondition by column position. Writes go through createOrUpdate, which inserts or updates
 * depending on whether the condition's row id is already present. createOrUpdateFromJson is the
 * entry point for server data: it matches on the external id, so a record seen again updates its
 * existing row instead of adding a second one. Transaction calls are passed straight to the
 * helper.
 */
package com.mirinix.geocampaignframework.internal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mirinix.geocampaignframework.GeoCondition;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class GeoConditionsRepository {

    /**
     * Positions into ALL_COLUMNS; getConditionFromResult reads by these indexes, so reordering the
     * array without changing them would put values into the wrong fields.
     */
    private static final int ID_COLUMN_INDEX = 0;
    private static final int ID_EXTERN_COLUMN_INDEX = 1;
    private static final int DISTANCE_COLUMN_INDEX = 2;
    private static final int UUID_COLUMN_INDEX = 3;
    private static final int LATITUDE_COLUMN_INDEX = 4;
    private static final int LONGITUDE_COLUMN_INDEX = 5;
    private static final int GEO_ENTER_TS_COLUMN_INDEX = 6;
    private static final int STORE_ID_COLUMN_INDEX = 7;
    private static final String[] ALL_COLUMNS = new String[] {
            "_id", "ID_EXTERN",
            "DISTANCE", "UUID",
            "LATITUDE", "LONGITUDE",
            "GEO_ENTER_TS", "STORE_ID"
    };

    @NonNull
    private final DatabaseOpenHelper helper;

    /**
     * Every method calls into the helper, so a null helper makes the first database call throw.
     */
    public GeoConditionsRepository(@Nullable DatabaseOpenHelper helper) {
        this.helper = helper;
    }

    @NonNull
    public static GeoConditionsRepository getInstance(@NonNull Context context) {
        return new GeoConditionsRepository(DatabaseOpenHelper.instance(context));
    }

    public void beginTransaction() {
        helper.beginTransaction();
    }

    public void setTransactionSuccessful() {
        helper.setTransactionSuccessful();
    }

    public void endTransaction() {
        helper.endTransaction();
    }

    @NonNull
    public List<GeoCondition> all() {
        SQLiteDatabase database = helper.getReadableDatabase();
        // There is no selection or ordering, so the rows come back in whatever order SQLite
        // returns them; try-with-resources closes the cursor.
        try (Cursor cursor =  database.query("GEO_CONDITION", ALL_COLUMNS, null, null, null, null, null)) {
            // The row count presizes the list so it does not grow while it is filled.
            List<GeoCondition> conditions = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                conditions.add(getConditionFromResult(cursor));
            }
            return conditions;
        }
    }

    @Nullable
    public GeoCondition findByExternId(@Nullable String externId) {
        return findByProperty("ID_EXTERN", externId);
    }

    @Nullable
    public GeoCondition findByUuid(@Nullable String uuid) {
        return findByProperty("UUID", uuid);
    }

    /**
     * A condition with no id is treated as absent without a query; otherwise the row count for
     * that _id decides.
     */
    public boolean exists(@NonNull GeoCondition geoCondition) {
        if (geoCondition.getId() == null) {
            return false;
        }
        SQLiteDatabase db = helper.getReadableDatabase();
        String sql = "SELECT COUNT(*) FROM " + "GEO_CONDITION" + " WHERE "
                + "_id" + " = ?";
        try (SQLiteStatement statement = db.compileStatement(sql)) {
            statement.bindLong(1, geoCondition.getId());
            return statement.simpleQueryForLong() > 0;
        }

    }

    public long count() {
        return DatabaseUtils.queryNumEntries(helper.getReadableDatabase(),
                "GEO_CONDITION");
    }

    /**
     * Returns null and writes nothing when the JSON has no non-empty "id". A found row keeps its
     * own _id and GEO_ENTER_TS, because only the fields set below are overwritten on the loaded
     * object.
     */
    @Nullable
    public GeoCondition createOrUpdateFromJson(@NonNull JSONObject json) {
        String externId = json.optString("id");
        if (externId.length() > 0) {
            GeoCondition geoCondition = findByExternId(externId);
            if (geoCondition == null) {
                geoCondition = new GeoCondition();
                geoCondition.setIdExtern(externId);
            }
            // optString yields an empty string for a missing uuid, so such a condition is stored
            // with an empty UUID rather than null.
            geoCondition.setUuid(json.optString("uuid"));
            // Missing numbers become null through the -1 helpers below; an actual value of exactly
            // -1 is treated the same as missing.
            geoCondition.setLatitude(getDoubleOrNull(json, "latitude"));
            geoCondition.setLongitude(getDoubleOrNull(json, "longitude"));
            geoCondition.setDistance(getIntOrNull(json, "distance"));
            geoCondition.setStoreId(getLongOrNull(json, "store_id"));

            // Inserts when findByExternId found nothing, since the new object has no id; otherwise
            // it updates the found row.
            createOrUpdate(geoCondition);
            return geoCondition;
        }
        return null;
    }

    public void createOrUpdate(@NonNull GeoCondition geoCondition) {
        if (exists(geoCondition)) {
            update(geoCondition);
        } else {
            create(geoCondition);
        }
    }

    /**
     * SQLiteDatabase.insert returns -1 on failure, so the id is then left unset and a later
     * createOrUpdate tries to insert again.
     */
    public void create(@NonNull GeoCondition geoCondition) {
        SQLiteDatabase db = helper.getWritableDatabase();
        long id = db.insert("GEO_CONDITION", null,
                getContentValuesFor(geoCondition, false));
        if (id >= 0) {
            geoCondition.setId(id);
        }
    }

    public void update(@NonNull GeoCondition geoCondition) {
        if (geoCondition.getId() == null) {
            throw new IllegalArgumentException("Cannot update a condition that doesn't have an id!");
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        // _id is left out of the values and used only in the WHERE clause, so the row key never
        // changes; the id is a Long, so the concatenated clause stays numeric.
        db.update("GEO_CONDITION",
                getContentValuesFor(geoCondition, true), "_id" + " = "
                + geoCondition.getId(), null);
    }

    public void deleteAll() {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.delete("GEO_CONDITION", null, null);
    }

    /**
     * Removes every row whose ID_EXTERN is not in the set; for example, rows a, b and c with
     * externIds {a, c} leave a and c. Each id is quoted and escaped with sqlEscapeString because
     * the list is written directly into the WHERE clause rather than bound.
     */
    public void deleteExcept(@NonNull Set<String> externIds) {
        SQLiteDatabase db = helper.getWritableDatabase();
        Set<String> escapedIds = new HashSet<>(externIds.size());
        for (String externId : externIds) {
            escapedIds.add(DatabaseUtils.sqlEscapeString(externId));
        }
        db.delete("GEO_CONDITION", "ID_EXTERN"
                + " NOT IN (" + TextUtils.join(",", escapedIds) + ")", null);
    }


    // private

    @NonNull
    private GeoCondition getConditionFromResult(@NonNull Cursor result) {
        // Reads by fixed column index, which only matches cursors queried with ALL_COLUMNS in that
        // order.
        return new GeoCondition(getLong(result, ID_COLUMN_INDEX),
                getString(result, ID_EXTERN_COLUMN_INDEX), getInt(result, DISTANCE_COLUMN_INDEX),
                getString(result, UUID_COLUMN_INDEX), getDouble(result, LATITUDE_COLUMN_INDEX),
                getDouble(result, LONGITUDE_COLUMN_INDEX),
                getDate(result, GEO_ENTER_TS_COLUMN_INDEX),
                getLong(result, STORE_ID_COLUMN_INDEX));
    }

    @Nullable
    private Long getLong(@NonNull Cursor result, int columnIndex) {
        return result.isNull(columnIndex) ? null : result.getLong(columnIndex);
    }

    @Nullable
    private String getString(@NonNull Cursor result, int columnIndex) {
        return result.isNull(columnIndex) ? null : result.getString(columnIndex);
    }

    @Nullable
    private Double getDouble(@NonNull Cursor result, int columnIndex) {
        return result.isNull(columnIndex) ? null : result.getDouble(columnIndex);
    }

    @Nullable
    private Integer getInt(@NonNull Cursor result, int columnIndex) {
        return result.isNull(columnIndex) ? null : result.getInt(columnIndex);
    }

    @Nullable
    private Date getDate(@NonNull Cursor result, int columnIndex) {
        // GEO_ENTER_TS holds epoch milliseconds, the same form getEpochOrNull writes.
        return result.isNull(columnIndex) ? null : new Date(result.getLong(columnIndex));
    }

    @Nullable
    private GeoCondition findByProperty(@NonNull String key, @Nullable String value) {
        SQLiteDatabase database = helper.getReadableDatabase();
        // The key is concatenated as a column name while the value is bound; callers in this class
        // pass only ID_EXTERN or UUID. If several rows share the value, only the first one
        // returned is used.
        try (Cursor cursor = database.query("GEO_CONDITION", ALL_COLUMNS, key + " = ?",
                new String[] { value }, null, null, null)) {
            if (cursor.moveToFirst()) {
                return getConditionFromResult(cursor);
            }
            return null;
        }
    }

    @NonNull
    private ContentValues getContentValuesFor(@NonNull GeoCondition geoCondition, boolean isUpdate) {
        ContentValues values = new ContentValues(ALL_COLUMNS.length);
        // On insert an already assigned id is kept so the row reuses it; on update _id is never
        // part of the values.
        if (!isUpdate && geoCondition.getId() != null) {
            values.put("_id", geoCondition.getId());
        }
        values.put("ID_EXTERN", geoCondition.getIdExtern());
        values.put("DISTANCE", geoCondition.getDistance());
        values.put("UUID", geoCondition.getUuid());
        values.put("LATITUDE", geoCondition.getLatitude());
        values.put("LONGITUDE", geoCondition.getLongitude());
        values.put("GEO_ENTER_TS", getEpochOrNull(geoCondition.getGeoEnterTs()));
        values.put("STORE_ID", geoCondition.getStoreId());
        return values;
    }

    @Nullable
    private Integer getIntOrNull(@NonNull JSONObject json, @NonNull String key) {
        // -1 is the absent marker, since optInt returns it for a missing or non-numeric key; for
        // example, {"distance":150} gives 150 and {} gives null.
        int result = json.optInt(key, -1);
        return result == -1 ? null : result;
    }

    @Nullable
    private Long getLongOrNull(@NonNull JSONObject json, @NonNull String key) {
        long result = json.optLong(key, -1);
        return result == -1 ? null : result;
    }

    @Nullable
    private Double getDoubleOrNull(@NonNull JSONObject json, @NonNull String key) {
        double result = json.optDouble(key, -1);
        return result == -1 ? null : result;
    }

    @Nullable
    private Long getEpochOrNull(@Nullable Date date) {
        return date == null ? null :  date.getTime();
    }

}
