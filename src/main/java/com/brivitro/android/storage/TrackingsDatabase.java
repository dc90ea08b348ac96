/*
 * Keeps tracking events in a local SQLite table so they can be sent later in batches and retried.
 * Rows are added one at a time or together in a transaction. A sender then asks
 * readSubmissionCandidates for ids that were never claimed or whose claim is older than a timeout,
 * and marks them with setSubmissionStartedNow. It reads their content through the cursor-backed
 * TrackList, and finally either removes the rows or raises their failure count, which deletes rows
 * past a limit. Every batch method takes row ids and turns them into one IN clause, so the same id
 * list links the steps together.
 */
package com.brivitro.android.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.brivitro.android.tracking.Track;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import timber.log.Timber;

public class TrackingsDatabase extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "og_trackings";
    /**
     * The version is handed to SQLiteOpenHelper, and onCreate runs only when no database with this
     * name exists yet, so editing CREATE_TABLE alone does not change a table that is already on
     * the device.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_NAME = "tracks";
    private static final String KEY_ID = "id";
    private static final String KEY_UUID = "uuid";
    private static final String KEY_DATA = "data";
    private static final String KEY_SUBMIT_STARTED_AT = "submit_started_at";
    private static final String KEY_FAILED_SUBMISSION_COUNT = "failed_submission_count";
    private static final String KEY_CREATED_AT = "created_at";
    /**
     * A null submit_started_at marks a row that was never claimed for sending; created_at is
     * filled by SQLite as UTC date text and read back as seconds, not milliseconds.
     */
    private static final String CREATE_TABLE =
        "CREATE TABLE " + TABLE_NAME + "(" +
            KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            KEY_UUID + " TEXT NOT NULL, " +
            KEY_DATA + " TEXT NOT NULL, " +
            KEY_SUBMIT_STARTED_AT + " INTEGER, " +
            KEY_FAILED_SUBMISSION_COUNT + " INTEGER NOT NULL DEFAULT 0, " +
            KEY_CREATED_AT + " INTEGER NOT NULL DEFAULT CURRENT_TIMESTAMP" +
        ")";

    /**
     * These are the table's columns, except that created_at is converted by strftime('%s') to Unix
     * seconds under the same alias, so TrackList can read it with getLong; a timestamp 90 seconds
     * after the epoch comes back as 90.
     */
    private static final String[] ALL_COLUMNS = new String[] {
        KEY_ID,
        KEY_UUID,
        KEY_DATA,
        KEY_SUBMIT_STARTED_AT,
        KEY_FAILED_SUBMISSION_COUNT,
        "strftime('%s', " + KEY_CREATED_AT + ") AS " + KEY_CREATED_AT};

    /**
     * The database file is opened or created lazily, on the first getWritableDatabase or
     * getReadableDatabase call, not here.
     */
    public TrackingsDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Returns the new row id from SQLiteDatabase.insert, or -1 both when that call reports failure
     * and when opening the database throws. With autoSubmit the row is stored as already claimed
     * for sending.
     */
    public long insert(Track track, boolean autoSubmit) {
        try {
            return getWritableDatabase().insert(TABLE_NAME, null, getValues(track, autoSubmit));
        } catch (IllegalStateException | SQLiteException e) {
            Timber.w(e, "Failed to persist track");
            return -1;
        }
    }

    /**
     * Inserts all tracks inside one transaction so they are committed together; anything thrown is
     * logged and swallowed, and the caller gets no result either way.
     */
    public void insert(List<Track> tracks, boolean autoSubmit) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            db.beginTransaction();
            for(Track t : tracks) {
                db.insert(TABLE_NAME, null, getValues(t, autoSubmit));
            }
            // Marking the transaction successful before endTransaction is what commits the
            // inserts; without it endTransaction rolls them back.
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (IllegalStateException | SQLiteException e) {
            Timber.w(e,"Failed to persist trackings");
        }
    }

    /**
     * A failure to open or query is reported as empty, so callers treat an unreadable store as
     * having nothing to send.
     */
    public boolean isEmpty() {
        try {
            return getReadableDatabase().compileStatement("SELECT COUNT(*) FROM "+TABLE_NAME)
                    .simpleQueryForLong() == 0;
        } catch (IllegalStateException | SQLiteException e) {
            return true;
        }
    }

    /**
     * Only uuid and data are set, so failed_submission_count and created_at take their column
     * defaults. With autoSubmit the current epoch milliseconds go into submit_started_at, and
     * readSubmissionCandidates skips the row until its timeout passes.
     */
    private ContentValues getValues(Track track, boolean autoSubmit) {
        ContentValues values = new ContentValues();
        values.put(TrackingsDatabase.KEY_UUID, track.getUuid());
        values.put(TrackingsDatabase.KEY_DATA, track.getData().toString());
        if(autoSubmit) values.put(TrackingsDatabase.KEY_SUBMIT_STARTED_AT, new Date().getTime());
        return values;
    }

    /**
     * Returns up to maxTracksToSubmit ids, lowest id first, of rows that are unclaimed or whose
     * claim started at least submitAfterSecondsFromNow seconds ago. Example: at 1,000,000 ms with
     * 300 seconds the cutoff is 700,000, so a row claimed at 650,000 is picked again and one
     * claimed at 800,000 is not.
     */
    public List<Long> readSubmissionCandidates(int maxTracksToSubmit, int submitAfterSecondsFromNow) {
        Cursor cursor = getReadableDatabase().query(TABLE_NAME,
                new String[]{KEY_ID},
                KEY_SUBMIT_STARTED_AT + " IS NULL OR " + KEY_SUBMIT_STARTED_AT + "<= ?",
                new String[] {String.valueOf(new Date().getTime() - 1000 * submitAfterSecondsFromNow)},
                null,
                null,
                KEY_ID + " ASC",
                String.valueOf(maxTracksToSubmit));

        // getCount runs the query and sizes the list to the exact number of ids.
        List<Long> ids = new ArrayList<>(cursor.getCount());
        int idIndex = cursor.getColumnIndex(KEY_ID);
        while(cursor.moveToNext()) {
            ids.add(cursor.getLong(idIndex));
        }
        cursor.close();
        return ids;
    }

    /**
     * Stamps the given ids with the current epoch milliseconds, the same unit the cutoff in
     * readSubmissionCandidates is compared against. Calling it right after picking candidates
     * keeps the next candidate query from returning those rows until the timeout passes.
     */
    public void setSubmissionStartedNow(List<Long> trackIds) {
        ContentValues values = new ContentValues();
        values.put(KEY_SUBMIT_STARTED_AT, new Date().getTime());

        getWritableDatabase().update(TABLE_NAME,
                values,
                selectByIds(trackIds),
                null);
    }

    /**
     * Returns a TrackList over an open cursor for the given ids, in no set order; the caller
     * iterates it and then must call close.
     */
    public TrackList read(List<Long> ids) {
        return new TrackList(getReadableDatabase().query(TABLE_NAME,
                ALL_COLUMNS,
                selectByIds(ids),
                null,
                null,
                null,
                null));
    }

    /**
     * First adds one to failed_submission_count for the given ids, then deletes every row in the
     * table whose count now exceeds maxFailed. With maxFailed 3, a row reaches 4 on its fourth
     * failure and is removed in the same call. Deleting before incrementing would keep each row
     * for one extra failure.
     */
    public void incrementFailedSubmissionCountsAndRemoveFailingTracks(List<Long> ids,
                                                                      int maxFailed) {
        SQLiteDatabase db = getWritableDatabase();
        String selection = selectByIds(ids);
        db.execSQL("UPDATE " + TABLE_NAME + " SET " + KEY_FAILED_SUBMISSION_COUNT + " = " +
                KEY_FAILED_SUBMISSION_COUNT + " +  1 WHERE " + selection);

        db.delete(TABLE_NAME, KEY_FAILED_SUBMISSION_COUNT + " > ?", new String[] {String.valueOf(maxFailed)});
    }

    public void remove(List<Long> trackIds) {
        // Deletes exactly the listed ids; ids that no longer exist are simply not matched.
        getWritableDatabase().delete(TABLE_NAME, selectByIds(trackIds), null);
    }

    /**
     * Ids are numbers, so joining them needs no quoting: [3, 7, 9] becomes "id IN (3,7,9)".
     */
    private static String selectByIds(List<Long> ids) {
        return KEY_ID+" IN (" + TextUtils.join(",", ids) + ")";
    }

    /**
     * A snapshot of one row; submitStartedAt is null when the row was never claimed for sending.
     */
    public static class TrackEntry {
        public final long id;
        public final String uuid;
        public final String data;
        public final Date submitStartedAt;
        public final int failedSubmissionCount;
        /**
         * Milliseconds come from the seconds SQLite derives from the stored date, times 1000.
         */
        public final Date createdAt;

        private TrackEntry(long id, String uuid, String data, Date submitStartedAt, int failedSubmissionCount, Date createdAt) {
            this.id = id;
            this.uuid = uuid;
            this.data = data;
            this.submitStartedAt = submitStartedAt;
            this.failedSubmissionCount = failedSubmissionCount;
            this.createdAt = createdAt;
        }
    }

    /**
     * Acts as both the Iterable and its own Iterator over a single cursor, so it can be walked
     * only once, and iterator() hands back the same object at its current position.
     */
    public static class TrackList implements Iterable<TrackEntry>, Iterator<TrackEntry> {
        private Cursor cursor;

        private TrackList(Cursor cursor) {
            this.cursor = cursor;
        }

        @Override
        public boolean hasNext() {
            // A new cursor sits at position -1. With 3 rows, hasNext is true at -1, 0 and 1 and
            // false once the position reaches 2, the last row.
            return cursor.getPosition() < cursor.getCount() - 1;
        }

        @Override
        public TrackEntry next() {
            // Moves first and reads second, which matches the cursor starting before the first
            // row.
            cursor.moveToNext();
            return buildCurrentEntry();
        }

        /**
         * Releases the cursor; it has to be called after iterating, since iterating does not close
         * it.
         */
        public void close() {
            cursor.close();
        }

        /**
         * Looks each column up by name on every row. A SQL NULL in submit_started_at becomes a
         * null Date, and the stored milliseconds are used as they are.
         */
        private TrackEntry buildCurrentEntry() {
            return new TrackEntry(cursor.getLong(cursor.getColumnIndex(KEY_ID)),
                    cursor.getString(cursor.getColumnIndex(KEY_UUID)),
                    cursor.getString(cursor.getColumnIndex(KEY_DATA)),
                    cursor.isNull(cursor.getColumnIndex(KEY_SUBMIT_STARTED_AT)) ? null :
                            new Date(cursor.getLong(cursor.getColumnIndex(KEY_SUBMIT_STARTED_AT))),
                    cursor.getInt(cursor.getColumnIndex(KEY_FAILED_SUBMISSION_COUNT)),
                    new Date(1000L * cursor.getLong(cursor.getColumnIndex(KEY_CREATED_AT))));
        }

        @Override
        public Iterator<TrackEntry> iterator() {
            return this;
        }
    }
}
