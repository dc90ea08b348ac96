/*
 * Pauses video players held in a map keyed by strings from getVideoPosition. It can pause every
 * active player, or pause them when a playing video's block or banner has left the screen. The
 * block check walks the outer list's visible children and finds the BlockViewHolder whose
 * blockNumber matches the event. It then hands that holder's inner module list to the module
 * check, which pauses unless a visible InBrochureVideoBannerModule matches the event's banner
 * position. Each pause clears the ready flag, pauses the video, notifies the optional listener
 * with the key and then marks the player as currently paused.
 */
package com.brivitro.android.offer_collection.videoplayer

import androidx.recyclerview.widget.RecyclerView

import com.google.android.exoplayer2.Player
import com.brivitro.android.entity.Brochure
import com.brivitro.android.offer_collection.BlocksAdapter
import com.brivitro.android.offer_collection.ModulesAdapter

import timber.log.Timber

object VideoPlayerUtils {
    const val VIDEO_START_POSITION_FOR_TRACK = 0L

    /**
     * Process-wide values kept in this singleton, open to reading and writing by any caller.
     */
    var volume = 0f
    var isMuted: Boolean = true

    /**
     * A null or empty map returns at once. Otherwise every entry whose player exists and is
     * playing, loading or buffering is paused, so one call can pause several players.
     */
    fun pauseCurrentlyPlayingVideo(players: Map<String, VideoPlayer>?, videoPlayerListener: VideoPlayerListener? = null) {
        if (players == null) return
        if (players.isEmpty()) return

        for (entry in players) {
            val entryKey = entry.key
            val videoPlayer = entry.value
            val exoPlayer = videoPlayer.player
            val hasExoPlayer = exoPlayer != null
            val isPlaying = exoPlayer?.isPlaying
            val isLoading = exoPlayer?.isLoading
            val playBackState = exoPlayer?.playbackState
            // With no ExoPlayer the state is null and this is false. hasExoPlayer also guards the
            // condition below.
            val isBuffering = playBackState == Player.STATE_BUFFERING

            if (hasExoPlayer && (isPlaying == true || isLoading == true || isBuffering)) {
                pause(entryKey, players, videoPlayerListener)
            }
        }
    }

    /**
     * Looks the player up again by key, and a missing key does nothing.
     */
    private fun pause(videoBannerKey: String, players: Map<String, VideoPlayer>, videoPlayerListener: VideoPlayerListener? = null) {
        val pausedVideoPlayer = players[videoBannerKey]

        when {
            pausedVideoPlayer != null -> {
                pausedVideoPlayer.setReadyToPlay(false)
                pausedVideoPlayer.pauseVideo()

                videoPlayerListener?.onVideoPaused(videoBannerKey)

                pausedVideoPlayer.setCurrentlyPaused(true)
            }
            else -> return
        }
    }

    /**
     * Returns early unless the event's player exists and is playing. pause stays true when no
     * visible child is a BlockViewHolder with the event's block number, for example when that
     * block has scrolled off screen. In that case every active player in the map is paused.
     */
    fun checkForPlayingVideoOutOfViewPortBlockAdapter(event: VideoPlayerEvent, blocks: RecyclerView, players: Map<String, VideoPlayer>?, videoPlayerListener: VideoPlayerListener? = null) {
        val data = event.data
        if (data.player == null) return
        if (!data.player!!.isPlaying) return

        var pause = true

        val childCount = blocks.childCount
        if (childCount > 0) {
            var i = 0
            do {
                // The index goes up here, before any continue. A continue in a do-while jumps to
                // the condition, so this keeps the loop moving forward.
                val child = blocks.getChildAt(i++)
                val viewHolder = blocks.getChildViewHolder(child)

                if (viewHolder !is BlocksAdapter.BlockViewHolder) continue
                val adapter = viewHolder.modules

                if (event.data.block != viewHolder.blockNumber) {
                    Timber.d("${TAG} event.data.block${event.data.block}viewHolder.blockNumber${viewHolder.blockNumber}")
                    continue
                }

                Timber.d("${TAG} event.data.block${event.data.block}viewHolder.blockNumber${viewHolder.blockNumber}")

                // The module check pauses on its own when no video banner is visible
                checkForPlayingVideoOutOfViewportModule(adapter, event.data, viewHolder.blockNumber, players, videoPlayerListener)
                // Once a matching block is found, the module check decides whether to pause. The
                // listener is passed on to it, so it is notified from that path too.
                pause = false
            } while (i < childCount)
        }

        if (pause) {
            Timber.d("${TAG} pausing because playing video block is out of viewport.")
            pauseCurrentlyPlayingVideo(players, videoPlayerListener)
        }
    }

    /**
     * This reads adapter.modules by the adapter position of each visible child.
     */
    private fun checkForPlayingVideoOutOfViewportModule(recycleViewModule: RecyclerView, eventData: VideoPlayer, currentVisibleBlockNumber: Int, players: Map<String, VideoPlayer>?, videoPlayerListener: VideoPlayerListener? = null): Boolean {
        // Returns true when a visible module is the event's video banner. False means every active
        // player in the map has just been paused.
        var hasVideoBannerAsChild = false
        val adapter = recycleViewModule.adapter
        val childCount = recycleViewModule.childCount

        if (childCount > 0) {
            var i = 0
            do {
                // Children that are being removed or animated can report NO_POSITION, and those
                // are skipped.
                val position = recycleViewModule.getChildAdapterPosition(recycleViewModule.getChildAt(i))
                if (adapter is ModulesAdapter && position != RecyclerView.NO_POSITION) {
                    val modelItem = adapter.modules[position]

                    // All three must match. The block comparison uses the number the caller
                    // already matched against the event.
                    if (modelItem.layoutModule is Brochure.Layout.Page.InBrochureVideoBannerModule &&
                            modelItem.bannerPosition == eventData.bannerPosition &&
                            currentVisibleBlockNumber == eventData.block) {
                        hasVideoBannerAsChild = true
                        break
                    }
                }
                i++
            } while (i < childCount)
        }

        if (!hasVideoBannerAsChild) {
            Timber.d("${TAG} pausing because no any visible child is a video banner")
            pauseCurrentlyPlayingVideo(players, videoPlayerListener)
        }

        return hasVideoBannerAsChild
    }

    /**
     * Builds the player map key by joining the two numbers with a literal dollar sign. For
     * example, block 3 and banner 2 give "3$2".
     */
    fun getVideoPosition(block: Int, bannerPosition: Int): String {
        return "$block$$bannerPosition"
    }
}
