/*
 * Process-wide SQLite helper for the "beacon-db" database that defines the GEO_CONDITION table and
 * its column names. instance returns one shared helper created on the first call, and reset drops
 * it so the next call builds a new one. beginTransaction, setTransactionSuccessful and
 * endTransaction pair the database transaction with a reentrant lock, so only the thread that
 * began a transaction can mark or end it. onCreate builds the table, and onUpgrade migrates older
 * schema versions to SCHEMA_VERSION.
 */
package com.mirinix.geocampaignframework.internal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.locks.ReentrantLock;

public class DatabaseOpenHelper extends SQLiteOpenHelper {

    public static final String
            GEO_CONDITION_TABLE_NAME = "GEO_CONDITION",
            GEO_CONDITION_ID_EXTERN = "ID_EXTERN",
            GEO_CONDITION_DISTANCE = "DISTANCE",
            GEO_CONDITION_UUID = "UUID",
            GEO_CONDITION_MAJOR = "MAJOR",
            GEO_CONDITION_MINOR = "MINOR",
            GEO_CONDITION_LATITUDE = "LATITUDE",
            GEO_CONDITION_LONGITUDE = "LONGITUDE",
            GEO_CONDITION_ID = "_id",
            GEO_CONDITION_GEO_ENTER_TS = "GEO_ENTER_TS",
            GEO_CONDITION_STORE_ID = "STORE_ID";
    private static final String DB_NAME = "beacon-db";
    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade, passing the stored version as
     * oldVersion.
     */
    private static final int SCHEMA_VERSION = 13;

    private static final String CREATE_GEO_CONDITITION_TABLE = "CREATE TABLE '" + GEO_CONDITION_TABLE_NAME + "' ("
            + "'" + GEO_CONDITION_ID + "' INTEGER PRIMARY KEY, "
            + "'" + GEO_CONDITION_ID_EXTERN + "' TEXT UNIQUE, "
            + "'" + GEO_CONDITION_DISTANCE + "' INTEGER, "
            + "'" + GEO_CONDITION_UUID + "' TEXT, "
            + "'" + GEO_CONDITION_LATITUDE + "' REAL, "
            + "'" + GEO_CONDITION_LONGITUDE + "' REAL, "
            + "'" + GEO_CONDITION_GEO_ENTER_TS + "' INTEGER, "
            + "'" + GEO_CONDITION_STORE_ID + "' INTEGER"
            + ")";

    private static DatabaseOpenHelper instance;
    private ReentrantLock transactionLock = new ReentrantLock();

    private DatabaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory cursorFactory) {
        super(context, name, cursorFactory, SCHEMA_VERSION);
    }

    /**
     * Only the context from the first call is used; later calls return the existing helper
     * whatever context they pass.
     */
    public static synchronized DatabaseOpenHelper instance(Context context) {
        if (instance == null) {
            instance = new DatabaseOpenHelper(context, DB_NAME, null);
        }

        return instance;
    }

    static synchronized void reset() {
        instance = null;
    }

    /**
     * The database is opened before the lock is taken. The lock is reentrant, so a nested begin on
     * the same thread adds a hold that a matching endTransaction releases.
     */
    public void beginTransaction() {
        SQLiteDatabase db = getWritableDatabase();
        transactionLock.lock();
        db.beginTransaction();
    }

    public synchronized void setTransactionSuccessful() {
        if (transactionLock.isHeldByCurrentThread() == false) {
            throw new IllegalStateException("Current thread does not own the transaction!");
        }
        SQLiteDatabase db = getWritableDatabase();
        db.setTransactionSuccessful();
    }

    /**
     * Each call must match one beginTransaction on this thread, and a call from another thread
     * throws; the lock is released only after the database transaction has ended.
     */
    public synchronized void endTransaction() {
        if (transactionLock.isHeldByCurrentThread() == false) {
            throw new IllegalStateException("Current thread does not own the transaction!");
        }
        SQLiteDatabase db = getWritableDatabase();
        db.endTransaction();
        transactionLock.unlock();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The cases fall through, so starting from a known version runs every later step down to
        // the break. For example, oldVersion 10 drops GEO_MESSAGE, then GEO_ACTION, GEO_CAMPAIGN
        // and FAMILY_FREQUENCY_CAP, and then adds STORE_ID.
        switch (oldVersion) {
        case 8:
            db.execSQL("ALTER TABLE GEO_ACTION ADD COLUMN 'linger_duration' INTEGER");
            db.execSQL("ALTER TABLE '" + GEO_CONDITION_TABLE_NAME + "' ADD COLUMN '" + GEO_CONDITION_GEO_ENTER_TS + "' INTEGER");
        case 9:
        case 10:
            db.execSQL("DROP TABLE IF EXISTS GEO_MESSAGE");
        case 11:
            db.execSQL("DROP TABLE IF EXISTS GEO_ACTION");
            db.execSQL("DROP TABLE IF EXISTS GEO_CAMPAIGN");
            db.execSQL("DROP TABLE IF EXISTS FAMILY_FREQUENCY_CAP");
        case 12:
            db.execSQL("ALTER TABLE '" + GEO_CONDITION_TABLE_NAME + "' ADD COLUMN '" + GEO_CONDITION_STORE_ID + "' INTEGER");
            break;
        // Any other old version is not migrated: every table is dropped and the schema is rebuilt
        // empty, so stored conditions are lost.
        default:
            db.execSQL("DROP TABLE IF EXISTS GEO_MESSAGE");
            db.execSQL("DROP TABLE IF EXISTS GEO_ACTION");
            db.execSQL("DROP TABLE IF EXISTS GEO_CAMPAIGN");
            db.execSQL("DROP TABLE IF EXISTS FAMILY_FREQUENCY_CAP");
            db.execSQL("DROP TABLE IF EXISTS " + GEO_CONDITION_TABLE_NAME);
            onCreate(db);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_GEO_CONDITITION_TABLE);
    }
}
