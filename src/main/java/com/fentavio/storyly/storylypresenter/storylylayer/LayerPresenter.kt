/*
 * Holds story layers back while a story loads and then reveals them together in a FrameLayout.
 * Layer callbacks call updateLayerState, which records the highest segment while loading and
 * decrements one or both atomic pending counters depending on isAd. When the non-ad counter reads
 * zero, every layer in layers is faded in once; when the ad counter also reads zero, ad groups get
 * the action view wired in as cta, onAllLayersAdded receives maxSegment and loading ends, after
 * which layers are shown as they report. updateMetadataParts separately turns metadata time ranges
 * into progress segments, and reset returns everything to the loading state.
 */
package com.fentavio.storyly.storylypresenter.storylylayer

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.children
import com.fentavio.storyly.StoryComponent
import com.fentavio.storyly.StoryGroupType
import com.fentavio.storyly.analytics.AnalyticsEvent
import com.fentavio.storyly.analytics.AnalyticsTracker
import com.fentavio.storyly.data.Story2
import com.fentavio.storyly.data.StoryGroup2
import com.fentavio.storyly.data.StorylyLayerItem
import com.fentavio.storyly.styling.StorylyTheme
import kotlinx.serialization.json.JsonObject
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.max
import kotlin.math.min

internal class LayerPresenter(
    val context: Context,
    val layout: FrameLayout,
    val storylyTheme: StorylyTheme,
    val analytics: AnalyticsTracker?
) {
    /**
     * Read by showLayer for the impression event, so it must be assigned before any layer is shown
     * or the access throws UninitializedPropertyAccessException.
     */
    lateinit var storylyItem: Story2
    var storyGroup: StoryGroup2? = null

    /**
     * While true, layers wait in updateLayerState and segments count toward maxSegment; it turns
     * false once the ad counter reads zero after all layers were added.
     */
    var isLoading: Boolean = true
    var isReset: Boolean = false
    /**
     * Keeps the bulk fade-in of layers to one run per load.
     */
    private var allLayersAdded: Boolean = false
    /**
     * Largest segment reported during loading, or null if no call carried one; for segments 2, 5,
     * 3 it ends at 5.
     */
    private var maxSegment: Int? = null

    /**
     * Each callback is lateinit, so invoking one before it is assigned throws.
     */
    lateinit var onUserReaction: (
        event: AnalyticsEvent,
        storylyLayerItem: StorylyLayerItem?,
        storyComponent: StoryComponent?,
        reaction: JsonObject?
    ) -> Unit
    lateinit var onUserActionClick: (storylyLayerItem: StorylyLayerItem?) -> Unit
    lateinit var onLayerRemoved: () -> Unit
    lateinit var onLayerClose: () -> Unit
    lateinit var onLayerDismissed: () -> Unit
    lateinit var onLayerStart: () -> Unit
    lateinit var onLayerTimeout: () -> Unit
    lateinit var onLayerPause: () -> Unit
    lateinit var onLayerLoadFail: () -> Unit
    lateinit var onLayerResume: () -> Unit
    lateinit var onAllLayersAdded: (maxSegment: Int?) -> Unit
    lateinit var onLoadingStateChanged: (loading: Boolean) -> Unit
    lateinit var onPlaybackTime: (position: Long) -> Unit
    lateinit var onVideoProgress: (progress: Long, duration: Long) -> Unit
    lateinit var onMetadataPartsReady: (parts: List<Pair<Int, Float>>) -> Unit

    /**
     * Decremented by updateLayerState: pendingCount for isAd false, pendingAdCount for true, both
     * for null; compared with zero under the presenter's lock.
     */
    private var pendingCount: AtomicInteger = AtomicInteger(0)
    private var pendingAdCount: AtomicInteger = AtomicInteger(0)

    /**
     * Built on first access to metadataState and copies the current onMetadataPartsReady at that
     * moment, so that callback must be assigned first and later reassignments do not reach
     * LayerState.
     */
    private val metadataLazy = lazy {
        LayerState(context).apply {
            updateLayersReference = UpdateLayersReference(this@LayerPresenter)
            onMetadataPartsReady = this@LayerPresenter.onMetadataPartsReady
        }
    }
    val metadataState: LayerState
        get() = metadataLazy.value

    /**
     * Layers listed here are the ones faded in together when the non-ad counter reads zero.
     */
    var layers = mutableListOf<BaseStorylyLayer>()
    private var layerMap = mutableMapOf<String, BaseStorylyLayer>()

    internal fun reset() {
        isLoading = true
        isReset = false
        allLayersAdded = false
        maxSegment = null

        // Each layer is released before the list is cleared, while it is still reachable.
        layers.forEach { it.release() }

        layers.clear()
        layerMap.clear()

        // Dropping the metadata items and pending items means the next story has to load its
        // metadata again.
        metadataState.apply {
            items = null
            pendingItems.clear()
        }

        // Detaches every view, so the layout starts empty for the next story.
        layout.removeAllViews()
    }

    /**
     * Does nothing unless both position and duration are given. When metadata items exist and
     * isMetadataReady is false it builds and reports the segment list; progress is updated on
     * every call with both values.
     */
    fun updateMetadataParts(position: Long?, duration: Long?) {
        position?.let { pos ->
            duration?.let { dur ->
                metadataState.apply {
                    if (!isMetadataReady) {
                        items?.let { metadata ->
                            val outSegment: MutableList<Int> = MutableList(100) { 0 }

                            metadata.forEach { item ->
                                val startTime = item.startTime
                                val endTime = item.endTime

                                if (startTime != null &&
                                    endTime != null
                                ) {
                                    // Example: duration 10000 and item 2000..4500 give start 20
                                    // and end min(99, 45) + 1 = 46, so buckets 20 to 45 are set;
                                    // an end past duration clamps to bucket 99, and a start at or
                                    // past duration sets nothing.
                                    var currentStart = (startTime * 100 / dur).toInt()
                                    val currentEnd = min(99, (endTime * 100 / dur).toInt()) + 1
                                    while (currentStart < currentEnd) {
                                        outSegment[currentStart] = 1
                                        currentStart++
                                    }
                                }
                            }

                            // Splits the buckets into runs of equal value, each paired with the position where it ends
                            var rest = outSegment.toMutableList()
                            val result: MutableList<Pair<Int, Float>> = mutableListOf()
                            var startPosition = 0f
                            while (rest.size > 0) {
                                val pair = rest.takeWhile {
                                    it == rest[0]
                                }.toMutableList()
                                rest = rest.dropWhile {
                                    it == rest[0]
                                }.toMutableList()
                                // The Float is the cumulative end fraction of the run: for the
                                // example above the result is (0, 0.2), (1, 0.46), (0, 1.0).
                                result.add(Pair(pair[0], pair.size / 100.toFloat() + startPosition))
                                startPosition += pair.size / 100.toFloat()
                            }
                            onMetadataPartsReady.invoke(result)
                            // Set only after a list was reported, so later calls skip straight to
                            // updateProgress.
                            isMetadataReady = true
                        }
                    }

                    updateProgress(pos)
                }
            }
        }
    }

    /**
     * A layer that already has a parent is skipped, so addView is not called twice for it and the
     * impression event is sent only once per attachment.
     */
    internal fun showLayer(layer: BaseStorylyLayer) {
        if (layer.parent != null) {
            return
        }

        layout.addView(layer)
        // Starts transparent and fades to full opacity over 400 ms.
        layer.alpha = 0f
        layer.animate()
            .alpha(1f)
            .setDuration(400L)

        analytics?.trackEvent(
            AnalyticsEvent.InteractiveImpression,
            storyGroup,
            storylyItem,
            layer.storylyLayerItem
        )
    }

    fun updateLayerState(
        layer: BaseStorylyLayer,
        segment: Int?,
        isAd: Boolean?
    ) {
        // Segments only count toward maxSegment during loading.
        if (isLoading) {
            segment?.let {
                maxSegment = maxSegment?.let { ms ->
                    max(it, ms)
                } ?: it
            }
        }

        isAd?.let { ad ->
            if (ad) {
                pendingAdCount.decrementAndGet()
            } else {
                pendingCount.decrementAndGet()
            }
        } ?: run {
            pendingAdCount.decrementAndGet()
            pendingCount.decrementAndGet()
        }

        // After loading, each layer is shown as soon as it reports.
        if (!isLoading) {
            showLayer(layer)
        } else synchronized(this@LayerPresenter) {
            if (pendingCount.get() == 0 && !allLayersAdded) {
                layers.forEach { l ->
                    showLayer(l)
                }
                allLayersAdded = true
            }

            // The ad check also needs allLayersAdded, so loading only ends after the non-ad batch
            // has been shown.
            if (pendingAdCount.get() == 0 && allLayersAdded) {
                // For ad groups the first ActionLayerView child is handed to every LayerSetter
                // child under the key cta; with no such child nothing is wired.
                if (storyGroup?.type == StoryGroupType.Ad) {
                    layout.children.firstOrNull { it is ActionLayerView }?.let { actionLayer ->
                        val layers = mapOf<String, View>("cta" to actionLayer)

                        layout.children.forEach {
                            (it as? LayerSetter)?.setLayers(layers)
                        }
                    }
                }

                onAllLayersAdded(maxSegment)
                layout.visibility = View.VISIBLE
                // From here on updateLayerState shows layers directly and no longer touches
                // maxSegment.
                isLoading = false
            }
        }
    }
}
