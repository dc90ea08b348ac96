/*
 * Event types that the offer collection emitter can publish.
 */
package com.brivitro.android.offer_collection

enum class OfferCollectionEvent {
    MODULE_LIST_SETUP_COMPLETED
}
