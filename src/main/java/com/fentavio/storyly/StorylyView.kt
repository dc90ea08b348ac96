/*
 * Builds the story bar and its full-screen viewer. Setting storylyInit runs load, which reuses or
 * creates one StorylyDataRepository and queues a load. A successful result reaches showGroups,
 * which rebuilds the icon row and notifies the listener. Tapping an icon opens a StoryViewer that
 * walks the shared groups list by index, marks stories seen and schedules the next story on the
 * main looper. Closing the viewer redraws the faded state of the bar, and every listener call is
 * skipped while storylyListener is null.
 */
package com.fentavio.storyly

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.fentavio.storyly.analytics.AnalyticsTracker
import com.fentavio.storyly.analytics.StorylyEvent
import com.fentavio.storyly.data.ButtonLayer
import com.fentavio.storyly.data.ImageLayer
import com.fentavio.storyly.data.ShapeLayer
import com.fentavio.storyly.data.Story2
import com.fentavio.storyly.data.StoryGroup2
import com.fentavio.storyly.data.StorylyDataRepository
import com.fentavio.storyly.data.TextLayer
import com.fentavio.storyly.databinding.StoryGroupViewItemBinding
import com.fentavio.storyly.databinding.StorylyDialogBinding
import com.fentavio.storyly.databinding.StorylyListViewItemLargeBinding
import kotlin.math.abs

/**
 * The story bar: loads the story groups of [storylyInit] from the story server (cached ones
 * first), shows them as a row of icons and, when one is tapped, shows its stories full screen.
 * A tap on the right two thirds goes to the next story, on the left third to the previous one, a
 * sideways swipe to the next or previous group, a swipe down closes; each story moves on by
 * itself after [STORY_DURATION_MS]. The listener hears of loads, load failures and what the user
 * does in the viewer.
 */
class StorylyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /**
     * Read at each call, so it can be set or replaced at any time; callbacks that happen while it
     * is null are lost.
     */
    var storylyListener: StorylyListener? = null

    /** Setting it loads its story groups. */
    var storylyInit: StorylyInit? = null
        set(value) {
            // Stored before loading, so the field holds the init being loaded; null is stored
            // without loading or clearing the bar.
            field = value
            value?.let { load(it) }
        }

    /**
     * Holds one item per group in the same order as groups, so child index equals group index in
     * refreshSeen.
     */
    private val bar = LinearLayout(context)
    /**
     * Built on the first load and kept, so later loads reach the same repository.
     */
    private var repository: StorylyDataRepository? = null
    /**
     * Replaced only in showGroups; the viewer and the item click handlers index into it.
     */
    private var groups: List<StoryGroup2> = emptyList()
    /**
     * At most one viewer is open, because openGroup dismisses the old one before making a new one.
     */
    private var viewer: StoryViewer? = null

    init {
        addView(HorizontalScrollView(context).apply {
            isHorizontalScrollBarEnabled = false
            addView(bar)
        })
    }

    private fun load(init: StorylyInit) {
        // A repository that already exists gets the new init and a fresh tracker; only the first
        // load constructs one, with no-op ad callbacks.
        val repo = repository?.also {
            it.storylyInit = init
            it.storylyTracker = AnalyticsTracker(context, init)
        } ?: StorylyDataRepository(context, init, AnalyticsTracker(context, init), {}, { _, _ -> })
            .also { repository = it }
        // Each successful delivery rebuilds the bar; a failure reaches only the listener and
        // leaves the current bar as it is.
        repo.enqueueLoad(
            onDataLoaded = { loaded, source -> showGroups(loaded, source) },
            onDataLoadFailed = { storylyListener?.storylyLoadFailed(this, it) }
        )
    }

    private fun showGroups(loaded: List<StoryGroup2>, source: StorylyDataSource) {
        // The list is a copy, but the group objects themselves are shared with the repository's
        // list.
        groups = loaded.toList()
        // Old items are removed first, so each rebuild leaves exactly one item per group.
        bar.removeAllViews()
        groups.forEachIndexed { index, group ->
            val item = StorylyListViewItemLargeBinding.inflate(LayoutInflater.from(context))
            item.title.text = group.titleKey
            item.pinIconHolder.visibility = View.GONE
            item.ivodIconHolder.visibility = View.GONE
            val icon = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
            item.iconHolder.addView(icon)
            Glide.with(context.applicationContext).load(group.iconKey).circleCrop().into(icon)
            // Captures the position, not the group, so a click opens whatever sits at that index
            // in groups.
            item.root.setOnClickListener { openGroup(index) }
            bar.addView(item.root)
        }
        refreshSeen()
        // Groups reach the listener as public StoryGroup objects that carry only the title.
        storylyListener?.storylyLoaded(this, groups.map { it.toPublic() }, source)
    }

    /** Groups whose stories have all been seen are drawn faded. */
    private fun refreshSeen() {
        // getChildAt gives null past the last child, and those positions are skipped. Example:
        // pending true gives alpha 0.6, false gives 1.
        groups.forEachIndexed { index, group -> bar.getChildAt(index)?.alpha = if (group.pending) 0.6f else 1f }
    }

    private fun openGroup(index: Int) {
        // An out-of-range index and a group with no stories both fail here: getOrNull gives null,
        // and isNullOrEmpty treats null as empty. This guards showStory, which indexes stories
        // directly.
        if (groups.getOrNull(index)?.stories.isNullOrEmpty()) {
            storylyListener?.storylyStoryShowFailed(this, "Story group $index has no stories")
            return
        }
        // The old viewer's closed() checks viewer == this, so it never clears the viewer assigned
        // on the next line.
        viewer?.dismiss()
        viewer = StoryViewer().also { it.show(index) }
    }

    private fun StoryGroup2.toPublic() = StoryGroup(titleKey)

    /** The story's link is its media's action URL, else its first button's URL. */
    private fun Story2.toPublic() = Story(
        titleKey,
        StoryMedia(layer.actionUrl?.takeIf { it.isNotEmpty() } ?: layer.items?.firstNotNullOfOrNull { (it?.layer as? ButtonLayer)?.urlKey } ?: "")
    )

    /**
     * Owns one full-screen dialog and one page view, which is reused for every story. groupIndex
     * and storyIndex name the story on screen, and every event and action reads them. It is also
     * its own gesture listener.
     */
    private inner class StoryViewer : GestureDetector.SimpleOnGestureListener() {
        private val handler = Handler(Looper.getMainLooper())
        // A single runnable instance, so removeCallbacks can cancel the pending advance before a
        // new one is posted; separate instances would let timers stack up and skip stories.
        private val advance = Runnable { next() }
        private val page = StoryGroupViewItemBinding.inflate(LayoutInflater.from(context))
        private val gestures = GestureDetector(context, this)
        private var groupIndex = 0
        private var storyIndex = 0
        // Set only when focus is lost, so the focus gained on first show does not post a second
        // timer beside the one from showStory.
        private var paused = false
        private val dialog = object : Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen) {
            override fun onWindowFocusChanged(hasFocus: Boolean) {
                // Losing focus cancels the timer. Regaining focus restarts a full
                // STORY_DURATION_MS, not the time that was left.
                if (!hasFocus) {
                    paused = true
                    handler.removeCallbacks(advance)
                } else if (paused) {
                    paused = false
                    event(StorylyEvent.StoryResumed)
                    handler.postDelayed(advance, STORY_DURATION_MS)
                }
            }
        }

        // Called once, by openGroup, right after construction; it puts the single page view into a
        // new frame.
        fun show(index: Int) {
            val frame = StorylyDialogBinding.inflate(LayoutInflater.from(context))
            frame.dialogLayout.addView(page.root)
            dialog.setContentView(frame.root)
            page.container.setOnTouchListener { _, e -> gestures.onTouchEvent(e) }
            dialog.setOnDismissListener { closed() }
            dialog.show()
            // Set before the events below, which read groups[groupIndex]; storyIndex is still 0
            // here, so StoryGroupOpened names the group's first story.
            groupIndex = index
            storylyListener?.storylyStoryShown(this@StorylyView)
            event(StorylyEvent.StoryGroupOpened)
            showStory(index, firstUnseen(index))
        }

        fun dismiss() = dialog.dismiss()

        // indexOfFirst gives -1 when every story is seen, so a fully seen group restarts at 0.
        // Example: seen flags [true, false, true] give 1.
        private fun firstUnseen(group: Int) = groups[group].stories.indexOfFirst { !it.seen }.coerceAtLeast(0)

        // Both indices must be valid. The running timer is cancelled first, so each story gets
        // exactly one fresh STORY_DURATION_MS.
        private fun showStory(group: Int, story: Int) {
            handler.removeCallbacks(advance)
            groupIndex = group
            storyIndex = story
            val storyGroup = groups[group]
            val current = storyGroup.stories[story]
            // A story counts as seen when shown, not when completed, so skipped stories count too;
            // refreshSeenState then sets pending once no unseen story is left.
            current.seen = true
            storyGroup.refreshSeenState()

            page.headerViewHolder.removeAllViews()
            page.headerViewHolder.addView(LinearLayout(context).apply {
                setPadding(24, 24, 24, 24)
                addView(TextView(context).apply {
                    text = storyGroup.titleKey
                    setTextColor(Color.WHITE)
                }, LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
                addView(TextView(context).apply {
                    text = "\u2715"
                    setTextColor(Color.WHITE)
                    // Dismissing the dialog runs closed() through the dismiss listener set in
                    // show.
                    setOnClickListener { dialog.dismiss() }
                })
            })
            page.layerView.removeAllViews()
            val layers = page.layerView
            // Layers are sized as percentages of the container. Before the first layout its width
            // is 0, so drawing waits for onLayoutChange.
            if (layers.width > 0) {
                addLayers(current, layers.width, layers.height)
            } else {
                layers.addOnLayoutChangeListener(object : OnLayoutChangeListener {
                    override fun onLayoutChange(v: View, l: Int, t: Int, r: Int, b: Int, ol: Int, ot: Int, or: Int, ob: Int) {
                        // Removes itself so it runs only once; the identity check drops the draw
                        // if the user has moved to another story before layout.
                        v.removeOnLayoutChangeListener(this)
                        if (current === groups[groupIndex].stories.getOrNull(storyIndex)) addLayers(current, r - l, b - t)
                    }
                })
            }
            page.footerViewHolder.removeAllViews()
            // The button appears only when the media has its own action URL, while the link that
            // actionClicked reports can also come from a button layer.
            if (!current.layer.actionUrl.isNullOrEmpty()) {
                page.footerViewHolder.addView(Button(context).apply {
                    setText(R.string.storyly_see_more)
                    setOnClickListener { actionClicked() }
                })
            }
            page.loadingLayoutWrapper.visibility = View.GONE
            event(StorylyEvent.StoryImpression)
            handler.postDelayed(advance, STORY_DURATION_MS)
        }

        // x, y, w and h are percentages of the container. Example: width 1080, x 10 and w 50 give
        // a left margin of 108 and a width of 540.
        private fun addLayers(story: Story2, width: Int, height: Int) {
            // A null items list draws nothing, and null entries are skipped.
            story.layer.items?.filterNotNull()?.forEach { item ->
                val layer = item.layer
                val view = when (layer) {
                    is ImageLayer -> ImageView(context).apply {
                        scaleType = ImageView.ScaleType.CENTER_CROP
                        Glide.with(context.applicationContext).load(layer.urlKey).into(this)
                    }
                    is TextLayer -> TextView(context).apply {
                        text = layer.textKey
                        setTextColor(Color.WHITE)
                        gravity = Gravity.CENTER
                    }
                    is ButtonLayer -> Button(context).apply {
                        text = layer.textKey
                        setOnClickListener { actionClicked() }
                    }
                    is ShapeLayer -> View(context).apply {
                        // A colour that cannot be parsed leaves the view without a background
                        // instead of throwing.
                        runCatching { setBackgroundColor(Color.parseColor(layer.colorKey)) }
                    }
                    else -> return@forEach
                }
                page.layerView.addView(view, LayoutParams((width * layer.w / 100).toInt(), (height * layer.h / 100).toInt()).apply {
                    leftMargin = (width * layer.x / 100).toInt()
                    topMargin = (height * layer.y / 100).toInt()
                })
            }
        }

        // StoryCompleted is reported even when a tap skips the story. The viewer then moves within
        // the group, else to the next group's first unseen story, else it closes.
        private fun next() {
            event(StorylyEvent.StoryCompleted)
            when {
                storyIndex + 1 < groups[groupIndex].stories.size -> showStory(groupIndex, storyIndex + 1)
                else -> {
                    event(StorylyEvent.StoryGroupCompleted)
                    if (groupIndex + 1 < groups.size) showStory(groupIndex + 1, firstUnseen(groupIndex + 1)) else dialog.dismiss()
                }
            }
        }

        // Stepping back into the previous group starts at its first story, not its last; on the
        // very first story the same story is shown again, which restarts its timer.
        private fun previous() {
            when {
                storyIndex > 0 -> showStory(groupIndex, storyIndex - 1)
                groupIndex > 0 -> showStory(groupIndex - 1, 0)
                else -> showStory(groupIndex, 0)
            }
        }

        // The swipe event names the group being left, because groupIndex has not changed yet;
        // swiping past either end closes the viewer.
        private fun swipeTo(group: Int, swipe: StorylyEvent) {
            event(swipe)
            if (group in groups.indices) showStory(group, firstUnseen(group)) else dialog.dismiss()
        }

        private fun actionClicked() {
            event(StorylyEvent.StoryCTAClicked)
            storylyListener?.storylyActionClicked(this@StorylyView, groups[groupIndex].stories[storyIndex].toPublic())
        }

        // The story is null only when storyIndex is out of range for the current group.
        private fun event(event: StorylyEvent) {
            val group = groups[groupIndex]
            storylyListener?.storylyEvent(this@StorylyView, event, group.toPublic(), group.stories.getOrNull(storyIndex)?.toPublic(), null)
        }

        // Runs on every dismiss: close button, swipe down, the end of the last group, or
        // replacement by a new viewer. Cancelling the timer keeps next() from running after the
        // dialog is closed.
        private fun closed() {
            handler.removeCallbacks(advance)
            event(StorylyEvent.StoryGroupClosed)
            // Cleared only if no newer viewer has replaced this one.
            if (viewer == this) viewer = null
            // Redraws the bar with the pending flags updated while viewing.
            refreshSeen()
            storylyListener?.storylyStoryDismissed(this@StorylyView)
        }

        // GestureDetector reports the taps and flings that follow a down event only if that event
        // is consumed.
        override fun onDown(e: MotionEvent) = true

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            // Example: a width of 900 gives a 300-pixel back zone, so a tap at x 299 goes back and
            // a tap at x 300 goes forward.
            if (e.x < page.root.width / 3f) previous() else next()
            return true
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            // e1 can be null when the start of the gesture was not seen; such flings are ignored.
            val start = e1 ?: return false
            val dx = e2.x - start.x
            val dy = e2.y - start.y
            when {
                // A mostly vertical fling closes the viewer only when it moves downward; an upward
                // one is consumed and does nothing.
                abs(dy) > abs(dx) -> if (dy > 0) dialog.dismiss()
                // A leftward swipe (dx < 0) goes to the next group.
                dx < 0 -> swipeTo(groupIndex + 1, StorylyEvent.StoryGroupNextSwiped)
                else -> swipeTo(groupIndex - 1, StorylyEvent.StoryGroupPreviousSwiped)
            }
            return true
        }
    }

    private companion object {
        const val STORY_DURATION_MS = 7000L
    }
}
