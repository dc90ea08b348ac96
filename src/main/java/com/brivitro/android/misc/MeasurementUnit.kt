/*
 * Unit symbol strings for grams and kilocalories, kept as compile-time constants.
 */
package com.brivitro.android.misc

object MeasurementUnit {
    const val GRAM="g"
    const val KILO_CALORIE = "kcal"
}
