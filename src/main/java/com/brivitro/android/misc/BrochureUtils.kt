/*
 * Picks a brochure's display title, falling back through company, store and brochure titles to an
 * empty string.
 */
package com.brivitro.android.misc

import com.brivitro.android.entity.Brochure

object BrochureUtils {

    private fun isManufacturerCase(brochure: Brochure) =
        brochure.company?.id != brochure.store?.company?.id

    private fun brochureCompanyTitle(brochure: Brochure) = brochure.company?.title

    /**
     * When the company differs from the store's company, the company title comes first; otherwise
     * the order is store title, then company title, then brochure title.
     */
    fun brochureTitle(brochure: Brochure): String =
        (if (isManufacturerCase(brochure)) brochureCompanyTitle(brochure) else null)
            ?: brochure.store?.title ?: brochureCompanyTitle(brochure) ?: brochure.title ?: ""

}
