/*
 * Broadcasts video player events through one process-wide PublishSubject. Subscribers get only
 * events emitted after they subscribe.
 */
package com.brivitro.android.offer_collection.videoplayer

import io.reactivex.subjects.PublishSubject

object VideoPlayerEventEmitter {
    val event: PublishSubject<VideoPlayerEvent> = PublishSubject.create()

    fun emit(event: VideoPlayerEvent) {
        this.event.onNext(event)
    }
}
