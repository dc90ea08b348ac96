/*
 * Builds display strings for product nutrition values and rating summaries using the locale the
 * caller passes in.
 */
package com.brivitro.android.product_summary

import java.util.Locale

object ProductStringFormatter {
    private const val NUTRITION_FACTS_VALUE_FORMAT = "%sg"
    private const val NUTRITION_FACTS_FIELD_FORMAT = "%s %s"
    /**
     * The locale sets the decimal separator: 4.26 with 12 ratings gives "4.3 (12)" in Locale.US
     * and "4,3 (12)" in Locale.GERMANY.
     */
    private const val RATING_DETAIL_FORMAT = "%.1f (%d)"

    fun getNutritionFacts(locale: Locale, value: String): String =
        locale.let { String.format(it, NUTRITION_FACTS_VALUE_FORMAT, value) }

    fun getNutritionFactsField(locale: Locale, value: String, unit: String): String =
        locale.let { String.format(it, NUTRITION_FACTS_FIELD_FORMAT, value, unit) }

    fun getRatingDetail(locale: Locale, rawAverage: Double, count: Int): String =
        locale.let { String.format(it, RATING_DETAIL_FORMAT, rawAverage, count) }
}
