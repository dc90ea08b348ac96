/*
 * Stores tracked events in a local SQLite table and reads them back for sending. Callers insert
 * rows with addTrack, then read them through a TrackList whose iterator turns each cursor row into
 * a Track via buildTrack. Callers stamp rows with a send-attempt time and delete them by id once
 * done. Unless flush_all is set, readAllTracks holds back rows stamped within the last minute, so
 * a recent attempt is not repeated at once. onUpgrade carries databases from older schema versions
 * to the current column set.
 */
package com.mirinix.cimTracker;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.location.Location;
import android.text.TextUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;

import timber.log.Timber;

public final class TracksDatabase extends SQLiteOpenHelper {

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing databases, whose switch is
     * keyed on the version being upgraded from.
     */
    private static final int DATABASE_VERSION = 8;
    private static final String DATABASE_NAME = "db";

    private static final String TABLE_NAME = "tracks";

    private static final String KEY_ID = "id";
    private static final String KEY_EVENT_NAME = "event_name";
    private static final String KEY_ACTION = "action";
    private static final String KEY_ADDITIONAL1 = "additional1";
    private static final String KEY_ADDITIONAL2 = "additional2";
    private static final String KEY_TERM = "term";
    private static final String KEY_TS = "timestamp";
    private static final String KEY_LATITUDE = "lat";
    private static final String KEY_LONGITUDE = "lon";
    private static final String KEY_SESSION_ID = "session_id";
    private static final String KEY_SEND_ATTEMPT_TS = "send_attempt_ts";
    private static final String KEY_REVISION = "revision";
    private static final String KEY_LOCATION_PROVIDER = "location_provider";
    private static final String KEY_LOCATION_ACCURACY = "location_accuracy";
    private static final String KEY_LOCATION_AGE = "location_age";
    private static final String KEY_TRACK_UUID = "track_uuid";

    /**
     * The version-6 upgrade fills this table with INSERT ... SELECT *, which copies columns by
     * position into the order declared here.
     */
    private static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "("
            + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + KEY_EVENT_NAME + " TEXT, "
            + "'" + KEY_ACTION + "' TEXT, "
            + KEY_ADDITIONAL1 + " TEXT, "
            + KEY_ADDITIONAL2 + " TEXT, "
            + KEY_TERM + " TEXT, "
            + KEY_TS + " INTEGER, "
            + KEY_LATITUDE + " REAL, "
            + KEY_LONGITUDE + " REAL, "
            + KEY_SESSION_ID + " TEXT, "
            + KEY_TRACK_UUID + " TEXT, "
            + KEY_SEND_ATTEMPT_TS + " INTEGER, "
            + KEY_REVISION + " TEXT, "
            + KEY_LOCATION_PROVIDER + " TEXT, "
            + KEY_LOCATION_ACCURACY + " REAL, "
            + KEY_LOCATION_AGE + " INTEGER"
            + ")";

    /**
     * The bound parameter is a cutoff in epoch milliseconds: rows never attempted (NULL) or last
     * attempted before the cutoff are returned.
     */
    private static final String SELECT_TRACKS_WITHOUT_RETRY_DELAYED = "SELECT " + KEY_EVENT_NAME + ", " + KEY_ACTION + ", " + KEY_ADDITIONAL1 + ", "
            + KEY_ADDITIONAL2 + ", " + KEY_TERM + ", " + KEY_TS + ", " + KEY_ID + ", "
            + KEY_LATITUDE + ", " + KEY_LONGITUDE + ", " + KEY_SESSION_ID + ", " + KEY_TRACK_UUID + ", "
            + KEY_SEND_ATTEMPT_TS + ", " + KEY_REVISION + ", " + KEY_LOCATION_PROVIDER + ", " + KEY_LOCATION_ACCURACY
            + ", " + KEY_LOCATION_AGE
            + " FROM " + TABLE_NAME + " WHERE " + KEY_SEND_ATTEMPT_TS + " IS NULL OR " + KEY_SEND_ATTEMPT_TS + " < ?";
    /**
     * Unfiltered variant used when flush_all is true, so retry-delayed rows are included.
     */
    private static final String SELECT_TRACKS = "SELECT " + KEY_EVENT_NAME + ", " + KEY_ACTION + ", " + KEY_ADDITIONAL1 + ", "
            + KEY_ADDITIONAL2 + ", " + KEY_TERM + ", " + KEY_TS + ", " + KEY_ID + ", "
            + KEY_LATITUDE + ", " + KEY_LONGITUDE + ", " + KEY_SESSION_ID + ", " + KEY_TRACK_UUID + ", "
            + KEY_SEND_ATTEMPT_TS + ", " + KEY_REVISION + ", " + KEY_LOCATION_PROVIDER + ", "
            + KEY_LOCATION_ACCURACY + ", " + KEY_LOCATION_AGE
            + " FROM " + TABLE_NAME;

