/*
 * Tells list code which position holds the "for you" section and which positions come after it. It
 * also supplies the section's layout and a minimum offers count.
 */
package com.brivitro.android.misc

import com.brivitro.android.R

object ForYouSectionUtils {

    const val minimumOffersCount = 5

    @JvmStatic
    val forYouLayout get(): Int = R.layout.for_you_section

    /**
     * True only for positions strictly after the section; with the section at 3, positions from 4
     * up return true, and false is returned while the section is disabled.
     */
    @JvmStatic
    fun isForYouSectionDisplayed(position: Int, forYouSectionPosition: Int, isForYouSectionEnabled: Boolean) =
        isForYouSectionEnabled && position > forYouSectionPosition

    @JvmStatic
    fun isForYouSectionPosition(position: Int, forYouSectionPosition: Int, isForYouSectionEnabled: Boolean) =
        position == forYouSectionPosition && isForYouSectionEnabled

}
