/*
 * Keeps a per-product record in the product_interaction SQLite table of whether the product was
 * viewed and which day it is scheduled for. Products are added by id, given today's date as their
 * schedule, flagged as viewed, and deleted by id. The read methods split rows into those due
 * today, those from earlier days still unviewed, and those never scheduled. Every method takes the
 * DatabaseHelper from the caller, and each multi-row write runs in one transaction. Database
 * exceptions are logged with Timber and swallowed, so callers get no error; a read that fails
 * partway returns the rows collected so far, or an empty list.
 */
package com.brivitro.android.storage

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.provider.BaseColumns
import com.brivitro.android.product_stack.ProductInteraction
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import timber.log.Timber

object ProductIntraction : BaseColumns {

    const val TABLE = "product_interaction"
    const val COLUMN_PRODUCT_ID = "product_id"
    const val COLUMN_VIEWED = "viewed"
    const val COLUMN_SCHEDULED_FOR = "scheduled_for"
    /**
     * The single quotes are part of the constant, so it is spliced into SQL as a string literal
     * for strftime, which reduces both sides to a bare year-month-day before comparing.
     */
    private const val DATE_FORMAT = "'%Y-%m-%d'"

    /**
     * One ContentValues is reused, and each put overwrites the previous id. CONFLICT_IGNORE skips
     * a row that breaks a table constraint instead of aborting the batch. If anything throws,
     * setTransactionSuccessful is never reached, so endTransaction rolls back all inserts made so
     * far. An empty list commits an empty transaction.
     */
    fun insetProducts(databaseHelper: DatabaseHelper, productId: List<Long>) {
        val db = databaseHelper.writableDatabase
        db.beginTransaction()

        try {
            val values = ContentValues()
            productId.forEach {
                values.put(COLUMN_PRODUCT_ID, it)
                db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE)
            }

            db.setTransactionSuccessful()
        } catch (e: Exception) {
            Timber.w(e)
        } finally {
            db.endTransaction()
        }
    }

    fun getAllNotViewedProductIds(databaseHelper: DatabaseHelper): List<Long> {
        var array: ArrayList<Long> = ArrayList()
        var cursor: Cursor? = null
        val query = "SELECT product_id FROM $TABLE WHERE viewed = 0"

        try {
            val db = databaseHelper.readableDatabase
            cursor = db.rawQuery(query, null)
            // The column is looked up by name, so this method does not depend on the table's
            // column order, unlike the row readers below.
            val index = cursor.getColumnIndex(COLUMN_PRODUCT_ID)
            while (cursor.moveToNext()) {
                array.add(cursor.getLong(index))
            }
        }
        catch (e: Exception) {
            Timber.w(e)
        }
        finally {
            cursor?.close()
        }

        return array
    }

    fun deleteProducts(databaseHelper: DatabaseHelper, productIds: List<Long>) {
        val db = databaseHelper.writableDatabase
        db.beginTransaction()

        try {
            productIds.forEach {
                // The id is placed straight into the where clause. All ids share the transaction,
                // so a failure rolls back every delete.
                db.delete(TABLE, "$COLUMN_PRODUCT_ID=$it", null)
            }
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            Timber.w(e)
        } finally {
            db.endTransaction()
        }
    }

    /**
     * A stored scheduled_for that also carries a time of day still matches, because strftime cuts
     * it down to the date part.
     */
    fun getAllTodayProduct(databaseHelper: DatabaseHelper): List<ProductInteraction> {
        val array: ArrayList<ProductInteraction> = ArrayList()
        var cursor: Cursor? = null
        val dateTime = getDateTime()

        val query = "SELECT *  FROM $TABLE WHERE strftime($DATE_FORMAT, $COLUMN_SCHEDULED_FOR) = strftime($DATE_FORMAT, '$dateTime')"

        try {
            val db = databaseHelper.readableDatabase
            cursor = db.rawQuery(query, null)
            while (cursor.moveToNext()) {
                // Columns are read by position 1 to 3 of SELECT *, so this mapping depends on the
                // table's column order.
                val productIntraction = ProductInteraction(
                    cursor.getLong(1),
                    cursor.getString(2),
                    cursor.getInt(3)
                )
                array.add(productIntraction)
            }
        } catch (e: Exception) {
            Timber.w(e)
        } finally {
            cursor?.close()
        }

        return array
    }

    /**
     * Returns rows scheduled on an earlier day that are still unviewed. The comparison is a string
     * comparison of year-month-day text, which sorts in date order.
     */
    fun getAllLastScheduledProduct(databaseHelper: DatabaseHelper): List<ProductInteraction> {
        val array: ArrayList<ProductInteraction> = ArrayList()
        var cursor: Cursor? = null
        val dateTime = getDateTime()
        val query =
            "SELECT *  FROM $TABLE WHERE strftime($DATE_FORMAT, $COLUMN_SCHEDULED_FOR) < strftime($DATE_FORMAT, '$dateTime') AND $COLUMN_VIEWED = 0"

        try {
            val db = databaseHelper.readableDatabase
            cursor = db.rawQuery(query, null)
            while (cursor.moveToNext()) {
                val productIntraction = ProductInteraction(
                    cursor.getLong(1),
                    cursor.getString(2),
                    cursor.getInt(3)
                )
                array.add(productIntraction)
            }
        } catch (e: Exception) {
            Timber.w(e)
        } finally {
            cursor?.close()
        }

        return array
    }

    /**
     * A row that was never given a date by scheduleDataForToday but is already viewed is not
     * returned.
     */
    fun getProductsNotScheduledYet(databaseHelper: DatabaseHelper): List<ProductInteraction> {
        val array: ArrayList<ProductInteraction> = ArrayList()
        var cursor: Cursor? = null
        val query =
            "SELECT *  FROM $TABLE WHERE $COLUMN_SCHEDULED_FOR IS NULL  AND $COLUMN_VIEWED = 0"

        try {
            val db = databaseHelper.readableDatabase
            cursor = db.rawQuery(query, null)
            while (cursor.moveToNext()) {

                val productIntraction = ProductInteraction(
                    cursor.getLong(1),
                    cursor.getString(2),
                    cursor.getInt(3)
                )
                array.add(productIntraction)
            }
        } catch (e: Exception) {
            Timber.w(e)
        } finally {
            cursor?.close()
        }

        return array
    }

    /**
     * Every listed id gets the same date string, bound as an argument. An id with no row updates
     * nothing and raises no error.
     */
    fun scheduleDataForToday(databaseHelper: DatabaseHelper, productIds: List<Long>) {
        val db = databaseHelper.writableDatabase
        db.beginTransaction()

        try {
            val dateTime = getDateTime()
            val values = ContentValues()
            values.put(COLUMN_SCHEDULED_FOR, dateTime)

            productIds.forEach {
                db.update(TABLE, values, "$COLUMN_PRODUCT_ID = ?", arrayOf(it.toString()))
            }

            db.setTransactionSuccessful()
        } catch (e: Exception) {
            Timber.w(e)
        } finally {
            db.endTransaction()
        }
    }

    /**
     * There is no transaction for this single update. Setting viewed to 1 removes the product from
     * the not-viewed, earlier-day and unscheduled reads.
     */
    fun productViewed(databaseHelper: DatabaseHelper, productId: Long) {
        try {
            val db = databaseHelper.writableDatabase
            val values = ContentValues()
            values.put(COLUMN_VIEWED, 1)

            db.update(TABLE, values, "$COLUMN_PRODUCT_ID = ?", arrayOf(productId.toString()))
        } catch (e: Exception) {
            Timber.w(e)
        }
    }

    /**
     * The date is formatted in the device's default time zone, so "today" follows local midnight.
     * Locale.US keeps the digits ASCII, so the string matches SQLite's date text.
     */
    private fun getDateTime(): String {
        val date = Date()
        val dateFormat = SimpleDateFormat(
            "yyyy-MM-dd", Locale.US
        )
        val dateDate = Date(date.time)
        Timber.d("Date  %s", dateFormat.format(dateDate))

        return dateFormat.format(dateDate)
    }
}
