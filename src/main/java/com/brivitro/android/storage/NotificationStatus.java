/*
 * Keeps per-notification read, seen and hidden flags in the notification_status table, keyed by
 * the notification id, and copies them onto Notification objects in memory. The populate method
 * fills in flags: it first marks clicked notifications using NotificationClick, then ORs in the
 * stored flags. The write methods all go through the private update helper, except the
 * single-notification markAsRead. Writes change rows that already exist and insert new ones, then
 * mirror the flags onto the objects. The persisted flag on each Notification decides whether a
 * write is an UPDATE or an INSERT, so the write methods rely on populate having set it.
 */
package com.brivitro.android.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.provider.BaseColumns;

import com.brivitro.android.entity.Notification;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class NotificationStatus implements BaseColumns {

    public static final String TABLE = "notification_status";
    public static final String COLUMN_READ = "read";
    public static final String COLUMN_SEEN = "seen";
    public static final String COLUMN_HIDDEN = "hidden";

    /**
     * Projection for the populate query; _ID is included so each row can be matched back to its
     * Notification.
     */
    private static final String[] ALL_COLUMNS = {_ID, COLUMN_READ, COLUMN_SEEN, COLUMN_HIDDEN};

    private NotificationStatus() {
    }

    /**
     * Emits every given notification once, in list order, after merging click state and stored
     * flags into it. A null or empty list emits nothing and never touches NotificationClick or the
     * database.
     */
    public static Observable<Notification> populate(DatabaseHelper databaseHelper,
                                                    List<Notification> notifications) {
        if (notifications != null && !notifications.isEmpty()) {
            // Click lookups are keyed by term, so a notification is matched to its click result
            // through getTerm, not its id.
            final List<String> terms = new ArrayList<>(notifications.size());
            for (Notification n : notifications) {
                terms.add(n.getTerm());
            }

            return NotificationClick.exists(databaseHelper, terms)
                    .map(result -> {
                        for (Notification n : notifications) {
                            Boolean exists = result.get(n.getTerm());
                            // A term missing from the result map gives null, which counts as not
                            // clicked.
                            if (exists != null && exists) {
                                // Notifications which were clicked by the user count as read and seen
                                n.setRead(true);
                                n.setSeen(true);
                            }
                        }

                        Cursor c = null;
                        try {
                            SQLiteDatabase db = databaseHelper.getReadableDatabase();
                            // Queries every notification's id, persisted or not, because this
                            // query is what discovers which ids already have a row. For example,
                            // ids 5 and 7 give "_id IN (5,7)".
                            c = db.query(TABLE, ALL_COLUMNS, _ID + " IN (" + collectIds(notifications, false) + ")",
                                    null, null, null, null);

                            while (c.moveToNext()) {
                                long id = c.getLong(c.getColumnIndex(_ID));
                                for (Notification n : notifications) {
                                    if (n.getId() == id) {
                                        // Read and seen are ORed with the current value, so a
                                        // notification marked read by a click stays read even when
                                        // its stored row says 0.
                                        n.setRead(n.isRead() || c.getInt(c.getColumnIndex(COLUMN_READ)) == 1);
                                        n.setSeen(n.isSeen() || c.getInt(c.getColumnIndex(COLUMN_SEEN)) == 1);
                                        // Hidden has no click source, so the stored value replaces
                                        // whatever was on the object.
                                        n.setHidden(c.getInt(c.getColumnIndex(COLUMN_HIDDEN)) == 1);
                                        // Finding a row is what makes later writes UPDATE instead
                                        // of INSERT for this notification; the flag is never
                                        // cleared here.
                                        n.setPersisted(true);
                                        break;
                                    }
                                }
                            }
                        } catch (SQLiteException e) {
                            // On a database error the list is still returned, carrying only the
                            // click-derived flags.
                            Timber.d(e, "Couldn't update notification statuses");
                        } finally {
                            if (c != null) {
                                c.close();
                            }
                        }

                        return notifications;
                    })
                    .flattenAsObservable(i -> i);
        } else {
            // Empty Observable, so subscribers complete at once with no items.
            return Observable.empty();
        }
    }

    /**
     * Runs on the io scheduler; a SQLiteException is logged and the Completable still completes
     * normally.
     */
    public static Completable markAsRead(DatabaseHelper databaseHelper,
                                         Notification notification) {
        return Completable.fromAction(() -> {
            try {
                SQLiteDatabase db = databaseHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put(COLUMN_READ, true);

                // A persisted notification already has a row, so only its read column is changed;
                // otherwise a new row is inserted with the id and read set.
                if (notification.isPersisted()) {
                    db.update(TABLE, values, _ID + " = ?", new String[]{String.valueOf(notification.getId())});
                } else {
                    values.put(_ID, notification.getId());
                    db.insert(TABLE, null, values);
                    notification.setPersisted(true);
                }
                // Set only after the write succeeds, so if the write throws, the in-memory flag is
                // left as it was.
                notification.setRead(true);
            } catch (SQLiteException e) {
                Timber.d(e, "Couldn't mark notification as read");
            }
        }).subscribeOn(Schedulers.io());
    }

    public static Completable hide(DatabaseHelper databaseHelper,
                                   final List<Notification> notifications) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_HIDDEN, true);
        return update(databaseHelper, notifications, values);
    }

    public static Completable markAsRead(DatabaseHelper databaseHelper,
                                         final List<Notification> notifications) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_READ, true);
        return update(databaseHelper, notifications, values);
    }

    public static Completable markAsSeen(DatabaseHelper databaseHelper,
                                         final List<Notification> notifications) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_SEEN, true);
        return update(databaseHelper, notifications, values);
    }

    /**
     * Shared write path for hide, markAsRead and markAsSeen. The given values holds exactly one
     * flag column, set to true. Existing rows are updated in one statement and missing rows are
     * inserted one by one. Every notification then gets that flag set in memory. A null or empty
     * list returns an already-completed Completable without opening the database.
     */
    private static Completable update(final DatabaseHelper databaseHelper,
                                      final List<Notification> notifications,
                                      final ContentValues values) {
        if (notifications != null && !notifications.isEmpty()) {
            return Completable.fromAction(() -> {
                try {
                    SQLiteDatabase db = databaseHelper.getWritableDatabase();
                    // The bulk UPDATE must run before any _ID is put into values; afterwards
                    // values would also carry an _ID and the statement would try to rewrite the
                    // key of every matched row.
                    db.update(TABLE, values, _ID + " IN (" + collectIds(notifications, true) + ")", null);
                    // Insert all the other notifications as new rows
                    for (Notification n : notifications) {
                        if (!n.isPersisted()) {
                            // The same ContentValues is reused, so each insert overwrites the _ID
                            // left by the previous one.
                            values.put(_ID, n.getId());
                            db.insert(TABLE, null, values);
                            n.setPersisted(true);
                        }
                        // Copies only the flag that was written onto the object, leaving the other
                        // two flags untouched.
                        if (values.containsKey(COLUMN_HIDDEN)) {
                            n.setHidden(values.getAsBoolean(COLUMN_HIDDEN));
                        }
                        if (values.containsKey(COLUMN_SEEN)) {
                            n.setSeen(values.getAsBoolean(COLUMN_SEEN));
                        }
                        if (values.containsKey(COLUMN_READ)) {
                            n.setRead(values.getAsBoolean(COLUMN_READ));
                        }
                    }
                } catch (SQLiteException e) {
                    Timber.d(e, "Couldn't update notifications");
                }
            }).subscribeOn(Schedulers.io());
        } else {
            return Completable.complete();
        }
    }

    /**
     * Builds a comma-separated id list for an SQL IN clause. With persisted true, only
     * notifications with a stored row are included. For ids 5 (persisted) and 7 (not), persisted
     * true gives "5" and false gives "5,7".
     */
    private static String collectIds(final List<Notification> notifications, boolean persisted) {
        boolean first = true;
        final StringBuilder builder = new StringBuilder();
        for (Notification n : notifications) {
            if (!persisted || n.isPersisted()) {
                if (!first) {
                    builder.append(',');
                } else {
                    first = false;
                }
                builder.append(n.getId());
            }
        }
        return builder.toString();
    }
}
