/*
 * Opens the app's SQLite database named main, at version 3, through one lazily created shared
 * helper. A fresh database runs the create statement from RememberedProductProvider, followed by
 * its version 3 update statements. An upgrade runs those update statements only when moving from
 * version 2 to 3.
 */
package com.brivitro.android.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brivitro.android.provider.RememberedProductProvider;

public class CimDatabaseHelper extends SQLiteOpenHelper {
  private static final int DATABASE_VERSION = 3;
  private static final String DATABASE_NAME = "main";

  private static CimDatabaseHelper mInstance = null;

  public static CimDatabaseHelper getInstance(Context ctx) {
    if (mInstance == null) {
      // Use application context to prevent memory leak
      mInstance = new CimDatabaseHelper(ctx.getApplicationContext());
    }
    return mInstance;
  }

  private CimDatabaseHelper(Context context) {
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    db.execSQL(RememberedProductProvider.getCreateQuery());
    for (String updateQuery : RememberedProductProvider.getUpdateToV3Query()) {
      db.execSQL(updateQuery);
    }
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // For any other pair of versions, such as 1 to 3, no statement runs.
    if (oldVersion == 2 && newVersion == 3) {
      for (String updateQuery : RememberedProductProvider.getUpdateToV3Query()) {
        db.execSQL(updateQuery);
      }
    }
  }
}
