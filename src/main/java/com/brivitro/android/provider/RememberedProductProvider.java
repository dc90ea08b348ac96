/*
 * Exposes one SQLite table of remembered products through the ContentProvider API, using the
 * shared CimDatabaseHelper obtained in onCreate. No method parses the URI, so every call targets
 * the whole table and rows are chosen only by the selection string and its arguments. Writes send
 * change notifications that refresh cursors which query registered on the same URI or a parent of
 * it. The static schema helpers build the table in two steps, getCreateQuery for the base columns
 * and then getUpdateToV3Query for the rest; the ALTER statements need the table to exist first.
 */
package com.brivitro.android.provider;

import android.annotation.SuppressLint;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.brivitro.android.storage.CimDatabaseHelper;

import java.util.Map;

@Deprecated
@SuppressLint("Registered")
public class RememberedProductProvider extends ContentProvider {
    /**
     * The authority for this provider
     */
    public static final String AUTHORITY = "com.imperiamobile.broshurabg.provider.RememberedProduct";

    /**
     * The content:// style URL for this table
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/product");

    /**
     * Every operation uses this name, and it must match the literal table name written into
     * getCreateQuery and getUpdateToV3Query.
     */
    private static final String REMEMBERED_PRODUCTS_TABLE_NAME = "RememberedProduct";


    /**
     * Filled once in the static block and given to every query. A null projection selects all
     * mapped columns, while a requested name missing from this map makes SQLiteQueryBuilder throw
     * IllegalArgumentException.
     */
    private static final Map<String, String> sRememberedProductProjectionMap = new ArrayMap<>();

    private CimDatabaseHelper mOpenHelper;


    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        // A null selection deletes every row. As with update, the change notification goes to the
        // caller's URI, so observing cursors are refreshed after a delete.
        int count = db.delete(REMEMBERED_PRODUCTS_TABLE_NAME, selection, selectionArgs);

        Context context = getContext();
        if (context != null) {
            context.getContentResolver().notifyChange(uri, null);
        }

