/*
 * Holds language and country-name constants, and builds the locales used for prices and a country
 * name for use in sentences.
 */
package com.brivitro.android.misc

import java.util.Locale

object LocaleUtils {
    const val ALTERNATIVE_COUNTRY_NAME_POLAND = "Polsce"
    const val COUNTRY_NAME_POLAND = "Polska"
    const val DE_AT = "de-AT"
    const val DE = "de"
    const val EN = "en"

    @JvmStatic
    @JvmOverloads
    fun getPriceLocale(language: String = DE): Locale = Locale(language, "BG")

    /**
     * Only the exact name Polska is swapped for Polsce; any other name passes through unchanged.
     */
    @JvmStatic
    fun getPluralCountry(settings: Settings) = Utils.getCountryName(settings)
        .let { if (it == COUNTRY_NAME_POLAND) ALTERNATIVE_COUNTRY_NAME_POLAND else it }
}
