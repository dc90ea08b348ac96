/*
 * Helpers over an OfferCollection: one strips null modules and product-less items in place, and
 * two return the id of the first or last product found, or 0 when none is found.
 */
package com.brivitro.android.offer_collection

object OfferCollectionUtils {

    /**
     * Changes the given collection in place and returns the same instance, or null for null input;
     * null or empty module and item lists are left as they are.
     */
    fun filterNullProducts(oc: OfferCollection?): OfferCollection? {
        oc?.let {
            for ((iB, block)  in oc.blocks.withIndex()) {
                // filter module list
                block.modules?.let { mList ->
                    if (mList.isNotEmpty()) {
                        oc.blocks[iB].modules = ArrayList(mList.filterNotNull())
                        for ((iM, module)  in oc.blocks[iB].modules.withIndex()) {
                            // filter items
                            module.items?.let { iList ->
                                if (iList.isNotEmpty()) {
                                    oc.blocks[iB].modules[iM].items = ArrayList(iList.filter { it.product != null })
                                }
                            }
                        }
                    }
                }
            }
        }
        return oc
    }

    fun findLastProductId(modules: List<OfferCollection.Block.Module>): Long {
        // Only the last module with items is searched. With modules [A holding product 5, B whose
        // items all lack a product], the result is 0, not 5.
        return modules.lastOrNull { !it.items.isNullOrEmpty() }?.items?.lastOrNull { it.product != null }?.product?.id ?: 0
    }

    fun findFirstProductId(modules: List<OfferCollection.Block.Module>): Long {
        return modules.firstOrNull { !it.items.isNullOrEmpty() }?.items?.firstOrNull { it.product != null }?.product?.id ?: 0
    }
}
