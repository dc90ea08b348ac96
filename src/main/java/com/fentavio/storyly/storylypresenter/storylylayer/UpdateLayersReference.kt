/*
 * Applies a layer update to a LayerPresenter: it fades out and unregisters removed layers, then
 * builds one view per incoming StorylyLayerItem by matching its layer type. The update is reached
 * through a Kotlin function reference bound to the presenter, so calling invoke runs against that
 * presenter's layerMap, layers, theme, story group and callbacks. Each new view is put in layerMap
 * under its layerId and added to layers, then given the presenter's callbacks, and then bound.
 * Loading is reported back through onLayerLoad, which calls refreshView. Ad, image and video
 * layers also report readiness through onLayerReadyAd, and image, emoji and video layers report
 * failure through failView.
 */
package com.fentavio.storyly.storylypresenter.storylylayer

import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.util.TypedValue
import com.fentavio.storyly.data.ActionLayer
import com.fentavio.storyly.data.AdLayer
import com.fentavio.storyly.data.ColorWrapper
import com.fentavio.storyly.data.EmojiLayer
import com.fentavio.storyly.data.ImageLayer
import com.fentavio.storyly.data.InteractionLayer
import com.fentavio.storyly.data.PollLayer
import com.fentavio.storyly.data.ProductLayer
import com.fentavio.storyly.data.QuizLayer
import com.fentavio.storyly.data.ReactionLayer
import com.fentavio.storyly.data.StoryItemLayer
import com.fentavio.storyly.data.StorylyLayerItem
import com.fentavio.storyly.data.StorylyVodLayer
import com.fentavio.storyly.data.SwipeLayer
import com.fentavio.storyly.data.TextLayerItem
import com.fentavio.storyly.data.VideoLayer
import com.fentavio.storyly.util.setTextStyle
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Function reference of arity 2 bound to a receiver and naming LayerPresenter.updateLayers with
 * its JVM descriptor (two Lists, void result), so it can be passed wherever a two-list callback is
 * expected.
 */
