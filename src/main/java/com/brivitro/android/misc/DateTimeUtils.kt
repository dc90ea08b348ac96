/*
 * Measures the absolute gap between two dates in milliseconds, hours or days. Whole-unit results
 * round up, so any partial hour or day counts as a full one.
 */
package com.brivitro.android.misc

import java.util.Date
import kotlin.math.ceil

/**
 * Date time utils
 */
object DateTimeUtils {

    private fun getDifferenceInMilliseconds(
        date1: Date?,
        date2: Date?
    ): Long {
        // A null date yields 0 rather than throwing, so every public method returns 0 when date1
        // is null.
        return if (date1 == null || date2 == null) {
            0
        } else if (date1.time > date2.time) {
            date1.time - date2.time
        } else {
            date2.time - date1.time
        }
    }

    fun getDifferenceInDays(
        date1: Date?,
        date2: Date
    ): Int {
        // Days are derived from hours that are already rounded up: 25 h 1 min gives 26 hours, and
        // ceil(26 / 24) gives 2 days.
        return ceil(
            getDifferenceInHours(date1, date2) / 24.toDouble()
        ).toInt()
    }

    fun getDifferenceInHours(
        date1: Date?,
        date2: Date
    ): Int {
        return ceil(
            getDifferenceInMilliseconds(
                date1,
                date2
            ) / (1000 * 60 * 60.toDouble())
        ).toInt()
    }

    fun getDifferenceInHoursDouble(
        date1: Date?,
        date2: Date
    ): Double {
        return getDifferenceInMilliseconds(
            date1,
            date2
        ) / (1000 * 60 * 60.toDouble())
    }
}
