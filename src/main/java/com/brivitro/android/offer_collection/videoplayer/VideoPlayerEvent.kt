/*
 * Pairs a video player with an integer state code for one event.
 */
package com.brivitro.android.offer_collection.videoplayer

data class VideoPlayerEvent(val data: VideoPlayer, val state: Int)
