/*
 * Holds the top-deal section's on/off flag, list position and presenter, and answers which
 * positions hold or follow that section.
 */
package com.brivitro.android.activity.startscreen

import com.brivitro.android.R

data class TopDealSectionSettings(
        val isTopDealSectionEnabled: Boolean,
        val topDealSectionPosition: Int,
        val topDealSectionPresenter: TopDealSectionPresenter
){
    fun isTopDealSectionPosition(position: Int) = position == topDealSectionPosition && isTopDealSectionEnabled
    /**
     * Also true for every later position when enabled: with position 3, positions 4 and up return
     * true.
     */
    fun isTopDealSectionDisplayed(position: Int) = isTopDealSectionEnabled && position > topDealSectionPosition
    fun getTopDealSectionLayout() = R.layout.top_deal_section
    val minimumItems = 5
    val maximumItems = 8
}
