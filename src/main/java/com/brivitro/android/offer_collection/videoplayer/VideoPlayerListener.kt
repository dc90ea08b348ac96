/*
 * Callback that receives a paused player's map key.
 */
package com.brivitro.android.offer_collection.videoplayer

interface VideoPlayerListener {
    fun onVideoPaused(videoPosition: String?)
}