class UpdateLayersReference(
    receiver: Any?
) : FunctionReferenceImpl(
    2,
    receiver,
    LayerPresenter::class.java,
    "updateLayers",
    "updateLayers(Ljava/util/List;Ljava/util/List;)V",
    0
), Function2<List<StorylyLayerItem>, List<StorylyLayerItem>, Unit> {
    /**
     * The removed layers are handled first, so their ids are gone from layerMap before new layers
     * with the same id are created.
     */
    override fun invoke(
        storylyLayerItems: List<StorylyLayerItem>,
        removedItems: List<StorylyLayerItem>
    ) {
        // The receiver is cast on every call, so a receiver that is not a LayerPresenter makes the
        // cast throw before anything runs.
        with(this.receiver as LayerPresenter) {
            // Clear removed layers
            removedItems.forEach {
                // Only ids that are still in layerMap get animated. Each one fades to alpha 0 over
                // 400 ms, and LayerFadeOutListener is given the view and the presenter.
                layerMap[it.layerId]?.let { removedLayer ->
                    removedLayer.animate()
                        .alpha(0f)
                        .setDuration(400L)
                        .setListener(LayerFadeOutListener(removedLayer, this))
                }
                // The entry is removed right away, not when the fade ends, so any later lookup of
                // that id already misses while the view is still fading.
                layerMap.remove(it.layerId)
            }
            // Reset pending load counters
            if (isLoading) {
                // Both counters start at the full number of incoming items. For example, 3 items
                // set pendingCount and pendingAdCount to 3 each, even if some items are later
                // skipped or produce no ad.
                pendingCount = AtomicInteger(storylyLayerItems.size)
                pendingAdCount = AtomicInteger(storylyLayerItems.size)
            }
            // Create/Update StorylyLayerItems
            for (item in storylyLayerItems) {
                // Checked before every item, so a reset seen partway through stops creation and
                // clears content on every layer still in layerMap, including ones created earlier
                // in this same pass.
                if (isReset) {
                    layerMap.values.forEach { layer ->
                        layer.clearContent()
                    }
                    // Returns from invoke itself, not just the loop, so no item after this point
                    // is built.
                    return
                }
                // No branch matches a layer type outside these cases, so such an item creates no
                // view and is silently skipped.
                when (item.layer) {
                    is SwipeLayer -> {
                        // Every branch registers its view in layerMap and layers before binding,
                        // so the view is already tracked if binding triggers onLayerLoad at once.
                        // A repeated layerId replaces the earlier map entry.
                        val swipeLayer = SwipeActionLayer(context, theme)
                        layerMap[item.layerId] = swipeLayer
                        layers.add(swipeLayer)

                        // onLayerLoad is not fired by binding here. It is called by hand at the
                        // end, after the button and arrow are styled.
                        swipeLayer.onLayerLoad = { refreshView(swipeLayer) }

                        val swipeTextLayer = item.layer as? SwipeLayer
                        swipeTextLayer?.let { layer ->
                            swipeLayer.storylyLayerItem = item
                            swipeLayer.actionButton.apply {
                                typeface = theme.typeface
                                setTextStyle(layer.isBold, layer.isItalic)
                                setTextColor(layer.textColor.color)
                                text = layer.text
                            }
                            swipeLayer.arrowImageView.apply {
                                setColorFilter(layer.arrowColor.color)
                            }
                            // Fires refreshView only after text, typeface, style and colours are
                            // all applied.
                            swipeLayer.onLayerLoad()
                        }
                    }
                    is ActionLayer -> {
                        val actions = ActionLayerView(context, theme).apply {
                            layerMap[item.layerId] = this
                            layers.add(this)

                            // The presenter's handler is read once here, so later changes to the
                            // presenter's handler do not reach this view.
                            onUserActionClick = this@with.getOnUserActionClick()
                            onLayerLoad = { refreshView(this) }
                            bindLayerItem(item)
                        }
                    }
                    is TextLayerItem -> {
                        val textView = TextLayer(context, theme).apply {
                            layerMap[item.layerId] = this
                            layers.add(this)

                            onLayerLoad = { refreshView(this) }
                            bind(item)
                        }
                    }
                    is EmojiLayer -> {
                        val emojiView = LayerItemListener(context).apply {
                            layerMap[item.layerId] = this
                            layers.add(this)

                            onLayerLoad = { refreshView(this) }
                            // A failed emoji load goes to failView, which is separate from the
                            // refreshView used on success.
                            onLayerLoadFail = { failView() }
                            onUserReaction = this@with.getOnUserReaction()
                            bindLayerItem(item)
                        }
                    }
                    is ImageLayer -> {
                        // Unlike the story-item and video branches, the image view accepts the
                        // presenter's storyGroup as it is, without skipping when it is null.
                        val imageView = PresenterItemListener(context, storyGroup).apply {
                            layerMap[item.layerId] = this
                            layers.add(this)

                            onLayerLoad = { refreshView(this) }
                            // Image readiness goes through onLayerReadyAd, the same path used by
                            // video and ad layers.
                            onImageReady = { onLayerReadyAd(this) }
                            onLayerLoadFail = { failView() }
                            onUserActionClick = this@with.getOnUserActionClick()
                            bindLayerItem(item)
                        }
                    }
                    is QuizLayer -> {
                        val quizView = QuizLayerView(context, theme).apply {
                            layerMap[item.layerId] = this
                            layers.add(this)

                            onUserReaction = this@with.getOnUserReaction()
                            onLayerLoad = { refreshView(this) }
                            (item.layer as? QuizLayer)?.let { layer ->
                                storylyLayer = layer
                                storylyLayerItem = item

                                // The outer frame and both buttons are made transparent, so only
                                // backgroundView shows the quiz background colour.
                                frame?.setBackgroundColor(Color.TRANSPARENT)
                                backgroundView.setBackgroundColor(storylyLayer.background.color)

                                button2.setBackgroundColor(Color.TRANSPARENT)
                                button1.setBackgroundColor(Color.TRANSPARENT)

                                questionText.setTextColor(
                                    (storylyLayer.textColor ?: run {
                                        // Used only when textColor is null. The colorScheme "Dark"
                                        // gives black text and any other value, including null,
                                        // gives white.
                                        when (storylyLayer.colorScheme) {
                                            "Dark" -> ColorWrapper(Color.parseColor("#000000"))
                                            else -> ColorWrapper(Color.parseColor("#FFFFFF"))
                                        }
                                    }).color
                                )
                                questionText.text = storylyLayer.text
                                questionText.setTextSize(
                                    TypedValue.COMPLEX_UNIT_DIP,
                                    textSizes[storylyLayer.textSizeIndex].toFloat()
                                )
                                questionText.typeface = theme.typeface
                                questionText.setTextStyle(storylyLayer.isBold, storylyLayer.isItalic)

                                button1.typeface = theme.typeface
                                button1.setTextStyle(storylyLayer.isButtonBold, storylyLayer.buttonStyle)
                                button2.typeface = theme.typeface
                                button2.setTextStyle(storylyLayer.isButtonBold, storylyLayer.buttonStyle)
                                // With the pivot at the top-left corner, the rotation turns the
                                // quiz around that corner and not around its centre.
                                pivotX = 0f
                                pivotY = 0f
                                rotation = storylyLayer.rotation

                                // Calls the callback set above, which refreshes the presenter for
                                // this view.
                                onLayerLoad()
                            }
                        }
                    }
                    is ProductLayer -> {
                        val productView = ProductLayerView(context, theme).apply {
                            layerMap[item.layerId] = this
                            layers.add(this)

                            onLayerLoad = { refreshView(this) }
                            onUserReaction = this@with.getOnUserReaction()
                            (item.layer as? ProductLayer)?.let {
                                storylyLayer = it
                                storylyLayerItem = item
                                textView.text = storylyLayer.text
                                pivotX = 0f
                                pivotY = 0f
                                rotation = storylyLayer.rotation
                                onLayerLoad()
                            }
                        }
                    }
                    is StoryItemLayer -> {
                        // Without a story group, no view is created and the loop moves to the next
                        // item. The pending counters set above still include it.
                        val storyGroup = storyGroup ?: continue
                        val storyItemView = StoryItemLayerView(context, storylyItem, storyGroup.index, theme).apply {
                            layerMap[item.layerId] = this
                            layers.add(this)

                            onLayerLoad = { refreshView(this) }
                            onUserReaction = this@with.getOnUserReaction()
                            bindLayerItem(item)
                        }
                    }
                    is InteractionLayer -> {
                        val interactionView = InteractionLayerView(context, theme).apply {
                            layerMap[item.layerId] = this
                            layers.add(this)

                            onLayerLoad = { refreshView(this) }
                            onUserReaction = this@with.getOnUserReaction()
                            // Interaction start and end go straight to the presenter's own
                            // handlers, so it can react while the user is interacting.
                            onUserInteractionStarted = this@with.onUserInteractionStarted
                            onUserInteractionEnded = this@with.onUserInteractionEnded
                            bindLayerItem(item)
                        }
                    }
                    is PollLayer -> {
                        val pollView = StoryLayerView(context, theme).apply {
                            layerMap[item.layerId] = this
                            layers.add(this)

                            onLayerLoad = { refreshView(this) }
                            onUserReaction = this@with.getOnUserReaction()
                            onUserInteractionStarted = this@with.onUserInteractionStarted
                            onUserInteractionEnded = this@with.onUserInteractionEnded
                            // A tap on the poll is handled by onLayerTap.
                            onUserTapPoint = { onLayerTap() }
                            onUserActionClick = this@with.getOnUserActionClick()
                            (item.layer as? PollLayer)?.let {
                                poll = it
                                storylyLayerItem = item
                                onLayerLoad()
                            }
                        }
                    }
                    is ReactionLayer -> {
                        val reactionView = ReactionLayerView(context, theme).apply {
                            layerMap[item.layerId] = this
                            layers.add(this)

                            onUserReaction = this@with.getOnUserReaction()
                            onLayerLoad = { refreshView(this) }
                            bindLayerItem(item)
                        }
                    }
                    is VideoLayer -> {
                        // Video views need a story group. Without one the item is skipped, as in
                        // the story-item branch.
                        val storyGroup = storyGroup ?: continue
                        val videoView = VideoLayerView(context, storylyItem, storyGroup).apply {
                            layerMap[item.layerId] = this
                            layers.add(this)
                            onLayerLoad = { refreshView(this) }
                            onLayerLoadFail = { failView() }
                            onVideoReady = { onLayerReadyAd(this) }
                            // Buffering start and end are passed on to the presenter's handlers
                            // unchanged.
                            onBufferEnd = this@with.onBufferEnd
                            onBufferStart = this@with.onBufferStart
                            bindLayerItem(item)
                        }
                    }
                    is StorylyVodLayer -> {
                        val storyGroup = storyGroup ?: continue
                        val vodView = StorylyVodLayerView(context, storylyItem, storyGroup).apply {
                            layerMap[item.layerId] = this
                            layers.add(this)
                            onLayerLoad = { refreshView(this) }
                            onLayerLoadFail = { failView() }
                            onVideoReady = { onLayerReadyAd(this) }
                            onBufferEnd = this@with.onBufferEnd
                            onBufferStart = this@with.onBufferStart
                            onTimeUpdated = this@with.onTimeUpdated
                            onCompleted = this@with.onCompleted
                            onNextClicked = this@with.onNextClick
                            onReplayClicked = this@with.onReplayClick
                            onSessionTimeUpdated = this@with.onSessionTimeUpdated

                            (item.layer as? StorylyVodLayer)?.let {
                                // If the layer is not a StorylyVodLayer, return@apply leaves the
                                // view registered with its callbacks but with no thumbnail, no
                                // player and no load.
                                storylyLayer = it
                                storylyLayerItem = item
                            } ?: return@apply

                            val thumbnailUrl: String = when (storylyLayer.thumbnailSource) {
                                // For the STORYLY source, the path is appended to baseUrl with
                                // nothing added in between. For example, base "b/" and path
                                // "t.jpg" give "b/t.jpg". Any other source uses the full URL
                                // stored on the layer.
                                StorylyVodLayer.ThumbnailSource.STORYLY -> storyGroupRef.baseUrl + storylyLayer.thumbnailPath
                                else -> storylyLayer.thumbnailUrl
                            }

                            // Preloading only fetches the thumbnail. ThumbnailListener receives
                            // the result, and the 100 ms crossfade is set on the request.
                            Glide.with(context.applicationContext).load(thumbnailUrl)
                                .transition(DrawableTransitionOptions.withCrossFade(100))
                                .listener(ThumbnailListener(this))
                                .preload()

                            // A new player is built for every VOD layer, and each view keeps its
                            // own in player.
                            player = ExoPlayer.Builder(context).build()

                            val userAgent = "Storyly/1.18.4 (Linux;Android ${Build.VERSION.RELEASE}) Player/2.16.0"
                            // HTTP requests carry the custom user agent. DefaultDataSource also
                            // lets the same factory read local and content URIs.
                            val dataSourceFactory =
                                DefaultDataSource.Factory(context, DefaultHttpDataSource.Factory().setUserAgent(userAgent))

                            val videoUrl: String = when (storylyLayer.videoSource) {
                                // The video URL is built the same way as the thumbnail URL, from
                                // baseUrl plus videoPath or from the stored full URL.
                                StorylyVodLayer.VideoSource.STORYLY -> storyGroupRef.baseUrl + storylyLayer.videoPath
                                else -> storylyLayer.videoUrl
                            }

                            // The URL is always read as HLS, so it must point to an HLS playlist.
                            val mediaSource = HlsMediaSource.Factory(dataSourceFactory)
                                .createMediaSource(MediaItem.fromUri(Uri.parse(videoUrl)))

                            player?.volume = 1f
                            player?.setMediaSource(mediaSource)
                            // The media source has to be set before prepare. The listener is added
                            // after prepare, and the texture view is attached last.
                            player?.prepare()
                            player?.addListener(VodPlayerListener(this))

                            player?.setVideoTextureView(videoTextureView)
                        }
                    }
                    is AdLayer -> {
                        val adLayerView = AdLayerView(context).apply {
                            layerMap[item.layerId] = this
                            layers.add(this)

                            onLayerLoad = { refreshView(this) }
                            onAdReady = { onLayerReadyAd(this) }
                            onUserActionClick = this@with.getOnUserActionClick()
                            (item.layer as? AdLayer)?.let { layer ->
                                storylyLayer = layer
                                storylyLayerItem = item

                                // If storylyLayer.adView is null, adView becomes null and no click
                                // handler is set.
                                adView = storylyLayer.adView?.apply {
                                    setOnActionClicked {
                                        // A click on the ad sends the whole layer item to the
                                        // action handler.
                                        onUserActionClick.invoke(item)
                                    }
                                }

                                onLayerLoad()
                                // Reports readiness at once with the value from load, converted to
                                // Int. It falls back to 7000 when adView or the result of load is
                                // null.
                                onAdReady.invoke(adView?.load()?.toInt() ?: 7000)
                            }
                        }
                    }
                }
            }
        }
    }
}
