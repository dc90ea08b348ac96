/*
 * Stores items the user has scanned in the scanned_items_history table and pages them back newest
 * first. A row is identified by pi together with pins and country, not by _ID. insertOrUpdate,
 * update and delete all build the same selection through the two private helpers at the end of the
 * class. insertOrUpdate queries with that selection and then picks insert or update. Every write
 * stamps the current time into last_scan_date, which is also the sort key for fetch. All calls run
 * synchronously on the caller's thread.
 */
package com.brivitro.android.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.brivitro.android.entity.cim.ScanHistoryItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import timber.log.Timber;

public final class ScanHistory implements BaseColumns {

    public static final String TABLE = "scanned_items_history";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_PI = "pi";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_IMAGE_URL = "image_url";
    public static final String COLUMN_IMAGE_WIDTH = "image_width";
    public static final String COLUMN_IMAGE_HEIGHT = "image_height";
    public static final String COLUMN_LAST_SCANNED_DATE = "last_scan_date";
    public static final String COLUMN_PRICE_RANGE = "price_range";
    public static final String COLUMN_RATING = "rating";
    public static final String COLUMN_COUNTRY = "country";
    public static final String COLUMN_PINS = "pins";

    /**
     * Projection shared by the lookup and by fetch; _ID is not read, because items are identified
     * by pi, pins and country.
     */
    private static final String[] COLUMNS = new String[]{COLUMN_TITLE, COLUMN_PI, COLUMN_PINS, COLUMN_TYPE, COLUMN_IMAGE_URL, COLUMN_IMAGE_WIDTH, COLUMN_IMAGE_HEIGHT, COLUMN_LAST_SCANNED_DATE, COLUMN_PRICE_RANGE, COLUMN_RATING, COLUMN_COUNTRY};


    /**
     * Saves a scan, or refreshes the existing row for the same pi, pins and country so it moves to
     * the top of fetch.
     */
    public static void insertOrUpdate(DatabaseHelper db, ScanHistoryItem scanHistoryItem) {

        // An empty or null pi is rejected because pi is the one key column the selection requires
        // to match exactly.
        if (TextUtils.isEmpty(scanHistoryItem.pi)) {
            Timber.d("Skipping: attempted to save the scanHistoryItem with an empty PI (Pins: %s, country: %s, Title: %s)", scanHistoryItem.pins, scanHistoryItem.country, scanHistoryItem.title);
            return;
        }

        SQLiteDatabase database = db.getWritableDatabase();
        Cursor cursor = database.query(TABLE, COLUMNS, getEqualitySelectionClause(), getEqualitySelectionArgs(scanHistoryItem), null, null, null);
        // On a freshly queried cursor, isAfterLast is true only when the query returned no rows,
        // so an empty match means insert.
        if (cursor.isAfterLast()) {
            insert(db, scanHistoryItem);
        } else {
            update(db, scanHistoryItem);
        }
        cursor.close();
    }

    /**
     * Writes all fields, including the key columns, and returns the new row id or -1 if SQLite
     * rejects the insert. It does not check for an existing row, so calling it directly can create
     * duplicates of a key.
     */
    public static long insert(DatabaseHelper db, ScanHistoryItem scanHistoryItem) {
        ContentValues values = new ContentValues(10);
        values.put(COLUMN_TITLE, scanHistoryItem.title);
        values.put(COLUMN_PI, scanHistoryItem.pi);
        values.put(COLUMN_PINS, scanHistoryItem.pins);
        values.put(COLUMN_TYPE, scanHistoryItem.type);
        values.put(COLUMN_RATING, scanHistoryItem.rating);
        values.put(COLUMN_IMAGE_URL, scanHistoryItem.imageUrl);
        values.put(COLUMN_IMAGE_WIDTH, scanHistoryItem.imageWidth);
        values.put(COLUMN_IMAGE_HEIGHT, scanHistoryItem.imageHeight);
        // Stored as epoch milliseconds; fetch turns it back into a Date.
        values.put(COLUMN_LAST_SCANNED_DATE, new Date().getTime());
        values.put(COLUMN_PRICE_RANGE, scanHistoryItem.priceRange);
        values.put(COLUMN_COUNTRY, scanHistoryItem.country);

        SQLiteDatabase database = db.getWritableDatabase();
        return database.insert(TABLE, null, values);
    }

