/*
 * Classifies a brochure by its validFrom and validTo dates, measured against the current time,
 * into a badge type. It then maps that type to a tracker tag name, color resources, and a
 * remaining-time text. brochureBadgeType tests its rules in a fixed order, and the first match
 * wins. Cases that reach the end are split by brochureValidDays into long-period and short-period
 * rule sets. checkToShowNewTimeFormat and timeFormatValue decide whether and how to show the time
 * left. Each call reads Date() itself, so results change with the clock.
 */
package com.brivitro.android.misc

import android.content.Context

import com.brivitro.android.R
import com.brivitro.android.entity.Brochure
import com.brivitro.android.misc.BrochureBadgeType.*
import com.brivitro.android.misc.DateTimeUtils.getDifferenceInDays
import com.brivitro.android.misc.DateTimeUtils.getDifferenceInHours
import com.brivitro.android.misc.DateTimeUtils.getDifferenceInHoursDouble
import com.brivitro.android.tracking.Tracker

import java.util.Date

object TaggedBrochureUtils {

    /**
     * Largest day difference to validTo for which checkToShowNewTimeFormat still returns true.
     */
    private const val TIME_FORMAT_MAX_DAYS_COUNT = 30

    fun getBrochureTackerTagName(
        brochureBadgeType: BrochureBadgeType,
        tracker: Tracker
    ): String {
        // Any badge without a tracker tag, such as VOID, maps to an empty string.
        return when (brochureBadgeType) {
            LAST_CHANCE -> tracker.BROCHURE_TAG_LAST_CHANCE
            EXPIRING_SOON -> tracker.BROCHURE_TAG_EXPIRING_SOON
            NEW -> tracker.BROCHURE_TAG_NEW
            SOON -> tracker.BROCHURE_TAG_SOON
            else -> ""
        }
    }

    fun brochureBadgeType(brochure: Brochure): BrochureBadgeType {
        val validFrom = brochure.validFrom
        val validTo = brochure.validTo
        val now = Date()

        // Order matters. A brochure that has not started is SOON before expiry is checked, and an
        // expired one becomes VOID before any NEW test.
        return when {
            validFrom == null && validTo == null -> VOID

            checkAvailableSoon(validFrom, now) -> SOON

            checkExpired(validTo, now) -> VOID

            // After the branches above, a null validFrom means only validTo is set and is not
            // past; such brochures get no badge.
            validFrom == null -> VOID

            checkBrochureHasNoExpiry(validFrom, validTo) -> {
                badgeTypeForBrochureWithNoExpiry(validFrom, now)
            }

            // In this and the next branch both dates are set. A value of 5 or more uses the long
            // rules, 0 to 4 the short rules, and a negative value falls through to VOID.
            brochureValidDays(validFrom, validTo) >= 5 -> {
                badgeTypeForBrochureValidForLongPeriod(validFrom, validTo, now)
            }

            brochureValidDays(validFrom, validTo) >= 0 &&
                    brochureValidDays(validFrom, validTo) <= 4 -> {
                badgeTypeForBrochureValidForShortPeriod(validFrom, validTo, now)
            }

            else -> VOID
        }
    }

    private fun badgeTypeForBrochureValidForLongPeriod(
        validFrom: Date,
        validTo: Date?,
        now: Date
    ) = when {
        // Here NEW is tested first, so a brochure within its first two days is never marked as
        // ending.
        checkBrochureUnderTwoDays(validFrom, now) -> NEW
        // Example: 30 hours left gives EXPIRING_SOON, 24 or fewer gives LAST_CHANCE, and 49 or
        // more gives VOID.
        brochureRemainingValidityHours(validTo, now) in 25..48 -> {
            EXPIRING_SOON
        }
        brochureRemainingValidityHours(validTo, now) <= 24 -> LAST_CHANCE
        else -> VOID
    }

    private fun badgeTypeForBrochureWithNoExpiry(
        validFrom: Date,
        now: Date
    ) = when {
        checkBrochureUnderTwoDays(validFrom, now) -> NEW
        else -> VOID
    }

