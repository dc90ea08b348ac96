/*
 * Renders an action button layer: bindLayerItem copies the ActionLayer's font, color, size, text,
 * rotation and alignment onto a lazily created AppCompatButton, then reports load. Layout waits
 * until the first pre-draw, when the parent FrameLayout's size is known. The button is then added,
 * measured and sized, and its rounded background is rebuilt from the measured height.
 * bindLayerItem must run before that pre-draw, because storylyLayer is lateinit. onUserActionClick
 * must be assigned before any tap, since each click forwards the bound item to it.
 */
package com.fentavio.storyly.storylypresenter.storylylayer

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.core.view.doOnPreDraw
import com.fentavio.storyly.R
import com.fentavio.storyly.data.ActionLayer
import com.fentavio.storyly.data.StorylyLayerItem
import com.fentavio.storyly.styling.StorylyTheme
import com.fentavio.storyly.util.TextUtil
import kotlin.math.max
import kotlin.math.roundToInt

@SuppressLint("ViewConstructor")
internal class ActionLayerView(
    context: Context,
    private val storylyTheme: StorylyTheme
) : BaseStorylyLayer(context) {

    override fun bindLayerItem(storylyLayerItem: StorylyLayerItem) {
        // Content that is not an ActionLayer returns early, so nothing is styled and onLayerLoad
        // is not called.
        storylyLayer = storylyLayerItem.content as? ActionLayer ?: return
        this.storylyLayerItem = storylyLayerItem

        actionButton.typeface = storylyTheme.typeface
        TextUtil.applyStyle(actionButton, storylyLayer.isBold, storylyLayer.isItalic)
        actionButton.setTextColor(storylyLayer.textColor.color)

        val initialSize = context.resources.getDimension(R.dimen.st_button_action_initial_text_size)
        val step = context.resources.getDimension(R.dimen.st_button_action_text_size_step)
        // Text size grows linearly with the layer's level: textSize 2 yields initialSize + 2 ×
        // step pixels.
        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, initialSize + storylyLayer.textSize * step)

        actionButton.text = storylyLayer.text

        // Pivot at the top-left, so rotation turns the layer around that corner rather than its
        // center.
        this.pivotX = 0f
        this.pivotY = 0f
        this.rotation = storylyLayer.rotation
        // textAlignment indexes gravities, so it must be 0 (start), 1 (center) or 2 (end).
        actionButton.gravity = gravities[storylyLayer.textAlignment] or Gravity.CENTER_VERTICAL
        actionButton.ellipsize = TextUtils.TruncateAt.END
        actionButton.elevation = 0f

        onLayerLoad()
    }

    private val gravities: List<Int> = listOf(Gravity.START, Gravity.CENTER, Gravity.END)

    lateinit var storylyLayer: ActionLayer

    /**
     * The button is built on first access, with single-line, non-uppercased text.
     */
    private val actionButtonLazy = lazy {
        AppCompatButton(context).apply {
            this.isAllCaps = false
            this.isSingleLine = true
            this.setOnClickListener(::onButtonClick)
        }
    }
    private val actionButton: AppCompatButton by actionButtonLazy

    private fun onButtonClick(view: View) {
        onUserActionClick(storylyLayerItem)
    }

    /**
     * Must be set before a click, or the lateinit access throws.
     */
    internal lateinit var onUserActionClick: (StorylyLayerItem) -> Unit

    override fun clearContent() {
        removeAllViews()
    }

    fun updateButtonBackground() {
        // Corner radius is a percentage of half the height: height 100 px and cornerRadius 40 give
        // 50 × 0.4 = 20 px, and 100 gives a pill.
        val maxRadius = (this@ActionLayerView.measuredHeight / 2).toFloat()
        val roundedRadius = maxRadius * (storylyLayer.cornerRadius / 100f)
        // mutate() keeps the color, stroke and radius changes from reaching other drawables that
        // share this resource's state.
        val actionButtonBg = ContextCompat.getDrawable(context, R.drawable.st_button_action_bg)!!.mutate() as GradientDrawable
        actionButtonBg.setColor(storylyLayer.backgroundColor.color)

        val borderWidth = context.resources.getDimensionPixelSize(R.dimen.st_button_action_border_initial_thickness) + (storylyLayer.borderThickness * context.resources.getDimensionPixelSize(R.dimen.st_button_action_border_thickness_step))
        val borderColor = storylyLayer.borderColor.color
        actionButtonBg.setStroke(borderWidth, borderColor)
        actionButtonBg.cornerRadius = roundedRadius
        actionButton.background = actionButtonBg

        // Horizontal padding is at least the corner radius, so text stays clear of the rounded
        // ends.
        val paddingStart = max(context.resources.getDimensionPixelSize(R.dimen.st_button_action_bg_left_padding), roundedRadius.toInt())
        val paddingTop = context.resources.getDimensionPixelSize(R.dimen.st_button_action_bg_top_padding)
        val paddingEnd =
            max(context.resources.getDimensionPixelSize(R.dimen.st_button_action_bg_right_padding), roundedRadius.toInt())
        val paddingBottom = context.resources.getDimensionPixelSize(R.dimen.st_button_action_bg_bottom_padding)

        actionButton.setPadding(paddingStart, paddingTop, paddingEnd, paddingBottom)

    }

    private fun layoutActionButton(
        containerWidth: Int,
        containerHeight: Int
    ) {
        addView(actionButton, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // Runs before measuring, when measuredHeight may still be 0.
        updateButtonBackground()

        // Measures with unspecified specs for the content size, then rebuilds the background with
        // the real height.
        measure(0, 0)
        updateButtonBackground()

        val actionButtonLayoutParams = FrameLayout.LayoutParams(
            this@ActionLayerView.measuredWidth,
            this@ActionLayerView.measuredHeight
        )

        // Without both width and height, the layer keeps its measured wrap size. Otherwise they
        // are percentages: container width 1080 and width 50 give 540 px.
        val layerLayoutParams = storylyLayer.let { storylyLayer ->
            if (storylyLayer.width == null || storylyLayer.height == null) {
                actionButtonLayoutParams
            } else {
                // Width and height are percentages of the container size
                val newLayoutParams = FrameLayout.LayoutParams(
                    (containerWidth * (storylyLayer.width!!.toFloat() / 100f)).roundToInt(),
                    (containerHeight * (storylyLayer.height!!.toFloat() / 100f)).roundToInt()
                )

                // With a fixed layer size, the button fills the whole layer.
                actionButton.layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                newLayoutParams
            }
        }
        positionLayer(layerLayoutParams, containerWidth, containerHeight)
        this@ActionLayerView.layoutParams = layerLayoutParams
    }

    init {
        // Runs once before the first draw. It lays out only when the parent is a FrameLayout,
        // whose size sets the percentages.
        doOnPreDraw {
            (it.parent as? FrameLayout)?.let {
                layoutActionButton(it.width, it.height)
            }
        }
    }

}
