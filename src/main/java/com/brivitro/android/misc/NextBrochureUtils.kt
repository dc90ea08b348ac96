/*
 * Provides the page size, a position lookup and a page-to-limit conversion for next-brochure
 * paging. It also has checks that read next-brochure switches from runtime toggles.
 */
package com.brivitro.android.misc

import com.brivitro.android.entity.Brochure
import com.brivitro.android.entity.OfferList
import com.brivitro.android.feature.RuntimeToggles
import com.brivitro.android.http.ApiUtils

object NextBrochureUtils {

    @JvmStatic
    val itemsInOnePage = 6

    /**
     * Searches linearly by id and returns the index of the first match, or -1 when absent;
     * calculatePage ignores a negative position.
     */
    @JvmStatic
    fun getBrochurePosition(b: Brochure, offers: OfferList): Int {
        var i = 0
        for (offer in offers) {
            if (offer.id == b.id) {
                return i
            }
            i++
        }
        return -1
    }

    @JvmStatic
    fun hasNextButton(runtimeToggles: RuntimeToggles) =
        runtimeToggles.hasNextButton()

    /**
     * A/b test to hide next brochure
     */
    @JvmStatic
    fun hasNextBrochure(runtimeToggles: RuntimeToggles) = runtimeToggles.abHasNextBrochure.equals(
        RuntimeToggles.NextBrochure.DISABLED.value
    ).not()

    @JvmStatic
    fun hasNextSwipe(runtimeToggles: RuntimeToggles) = runtimeToggles.hasNextSwipe()

    /**
     * Passes page * itemsInOnePage and itemsInOnePage, so page 2 gives 12 and 6.
     */
    @JvmStatic
    fun getLimit(page: Int) =
        ApiUtils.getLimit(
            page * itemsInOnePage,
            itemsInOnePage
        )
}