    private fun badgeTypeForBrochureValidForShortPeriod(
        validFrom: Date,
        validTo: Date?,
        now: Date
    ) = when {
        // For short brochures the order is reversed: LAST_CHANCE wins over NEW. NEW also needs a
        // day difference of at most 1 rather than 2.
        brochureRemainingValidityHours(validTo, now) <= 24 -> LAST_CHANCE
        getDifferenceInDays(validFrom, now) <= 1 -> NEW
        else -> VOID
    }

    private fun brochureRemainingValidityHours(validTo: Date?, now: Date): Int {
        // A missing validTo counts as 0 hours left, which the <= 24 tests would read as
        // LAST_CHANCE.
        return if (validTo == null) {
            0
        } else {
            getDifferenceInHours(validTo, now)
        }
    }

    private fun brochureValidDays(validFrom: Date?, validTo: Date?): Int {
        return if (validFrom == null || validTo == null) {
            0
        } else {
            getDifferenceInDays(validFrom, validTo)
        }
    }

    private fun checkAvailableSoon(validFrom: Date?, now: Date): Boolean {
        // True only when the start lies strictly after the current time.
        return validFrom != null && validFrom.after(now)
    }

    private fun checkExpired(validTo: Date?, now: Date): Boolean {
        return validTo != null && validTo.before(now)
    }

    private fun checkBrochureHasNoExpiry(validFrom: Date?, validTo: Date?): Boolean {
        return validFrom != null && validTo == null
    }

    private fun checkBrochureUnderTwoDays(validFrom: Date?, now: Date): Boolean {
        return if (validFrom == null) {
            false
        } else {
            getDifferenceInDays(validFrom, now).toInt() <= 2
        }
    }

    /**
     * Badge colors and time-format colors are separate palettes. VOID and any other type fall back
     * to dark grey in both.
     */
    fun badgeColor(badge: BrochureBadgeType) = when (badge) {
        EXPIRING_SOON -> R.color.brochure_tag_orange
        SOON -> R.color.brochure_tag_blue
        LAST_CHANCE -> R.color.brochure_tag_red
        NEW -> R.color.brochure_tag_green
        else -> R.color.grey_dark
    }

    fun timeFormatColor(badge: BrochureBadgeType) = when (badge) {
        EXPIRING_SOON -> R.color.brochure_validity_dark_orange
        SOON -> R.color.brochure_validity_dark_blue
        LAST_CHANCE -> R.color.brochure_validity_red
        NEW -> R.color.brochure_validity_dark_green
        else -> R.color.grey_dark
    }

    fun checkToShowNewTimeFormat(brochure: Brochure): Boolean {
        val validFrom = brochure.validFrom
        val validTo = brochure.validTo
        val now = Date()

        // Each branch before else returns whenever validTo is null, so the validTo!! in the else
        // never throws.
        when {
            validFrom == null && validTo == null -> return false

            checkExpired(validTo, now) -> return false

            checkAvailableSoon(validFrom, now) -> return false

            checkBrochureHasNoExpiry(validFrom, validTo) -> return false

            else -> return getDifferenceInDays(validTo!!, now) <= TIME_FORMAT_MAX_DAYS_COUNT
        }
    }

    fun timeFormatValue(brochure: Brochure, context: Context): String {
        // A brochure without validTo gets an empty string.
        val brochureValidTo = brochure.validTo ?: return ""

        val nowDate = Date()
        val hours = getDifferenceInHoursDouble(brochureValidTo, nowDate)

        return when {
            // Example: 0.5 or exactly 1.0 hours gives the under-an-hour text. 5.7 hours gives 5
            // hours, and 50 hours gives 2 days; counts are truncated.
            hours <= 1 -> {
                context.resources.getString(R.string.brochure_expiry_less_than_hour)
            }
            hours < 24 -> {
                val hoursCount = hours.toInt()

                context.resources.getQuantityString(
                    R.plurals.brochure_expiry_hours,
                    hoursCount,
                    hoursCount
                )
            }
            // The three branches cover every number, so else is reached only for NaN.
            hours >= 24 -> {
                val daysCount = (hours / 24).toInt()

                context.resources.getQuantityString(
                    R.plurals.brochure_expiry_days,
                    daysCount,
                    daysCount
                )
            }
            else -> ""
        }
    }

}
