/*
 * Reports a product clickout from an offer collection through the given Tracker, as two events in
 * a fixed order: first a brochure page clickout, then a user app event carrying the item id and
 * name, the brochure id and the company id.
 */
package com.brivitro.android.offer_collection

import com.brivitro.android.entity.Product
import com.brivitro.android.tracking.Tracker

class ProductTracker(val tracker: Tracker) {

    fun trackModuleProductClickout(block: Int, url: String, product: Product, brochureId: Long, companyId: Long) {
        trackBrochurePageClickout(block, url, brochureId)
        trackClickoutClick(product, brochureId, companyId)
    }

    private fun trackClickoutClick(product: Product, brochureId: Long, companyId: Long) {
        tracker.userAppEvent(
            tracker.ID_OFFER_COLLECTION_CLICKOUT_CLICK,
            tracker.PROPERTY_OFFER_COLLECTION_ITEM_ID, product.id,
            tracker.PROPERTY_OFFER_COLLECTION_ITEM_NAME, product.title,
            tracker.PROPERTY_BROCHURE_ID, brochureId,
            tracker.PROPERTY_COMPANY_ID, companyId
        )
    }

    private fun trackBrochurePageClickout(block: Int, url: String, brochureId: Long) {
        // The block index arrives zero-based and is passed on one-based, so block 0 is sent as 1.
        tracker.brochurePageClickout(brochureId, block + 1, url)
    }
}