    public static List<ScanHistoryItem> fetch(DatabaseHelper db, int offset, int pageSize) {

        Timber.d("Loading scan history items %d to %d (%d more)", offset, offset + pageSize, pageSize);

        SQLiteDatabase database = db.getReadableDatabase();
        // The limit string is "offset,pageSize", which in SQLite skips offset rows and returns up
        // to pageSize. For example, offset 20 and pageSize 10 return the 21st to 30th most
        // recently scanned rows.
        Cursor cursor = database.query(TABLE, COLUMNS, null, null, null, null, COLUMN_LAST_SCANNED_DATE + " DESC", offset + "," + pageSize);

        // A page past the end of the table returns an empty list rather than null.
        if (cursor.isAfterLast()) {
            cursor.close();
            return new ArrayList<>();
        } else {
            List<ScanHistoryItem> list = new ArrayList<>();

            while (cursor.moveToNext()) {
                // Each nullable column is checked with isNull first, so a missing width, rating or
                // date arrives as null instead of 0 or 0.0.
                list.add(ScanHistoryItem.create(
                        cursor.getInt(cursor.getColumnIndex(COLUMN_TYPE)),
                        cursor.getString(cursor.getColumnIndex(COLUMN_PI)),
                        !cursor.isNull(cursor.getColumnIndex(COLUMN_PINS)) ? cursor.getString(cursor.getColumnIndex(COLUMN_PINS)) : null,
                        !cursor.isNull(cursor.getColumnIndex(COLUMN_COUNTRY)) ? cursor.getString(cursor.getColumnIndex(COLUMN_COUNTRY)) : null,
                        !cursor.isNull(cursor.getColumnIndex(COLUMN_TITLE)) ? cursor.getString(cursor.getColumnIndex(COLUMN_TITLE)) : null,
                        !cursor.isNull(cursor.getColumnIndex(COLUMN_IMAGE_URL)) ? cursor.getString(cursor.getColumnIndex(COLUMN_IMAGE_URL)) : null,
                        !cursor.isNull(cursor.getColumnIndex(COLUMN_IMAGE_WIDTH)) ? cursor.getInt(cursor.getColumnIndex(COLUMN_IMAGE_WIDTH)) : null,
                        !cursor.isNull(cursor.getColumnIndex(COLUMN_IMAGE_HEIGHT)) ? cursor.getInt(cursor.getColumnIndex(COLUMN_IMAGE_HEIGHT)) : null,
                        !cursor.isNull(cursor.getColumnIndex(COLUMN_RATING)) ? cursor.getFloat(cursor.getColumnIndex(COLUMN_RATING)) : null,
                        !cursor.isNull(cursor.getColumnIndex(COLUMN_PRICE_RANGE)) ? cursor.getString(cursor.getColumnIndex(COLUMN_PRICE_RANGE)) : null,
                        !cursor.isNull(cursor.getColumnIndex(COLUMN_LAST_SCANNED_DATE)) ? new Date(cursor.getLong(cursor.getColumnIndex(COLUMN_LAST_SCANNED_DATE))) : null));
            }
            cursor.close();
            return list;
        }
    }

    // should update using pi, pins, country as a unique constraint
    public static void update(DatabaseHelper db, ScanHistoryItem scanHistoryItem) {
        // The key columns pi, pins and country are not written, so the matching rows keep their
        // identity; every other field and the scan time are overwritten.
        ContentValues values = new ContentValues();
        values.put(COLUMN_TITLE, scanHistoryItem.title);
        values.put(COLUMN_TYPE, scanHistoryItem.type);
        values.put(COLUMN_RATING, scanHistoryItem.rating);
        values.put(COLUMN_IMAGE_URL, scanHistoryItem.imageUrl);
        values.put(COLUMN_IMAGE_WIDTH, scanHistoryItem.imageWidth);
        values.put(COLUMN_IMAGE_HEIGHT, scanHistoryItem.imageHeight);
        values.put(COLUMN_LAST_SCANNED_DATE, new Date().getTime());
        values.put(COLUMN_PRICE_RANGE, scanHistoryItem.priceRange);

        SQLiteDatabase database = db.getWritableDatabase();
        database.update(TABLE, values, getEqualitySelectionClause(), getEqualitySelectionArgs(scanHistoryItem));
    }

    // should delete using pi, pins, country as a unique constraint
    public static void delete(DatabaseHelper db, ScanHistoryItem scanHistoryItem) {
        // Removes every row the key selection matches, which may be more than one.
        SQLiteDatabase database = db.getWritableDatabase();
        database.delete(TABLE, getEqualitySelectionClause(), getEqualitySelectionArgs(scanHistoryItem));
    }

    /**
     * A null or empty pins or country is sent as an empty string, because a null bound argument
     * would not compare equal in SQL.
     */
    private static String[] getEqualitySelectionArgs(ScanHistoryItem scanHistoryItem) {
        return new String[]{scanHistoryItem.pi, TextUtils.isEmpty(scanHistoryItem.pins) ? "" : scanHistoryItem.pins, TextUtils.isEmpty(scanHistoryItem.country) ? "" : scanHistoryItem.country};
    }

    /**
     * Pins and country also match a NULL column, so rows saved without them still match. For
     * example, pi "A" with no pins and country "de" matches rows where pi is "A", pins is "" or
     * NULL, and country is "de" or NULL.
     */
    private static String getEqualitySelectionClause() {
        return COLUMN_PI + " = ? AND (" + COLUMN_PINS + " = ? OR " + COLUMN_PINS + " IS NULL) AND (" + COLUMN_COUNTRY + " = ? OR " + COLUMN_COUNTRY + " IS NULL)";
    }
}
