/*
 * Records terms in the notification_click table and reports whether terms are recorded. Every
 * method wraps blocking SQLite work in an Rx type subscribed on the io scheduler. record first
 * calls exists and inserts only when the term is absent. SQLException is logged and swallowed
 * everywhere, so callers see completion or false, never that error. The private constructor means
 * the class offers only constants and static methods.
 */
package com.brivitro.android.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.text.TextUtils;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class NotificationClick implements BaseColumns {

    public static final String TABLE = "notification_click";

    public static final String COLUMN_TERM = "term";

    private NotificationClick() {}

    public static Completable record(DatabaseHelper databaseHelper, String term) {
        // If the lookup hits an SQLException it emits false, so record then attempts the insert.
        return exists(databaseHelper, term).flatMapCompletable(exists -> {
            if (exists) {
                return Completable.complete();
            } else {
                return Completable.fromAction(() -> {
                    try {
                        SQLiteDatabase db = databaseHelper.getWritableDatabase();

                        ContentValues values = new ContentValues();
                        values.put(COLUMN_TERM, term);

                        db.insert(TABLE, null, values);
                    } catch(SQLException e) {
                        Timber.d(e, "Failed to record notification click for %s", term);
                    }
                });
            }
        }).subscribeOn(Schedulers.io());
    }

    public static Single<Boolean> exists(DatabaseHelper databaseHelper, String term) {
        return Single.fromCallable(() -> {
            try {
                Cursor cursor = databaseHelper.getReadableDatabase().query(
                        TABLE,
                        new String[]{_ID},
                        COLUMN_TERM + " = ?",
                        new String[]{term},
                        null,
                        null,
                        null);

                // Any matching row, one or more, counts as recorded.
                int count = cursor.getCount();
                cursor.close();

                return count > 0;
            } catch (SQLException e) {
                Timber.d(e, "Couldn't check notification click for %s", term);
            }

            // Reached only after an SQLException, so a failed lookup reads as not clicked.
            return false;
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Checks if the given terms are recorded as clicked.
     *
     * @return a map of term to boolean, true for clicked terms, false otherwise.
     */
    public static Single<Map<String, Boolean>> exists(DatabaseHelper databaseHelper, List<String> terms) {
        return Single.fromCallable(() -> {
            // Prefilling false gives every input term a key even when the query fails, and
            // duplicate terms collapse into one key.
            Map<String, Boolean> result = new HashMap<>();

            for (String term : terms) {
                result.put(term, false);
            }

            try {
                // terms are bound as arguments instead of being written into the SQL
                List<String> args = new ArrayList<>();
                for (String term : terms) {
                    // String.valueOf turns a null term into the text "null" for binding, while its
                    // map key stays null.
                    args.add(String.valueOf(term));
                }
                // One "?" per term joined by commas: three terms give "term IN (?, ?, ?)", with
                // the terms bound in list order.
                String placeholders = TextUtils.join(", ", Collections.nCopies(args.size(), "?"));

                Cursor cursor = databaseHelper.getReadableDatabase().query(
                        TABLE,
                        new String[]{COLUMN_TERM},
                        COLUMN_TERM + " IN (" + placeholders + ")",
                        args.toArray(new String[0]),
                        null,
                        null,
                        null);

                final int columnTerm = cursor.getColumnIndex(COLUMN_TERM);

                while (cursor.moveToNext()) {
                    // Each stored term found flips its prefilled false to true; terms not found
                    // keep false.
                    result.put(cursor.getString(columnTerm), true);
                }

                cursor.close();
            } catch (SQLException e) {
                Timber.d(e, "Couldn't check notification click for %s", TextUtils.join(", ", terms));
            }

            return result;
        }).subscribeOn(Schedulers.io());
    }
}
