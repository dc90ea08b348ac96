package com.brivitro.android.offer_collection.videoplayer

object VideoPlayerEventType {

    // Signals that the video started playing from the beginning
    const val PLAYING_STARTED_FROM_BEGINNING = 0x100
}
