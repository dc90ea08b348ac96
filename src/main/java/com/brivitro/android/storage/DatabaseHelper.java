/*
 * Defines the SQLite schema of the app_data database as SQL string constants and applies them
 * through the two SQLiteOpenHelper callbacks. onCreate runs every creation and column-adding
 * statement in sequence for a fresh database. onUpgrade uses switch fall-through to run only the
 * steps after the stored version. Both paths must end with the same schema, so a new table or
 * column needs a line in onCreate and a new case in onUpgrade.
 */
package com.brivitro.android.storage;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * SQLiteOpenHelper compares this number with the version stored in the database and calls
     * onUpgrade when the stored one is lower, so each new upgrade step needs this value raised.
     */
    private static final int DATABASE_VERSION = 15;
    private static final String DATABASE_NAME = "app_data";

    /**
     * Only the base columns live here; checked_at and api_id come from the ALTER statements, which
     * onCreate runs straight after this so a fresh table matches an upgraded one.
     */
    private static final String CREATE_FAVORITE_STORE = "CREATE TABLE "
            + FavoriteStore.TABLE + " ("
            + FavoriteStore._ID + " INTEGER PRIMARY KEY,"
            + FavoriteStore.COLUMN_NOTIFICATION_ENABLED + " INTEGER,"
            + FavoriteStore.COLUMN_NEW_OFFERS_COUNT + " INTEGER,"
            + FavoriteStore.COLUMN_VISITED_AT + " TEXT" + ");";

    private static final String ALTER_FAVORITE_STORE_ADD_CHECKED_AT =
            "ALTER TABLE " + FavoriteStore.TABLE
            + " ADD COLUMN " + FavoriteStore.COLUMN_CHECKED_AT + " TEXT" + ";";

    /**
     * Adds the api_id column; execSQL runs one statement, so the unique index on it is created
     * separately by CREATE_FAVORITE_STORE_API_ID_INDEX.
     */
    private static final String ALTER_FAVORITE_STORE_ADD_API_ID =
            "ALTER TABLE " + FavoriteStore.TABLE
            + " ADD COLUMN " + FavoriteStore.COLUMN_API_ID + " TEXT;";

    /**
     * A second row with the same non-null api_id makes the insert fail, while SQLite treats NULLs
     * as distinct here, so many rows without an api_id can coexist.
     */
    private static final String CREATE_FAVORITE_STORE_API_ID_INDEX =
            "CREATE UNIQUE INDEX " + FavoriteStore.INDEX_API_ID + " ON " + FavoriteStore.TABLE + " (" + FavoriteStore.COLUMN_API_ID + ") ;";

    private static final String CREATE_SCAN_HISTORY = "CREATE TABLE scanned_items_history ("
            + "_id INTEGER PRIMARY KEY,"
            + "pi TEXT,"
            + "pins TEXT,"
            + "type INTEGER NOT NULL,"
            + "title TEXT,"
            + "image_url TEXT,"
            + "image_width INTEGER,"
            + "image_height INTEGER,"
            + "last_scan_date DATE NOT NULL,"
            + "price_range TEXT,"
            + "country TEXT,"
            + "rating REAL"
            + ");";

    /**
     * This table already has visited_at, so on any database that reaches case 8 the later ALTER
     * for visited_at finds the column present.
     */
    private static final String CREATE_BROCHURE_HISTORY = "CREATE TABLE "
            + "brochure_history("
            + "_id INTEGER PRIMARY KEY,"
            + "expires_at DATE NOT NULL,"
            + "visited_at DATE NOT NULL"
            + ")";

    private static final String CREATE_NOTIFICATION_STATUS = "CREATE TABLE notification_status ("
            + "_id INTEGER PRIMARY KEY, "
            + "read INTEGER NOT NULL DEFAULT 0, "
            + "hidden INTEGER NOT NULL DEFAULT 0"
            + ");";

    /**
     * SQLite only accepts ADD COLUMN with NOT NULL when a non-null default is given; the default
     * also fills existing rows with 0.
     */
    private static final String ALTER_TABLE_NOTIFICATION_STATUS_ADD_SEEN =
            "ALTER TABLE notification_status"
                    + " ADD COLUMN "
                    + "seen"
                    + " INTEGER NOT NULL DEFAULT 0";

    private static final String ALTER_TABLE_BROCHURE_HISTORY_ADD_VISITED_AT =
            "ALTER TABLE brochure_history"
            + " ADD COLUMN visited_at DATE";

    private static final String CREATE_NOTIFICATION_CLICK =
            "CREATE TABLE " + NotificationClick.TABLE + " ("
                    + NotificationClick._ID + " INTEGER PRIMARY KEY, "
                    + NotificationClick.COLUMN_TERM + " TEXT NOT NULL);";

    private static final String CREATE_SHOPPING_LIST_ITEMS = "CREATE TABLE shopping_list_items ("
            + "_id INTEGER PRIMARY KEY, "
            + "type INTEGER NOT NULL, "
            + "collection_id INTEGER NOT NULL, "
            + "collection_title TEXT NOT NULL, "
            + "company_id INTEGER NOT NULL, "
            + "item_id INTEGER NOT NULL, "
            + "item_title TEXT,"
            + "image_url TEXT, "
            + "image_width INTEGER, "
            + "image_height INTEGER"
            + ");";

    /**
     * product_id is UNIQUE, so a plain insert of a second row for the same product fails.
     */
    private static final String CREATE_PRODUCT_INTERACTION = "CREATE TABLE product_interaction ("
            + "_id INTEGER PRIMARY KEY, "
            + "product_id  INTEGER NOT NULL UNIQUE, "
            + "scheduled_for TEXT, "
            + "viewed INTEGER NOT NULL DEFAULT 0"
            + ");";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Order matters: each ALTER needs its table to exist first, and the unique index needs the
        // api_id column.
        db.execSQL(CREATE_FAVORITE_STORE);
        db.execSQL(ALTER_FAVORITE_STORE_ADD_CHECKED_AT);
        db.execSQL(ALTER_FAVORITE_STORE_ADD_API_ID);
        db.execSQL(CREATE_FAVORITE_STORE_API_ID_INDEX);
        db.execSQL(CREATE_SCAN_HISTORY);
        db.execSQL(CREATE_BROCHURE_HISTORY);
        db.execSQL(CREATE_NOTIFICATION_STATUS);
        db.execSQL(ALTER_TABLE_NOTIFICATION_STATUS_ADD_SEEN);
        db.execSQL(CREATE_NOTIFICATION_CLICK);
        db.execSQL(CREATE_SHOPPING_LIST_ITEMS);
        db.execSQL(CREATE_PRODUCT_INTERACTION);
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, int oldVersion, int newVersion) {
        // Cases have no break, so each one runs every later step. For example, oldVersion 9
        // creates notification_status, adds seen, tries visited_at, then creates
        // notification_click, shopping_list_items and product_interaction.
        switch (oldVersion) {
            case 1:
            case 2:
            case 3:
                db.execSQL(ALTER_FAVORITE_STORE_ADD_CHECKED_AT);
            case 4:
                db.execSQL(ALTER_FAVORITE_STORE_ADD_API_ID);
                db.execSQL(CREATE_FAVORITE_STORE_API_ID_INDEX);
            case 5:
            case 6:
                db.execSQL(CREATE_SCAN_HISTORY);
            case 7:
            case 8:
                db.execSQL(CREATE_BROCHURE_HISTORY);
            case 9:
                db.execSQL(CREATE_NOTIFICATION_STATUS);
            case 10:
                db.execSQL(ALTER_TABLE_NOTIFICATION_STATUS_ADD_SEEN);
            case 11:
                // Any oldVersion of 8 or lower has just run case 8, so the ALTER fails on those
                // databases. Catching only SQLException lets the remaining cases in the chain
                // still run.
                try {
                    db.execSQL(ALTER_TABLE_BROCHURE_HISTORY_ADD_VISITED_AT);
                } catch (SQLException ignored) {
                    // fails when the table was just created above with visited_at already present
                }
            case 12:
                db.execSQL(CREATE_NOTIFICATION_CLICK);
            case 13:
                db.execSQL(CREATE_SHOPPING_LIST_ITEMS);
            case 14:
                db.execSQL(CREATE_PRODUCT_INTERACTION);
                break;
            // Versions not listed, such as 0, land here and leave the schema unchanged.
            default:
                break;
        }
    }

}