    /**
     * 60 * 1000 = 60,000 ms, so a row stays hidden from the filtered query for one minute after a
     * send attempt.
     */
    private static final int FLUSH_TRACK_RETRY_DELAY = 60 * 1000;
    private static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
    /**
     * These three statements run together only in the version-6 upgrade: rename, recreate, copy,
     * then drop the renamed table.
     */
    private static final String ALTER_TABLE_RENAME_TO_OLD = "ALTER TABLE " + TABLE_NAME + " RENAME TO " + TABLE_NAME + "_OLD";
    private static final String INSERT_OLD_DATA_INTO_NEW_TABLE = "INSERT INTO " + TABLE_NAME + " SELECT * FROM " + TABLE_NAME + "_OLD";
    private static final String DROP_OLD_TABLE = "DROP TABLE " + TABLE_NAME + "_OLD";
    private static final String ALTER_TABLE_ADD_LOCATION_PROVIDER = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + KEY_LOCATION_PROVIDER + " TEXT";
    private static final String ALTER_TABLE_ADD_LOCATION_ACCURACY = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + KEY_LOCATION_ACCURACY + " REAL";
    private static final String ALTER_TABLE_ADD_LOCATION_AGE = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + KEY_LOCATION_AGE + " INTEGER";

    public TracksDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // From versions 1 to 5, stored tracks are discarded and the table is rebuilt; version 6
        // adds the columns and then rebuilds; version 7 only adds the three location columns. Only
        // case 7 falls through, and it falls into the empty default.
        switch (oldVersion) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                db.execSQL(DROP_TABLE);
                onCreate(db);
                break;
            case 6:
                db.execSQL(ALTER_TABLE_ADD_LOCATION_PROVIDER);
                db.execSQL(ALTER_TABLE_ADD_LOCATION_ACCURACY);
                db.execSQL(ALTER_TABLE_ADD_LOCATION_AGE);
                // The rename must come before onCreate, because CREATE TABLE would fail while a
                // table named tracks still exists.
                db.execSQL(ALTER_TABLE_RENAME_TO_OLD);
                onCreate(db);
                db.execSQL(INSERT_OLD_DATA_INTO_NEW_TABLE);
                db.execSQL(DROP_OLD_TABLE);
                break;
            case 7:
                db.execSQL(ALTER_TABLE_ADD_LOCATION_PROVIDER);
                db.execSQL(ALTER_TABLE_ADD_LOCATION_ACCURACY);
                db.execSQL(ALTER_TABLE_ADD_LOCATION_AGE);
            default:
        }
    }

    public boolean hasTracksOlderThan(int seconds) {
        boolean hasOldTracks;

        // Try-with-resources closes the database when the check finishes.
        try (SQLiteDatabase db = getReadableDatabase()) {
            // Example: seconds = 30 at now = 100,000 ms gives a cutoff of 70,000, so any row
            // stamped earlier counts.
            long min = System.currentTimeMillis() - (seconds * 1000);
            String timestamp = String.valueOf(min);
            // LIMIT 1 is enough because only existence matters, so count is always 0 or 1.
            try (Cursor cursor = db.query(TABLE_NAME, new String[]{KEY_ID}, KEY_TS + " < ?", new String[]{timestamp}, null, null, null, "1")) {
                int count = cursor.getCount();
                hasOldTracks = count >= 1;
            }
        }

        return hasOldTracks;
    }

    public int countTracks() {
        int count = 0;

        try (SQLiteDatabase db = getReadableDatabase()) {
            try (Cursor cursor = db.query(TABLE_NAME, new String[]{"COUNT(*)"}, null, null, null, null, null)) {
                // COUNT(*) yields a single row; if the cursor somehow has none, the result stays
                // 0.
                if (cursor.moveToNext()) {
                    count = cursor.getInt(0);
                }
            }
        }

        return count;
    }

    public void addTrack(Track track) {
        try {
            ContentValues track_values = new ContentValues();

            track_values.put(KEY_EVENT_NAME, track.getEventName());
            track_values.put(KEY_ACTION, track.getAction());
            track_values.put(KEY_ADDITIONAL1, track.getAdditional1());
            track_values.put(KEY_ADDITIONAL2, track.getAdditional2());
            track_values.put(KEY_TERM, track.getTerm());
            // The timestamp is stored as epoch milliseconds. A null timestamp would throw a
            // NullPointerException here, which the catch below does not handle.
            track_values.put(KEY_TS, track.getTimeStamp().getTime());
            Location location = track.getLocation();
            // Without a location, all five location columns stay NULL, which buildTrack reads back
            // as a track with no location.
            if (location != null) {
                track_values.put(KEY_LATITUDE, location.getLatitude());
                track_values.put(KEY_LONGITUDE, location.getLongitude());
                track_values.put(KEY_LOCATION_PROVIDER, location.getProvider());
                track_values.put(KEY_LOCATION_ACCURACY, location.getAccuracy());
                track_values.put(KEY_LOCATION_AGE, track.getLocationAgeNanos());
            }
            track_values.put(KEY_SESSION_ID, track.getSessionId());
            track_values.put(KEY_TRACK_UUID, track.getTrackUuid());
            track_values.put(KEY_REVISION, track.getRevision());

            SQLiteDatabase db = getWritableDatabase();
            db.insert(TABLE_NAME, null, track_values);
        } catch (IllegalStateException | SQLiteException ex) {
            Timber.w(ex, "failure while adding track to database");
        }
    }

    public void setTrackSendAttemptTimestamp(Track track, long timestamp) {
        // Tracks with a negative database identifier are skipped without touching the database.
        if (track.getDatabaseIdentifier() >= 0) {
            try {
                SQLiteDatabase db = getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put(KEY_SEND_ATTEMPT_TS, timestamp);
                db.update(TABLE_NAME, values, "id = ?", new String[]{String.valueOf(track.getDatabaseIdentifier())});
            } catch (SQLiteException e) {
                Timber.w(e);
            }
        }
    }

    public TrackList readAllTracks() {
        return readAllTracks(false);
    }

    /**
     * The cursor is not closed here because the returned TrackList owns it; AllTracksIterator
     * closes it when finalized.
     */
    @SuppressLint("Recycle")
    public TrackList readAllTracks(boolean flush_all) {
        Cursor tracks_cursor;

        try {
            SQLiteDatabase db = getReadableDatabase();
            if (flush_all) {
                tracks_cursor = db.rawQuery(SELECT_TRACKS, null);
            } else {
                // Example: at now = 1,000,000 ms the cutoff is 940,000, so a row attempted at
                // 950,000 is left out until a minute has passed.
                tracks_cursor = db.rawQuery(SELECT_TRACKS_WITHOUT_RETRY_DELAYED, new String[]{String.valueOf(System.currentTimeMillis() - FLUSH_TRACK_RETRY_DELAY)});
            }
        } catch (SQLiteException ex) {
            Timber.w(ex);
            // On failure a TrackList with a null cursor is returned, which iterates as empty and
            // reports isEmpty as true.
            return new TrackList(null);
        }

        return new TrackList(tracks_cursor);
    }

    public void deleteTrack(Track track) {
        if (track.getDatabaseIdentifier() >= 0) {
            try {
                SQLiteDatabase db = getWritableDatabase();
                db.delete(TABLE_NAME, "id = ?", new String[]{String.valueOf(track.getDatabaseIdentifier())});
            } catch (SQLiteException e) {
                Timber.w(e);
            }
        }
    }

    public void deleteTracks(Collection<Integer> track_ids) {
        try (SQLiteDatabase db = getWritableDatabase()) {
            // The ids are joined into a literal IN list, for example [3, 7, 9] becomes "id IN
            // (3,7,9)".
            db.delete(TABLE_NAME, KEY_ID + " IN (" + TextUtils.join(",", track_ids) + ")", null);
        } catch (SQLiteException e) {
            Timber.w(e, "Failed to delete tracks");
        }
    }

    /**
     * Columns are looked up by name, so this works with either SELECT string regardless of column
     * order.
     */
    private static Track buildTrack(Cursor cursor) {
        Track track = new TrackBuilder()
                .setTrackUuid(cursor.getString(cursor.getColumnIndex(KEY_TRACK_UUID)))
                .setEventName(cursor.getString(cursor.getColumnIndex(KEY_EVENT_NAME)))
                .setAction(cursor.getString(cursor.getColumnIndex(KEY_ACTION)))
                .setAdditional1(cursor.getString(cursor.getColumnIndex(KEY_ADDITIONAL1)))
                .setAdditional2(cursor.getString(cursor.getColumnIndex(KEY_ADDITIONAL2)))
                .setTerm(cursor.getString(cursor.getColumnIndex(KEY_TERM)))
                .setTimeStamp(new Date(cursor.getLong(cursor.getColumnIndex(KEY_TS))))
                .build();

        track.setDatabaseIdentifier(cursor.getInt(cursor.getColumnIndex(KEY_ID)));

        int latitudeIndex = cursor.getColumnIndex(KEY_LATITUDE);
        int longitudeIndex = cursor.getColumnIndex(KEY_LONGITUDE);
        // A location is rebuilt only when both latitude and longitude are present; accuracy and
        // age are then optional.
        if (!cursor.isNull(latitudeIndex) && !cursor.isNull(longitudeIndex)) {
            int locationProviderIndex = cursor.getColumnIndex(KEY_LOCATION_PROVIDER);
            // Rows without a stored provider get "unknown" as the provider name.
            String locationProvider = cursor.isNull(locationProviderIndex) ? "unknown" : cursor.getString(locationProviderIndex);

            Location location = new Location(locationProvider);
            location.setLatitude(cursor.getDouble(latitudeIndex));
            location.setLongitude(cursor.getDouble(longitudeIndex));

            int locationAcIndex = cursor.getColumnIndex(KEY_LOCATION_ACCURACY);
            if (!cursor.isNull(locationAcIndex)) {
                location.setAccuracy(cursor.getFloat(locationAcIndex));
            }

            track.setLocation(location);

            int locationAgeIndex = cursor.getColumnIndex(KEY_LOCATION_AGE);
            if (!cursor.isNull(locationAgeIndex)) {
                track.setLocationAgeNanos(cursor.getLong(locationAgeIndex));
            }
        }

        track.setSessionId(cursor.getString(cursor.getColumnIndex(KEY_SESSION_ID)));

        int sendAttemptTsIndex = cursor.getColumnIndex(KEY_SEND_ATTEMPT_TS);
        // Only a positive stored value sets the first send attempt.
        if (cursor.getLong(sendAttemptTsIndex) > 0L) {
            track.setFirstSendAttempt(new Date(cursor.getLong(sendAttemptTsIndex)));
        }

        track.setRevision(cursor.getString(cursor.getColumnIndex(KEY_REVISION)));
        return track;
    }

    /**
     * Steps through a shared cursor one row per next() call, building a Track from each row.
     */
    private static class AllTracksIterator implements Iterator<Track> {

        private final Cursor cursor;

        public AllTracksIterator(Cursor cursor) {
            this.cursor = cursor;
        }

        @Override
        public boolean hasNext() {
            // The cursor starts at position -1. Example: with 3 rows, hasNext is true at positions
            // -1, 0 and 1, and false at 2 (the last row).
            return cursor.getPosition() < (cursor.getCount() - 1);
        }

        @Override
        public Track next() {
            // The result of moveToNext is not checked, so callers must call hasNext before each
            // next.
            cursor.moveToNext();
            return buildTrack(cursor);
        }

        @Override
        protected void finalize() throws Throwable {
            // The cursor is closed only when this iterator is garbage-collected and finalized.
            cursor.close();
            super.finalize();
        }

    }

    /**
     * Wraps a possibly null cursor. Each iterator() call reuses the same cursor, so a second
     * iteration continues from where the first stopped.
     */
    public static class TrackList implements Iterable<Track> {
        private final Cursor cursor;

        public TrackList(Cursor cursor) {
            this.cursor = cursor;
        }

        @Override
        public Iterator<Track> iterator() {
            // A null cursor, from a failed query, yields an empty iterator.
            return (cursor != null) ? new AllTracksIterator(cursor) : Collections.emptyIterator();
        }

        public boolean isEmpty() {
            // On a freshly queried cursor, isAfterLast is true when the result has no rows.
            return cursor == null || cursor.isAfterLast();
        }
    }
}
