package com.brivitro.android.offer_collection

import io.reactivex.subjects.PublishSubject

/**
 * This emitter informs about offer collection ui events.
 */
object OfferCollectionEventEmitter {
    val event: PublishSubject<OfferCollectionEvent> = PublishSubject.create()

    fun publishEvent(event: OfferCollectionEvent) {
        // PublishSubject keeps no history, so subscribers that attach after this call never see
        // the event.
        this.event.onNext(event)
    }
}
