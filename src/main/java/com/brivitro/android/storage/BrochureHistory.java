/*
 * Keeps a SQLite table of visited brochure ids, each row holding a visit time and an expiry time
 * in epoch milliseconds. remember inserts or refreshes a row, isVisited tests whether an id is
 * stored, cleanup deletes rows whose expiry has passed, and fetch streams the stored ids with the
 * most recent visit first. Every method reaches the database through the DatabaseHelper passed in.
 */
package com.brivitro.android.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.brivitro.android.entity.Brochure;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;

public class BrochureHistory implements BaseColumns {
  public static final String TABLE = "brochure_history";
  public static final String COLUMN_EXPIRES_AT = "expires_at";
  public static final String COLUMN_VISITED_AT = "visited_at";
  /**
   * Ninety days in milliseconds: 1000 * 60 * 60 * 24 gives 86,400,000 per day, and times 30 * 3
   * gives 7,776,000,000. The leading long literal keeps the product from overflowing int.
   */
  private static final long EXPIRE_SLACK = 1000L*60*60*24*30*3;


  public static void remember(DatabaseHelper dbHelper, Brochure brochure) {
    SQLiteDatabase db = dbHelper.getWritableDatabase();

    // A brochure without validTo counts as expiring now, so its row survives for the slack period
    // after the visit; one valid until day 0 expires on day 90.
    long expiresAt = brochure.getValidTo() == null ? new Date().getTime() : brochure.getValidTo().getTime();
    expiresAt += EXPIRE_SLACK;

    ContentValues values = new ContentValues();
    values.put(COLUMN_EXPIRES_AT, expiresAt);
    values.put(COLUMN_VISITED_AT, new Date().getTime());

    // An existing id gets its visit and expiry times refreshed; _ID is added only on the insert
    // path, so the primary key is never rewritten.
    if (isVisited(dbHelper, brochure)) {
      db.update(TABLE, values, _ID + " = ?", new String[]{String.valueOf(brochure.getId())});
    } else {
      values.put(_ID, brochure.getId());
      db.insert(TABLE, null, values);
    }
  }

  public static boolean isVisited(DatabaseHelper dbHelper, Brochure brochure) {
    return isVisited(dbHelper, brochure.getId());
  }

  public static boolean isVisited(DatabaseHelper dbHelper, long brochureId) {
    SQLiteDatabase db = dbHelper.getReadableDatabase();

    Cursor c = null;
    try {
      c = db.query(TABLE, new String[]{_ID}, _ID + " = ?", new String[]{String.valueOf(brochureId)}, null, null, null);
      return c.getCount() > 0;
    } finally {
      if (c != null) {
        c.close();
      }
    }
  }

  public static void cleanup(DatabaseHelper dbHelper) {
    SQLiteDatabase db = dbHelper.getWritableDatabase();

    // Rows with a null expires_at are kept, and only rows whose expiry is strictly before the
    // current time are deleted.
    db.delete(TABLE, COLUMN_EXPIRES_AT + " NOT NULL AND " + COLUMN_EXPIRES_AT + " < ?", new String[]{String.valueOf(new Date().getTime())});
  }

  public static Flowable<Long> fetch(final DatabaseHelper dbHelper) {
    // Each subscription runs the query afresh on the io scheduler and emits ids newest visit
    // first, with ties broken by ascending id. Any failure is delivered through onError, and the
    // cursor is closed either way.
    return Flowable.create((FlowableEmitter<Long> e) -> {
      Cursor c = null;
      try {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        c = db.query(TABLE, new String[]{_ID}, null, null, null, null, COLUMN_VISITED_AT + " DESC, " + _ID + " ASC");

        while (c.moveToNext()) {
          long id = c.getLong(0);
          e.onNext(id);
        }
        e.onComplete();
      } catch (Throwable ex) {
        e.onError(ex);
      } finally {
        if (c != null) {
          c.close();
        }
      }
    }, BackpressureStrategy.BUFFER)
    .subscribeOn(Schedulers.io());
  }
}