        return count;
    }

    @Override
    public String getType(Uri uri) {
        // The same type string is returned for every URI, whether it names the table or one row.
        return "com.brivitro.android.rememberedProduct";
    }

    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        ContentValues values;

        // Copying keeps the caller's ContentValues unchanged when CreateDate is added below; null
        // input starts from an empty set.
        if (initialValues != null) {
            values = new ContentValues(initialValues);
        }
        else {
            values = new ContentValues();
        }

        // CreateDate is stored as epoch milliseconds; a value the caller already supplied is kept.
        Long now = Long.valueOf(System.currentTimeMillis());

        // Default the creation date to now
        if (values.containsKey(RememberedProduct.CREATE_DATE) == false) {
            values.put(RememberedProduct.CREATE_DATE, now);
        }

        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        long rowId = db.insert(REMEMBERED_PRODUCTS_TABLE_NAME, RememberedProduct.TITLE, values);
        // insert returns -1 on failure, so only a positive id counts; for row id 7 the result is
        // CONTENT_URI with /7 appended.
        if (rowId > 0) {
            // Stores uri that contains given id
            Uri accountUri = ContentUris.withAppendedId(CONTENT_URI, rowId);
            Context context = getContext();

            if (context != null) {
                // The notice goes to the new row's URI; a cursor watching CONTENT_URI still hears
                // it, because cursor notification URIs also match their descendants.
                context.getContentResolver().notifyChange(accountUri, null);
            }

            return accountUri;
        }

        // Reached when insert returned -1; the message names the caller's URI.
        throw new SQLException("Failed to insert row into " + uri);
    }

    @Override
    public boolean onCreate() {
        Context context = getContext();
        if (context != null) {
            mOpenHelper = CimDatabaseHelper.getInstance(context);
            return true;
        }
        return false;
    }

    @Nullable
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(REMEMBERED_PRODUCTS_TABLE_NAME);
        qb.setProjectionMap(sRememberedProductProjectionMap);

        // If no sort order is specified use the default
        String orderBy;
        // Null and empty sort strings both fall back to LastScanDate descending, newest scan
        // first; that column comes from getUpdateToV3Query, so the default order needs the
        // upgraded table.
        if (TextUtils.isEmpty(sortOrder)) {
            orderBy = RememberedProduct.DEFAULT_SORT_ORDER;
        } else {
            orderBy = sortOrder;
        }


        // Get the database and run the query
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        // No GROUP BY or HAVING. A row URI such as CONTENT_URI/7 still returns every row the
        // selection matches.
        Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, orderBy);

        // Tell the cursor what uri to watch, so it knows when its source data changes
        Context context = getContext();
        if (context != null) {
            // Watching the caller's URI lets notifyChange from any write on that URI or a child of
            // it trigger a reload.
            c.setNotificationUri(context.getContentResolver(), uri);
        }

        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count;
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        // Returns how many rows changed; a null selection updates every row, and values are
        // written as given, with no CreateDate default.
        count = db.update(REMEMBERED_PRODUCTS_TABLE_NAME, values, selection, selectionArgs);

        Context context = getContext();
        if (context != null) {
            context.getContentResolver().notifyChange(uri, null);
        }

        return count;
    }

    /**
     * Each statement fails with a duplicate-column error if its column already exists, so the set
     * runs once on a table built by getCreateQuery.
     */
    public static String[] getUpdateToV3Query() {
        return new String[] {
                "ALTER TABLE RememberedProduct ADD COLUMN LastScanDate INTEGER",
                "ALTER TABLE RememberedProduct ADD COLUMN Image TEXT",
                "ALTER TABLE RememberedProduct ADD COLUMN Rating TEXT",
                "ALTER TABLE RememberedProduct ADD COLUMN BestPrice TEXT",
                "ALTER TABLE RememberedProduct ADD COLUMN Pi TEXT",
                "ALTER TABLE RememberedProduct ADD COLUMN Pins TEXT",
                "ALTER TABLE RememberedProduct ADD COLUMN County TEXT"
        };
    }

    /**
     * _ID as INTEGER PRIMARY KEY aliases SQLite's rowid, which is why insert can build the row URI
     * from the id db.insert returns.
     */
    public static String getCreateQuery() {
        return "CREATE TABLE RememberedProduct ("
                + RememberedProduct._ID + " INTEGER PRIMARY KEY,"
                + RememberedProduct.TITLE + " TEXT,"
                + RememberedProduct.BARCOO_ID + " TEXT,"
                + RememberedProduct.RELATIVE_LINK + " TEXT,"
                + RememberedProduct.CREATE_DATE + " INTEGER"
                + ")";
    }


    public static final class RememberedProduct implements BaseColumns {
        public static final String TITLE = "Title";
        public static final String RELATIVE_LINK= "RelativeLink";
        public static final String BARCOO_ID = "BarcooId";
        public static final String CREATE_DATE = "CreateDate";
        public static final String LAST_SCANNED_DATE = "LastScanDate";
        public static final String IMAGE = "Image";
        public static final String RATING = "Rating";
        public static final String BEST_PRICE = "BestPrice";
        public static final String PI = "Pi";
        public static final String PINS = "Pins";
        public static final String COUNTY = "County";

        public static final String DEFAULT_SORT_ORDER = LAST_SCANNED_DATE + " DESC";
    }

    static {
        // Each name maps to itself, so requested columns pass through unchanged; only names put
        // here can be queried.
        sRememberedProductProjectionMap.put(RememberedProduct._ID, RememberedProduct._ID);
        sRememberedProductProjectionMap.put(RememberedProduct.TITLE, RememberedProduct.TITLE);
        sRememberedProductProjectionMap.put(RememberedProduct.RELATIVE_LINK, RememberedProduct.RELATIVE_LINK);
        sRememberedProductProjectionMap.put(RememberedProduct.BARCOO_ID, RememberedProduct.BARCOO_ID);
        sRememberedProductProjectionMap.put(RememberedProduct.CREATE_DATE, RememberedProduct.CREATE_DATE);
        sRememberedProductProjectionMap.put(RememberedProduct.IMAGE, RememberedProduct.IMAGE);
        sRememberedProductProjectionMap.put(RememberedProduct.PI, RememberedProduct.PI);
        sRememberedProductProjectionMap.put(RememberedProduct.PINS, RememberedProduct.PINS);
        sRememberedProductProjectionMap.put(RememberedProduct.LAST_SCANNED_DATE, RememberedProduct.LAST_SCANNED_DATE);
        sRememberedProductProjectionMap.put(RememberedProduct.COUNTY, RememberedProduct.COUNTY);
    }
}
