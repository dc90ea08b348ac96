/*
 * Draws a Spannable as a StaticLayout wrapped at maxWidth, sizing itself to the widest line and
 * the layout height and painting at its bounds' top-left corner. updateLayout must have run with
 * non-null text before draw, since the lateinit layout is built only there. setAlpha and
 * setColorFilter rebuild the layout after changing the paint. Text that is not left-aligned is
 * drawn rotated by the negative of rotation and shifted so its leftmost line starts at the left
 * edge.
 */
package com.fentavio.storyly.util.ui.slider

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.Layout
import android.text.Spannable
import android.text.StaticLayout
import android.text.TextPaint
import android.view.ViewTreeObserver
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

class SliderTextDrawable(context: Context, maxWidth: Int) : Drawable() {

    // region Members
    val paint = TextPaint()
    lateinit var staticlayout: StaticLayout
    var maxWidth = maxWidth
    var alignment = Layout.Alignment.ALIGN_CENTER
    val lineSpacing = 1F
    var width = 0
    var height = 0
    var text: Spannable? = null
    var left = 0
    var top = 0
    var rotation = 0F
    // endregion
    // region Constructor
    init {
        this.paint.density = context.resources.displayMetrics.density
        this.paint.isAntiAlias = true
        this.paint.isDither = true
        this.paint.isFilterBitmap = true
        paint.color = Color.WHITE
    }
    // endregion
    // region Code
    fun updateLayout() {
        // Null text leaves the previous layout and size in place.
        val text = this.text ?: return

        this.staticlayout =
            StaticLayout.Builder.obtain(text, 0, text.length, paint, this.maxWidth)
                .setAlignment(alignment)
                .setLineSpacing(0F, lineSpacing)
                .setIncludePad(false)
                .build()

        // Width is the widest line's extent, rounded; lines spanning 120.4 and 87.6 px give 120.
        val longestWidth: Int = (0 until this.staticlayout.lineCount).fold(0) { acc, it ->
            max(
                acc,
                (this.staticlayout.getLineRight(it) - this.staticlayout.getLineLeft(it)).roundToInt()
            )
        }

        this.width = longestWidth + Math.round(0F)
        this.height = this.staticlayout.height + Math.round(0F)
    }
    // endregion
    // region Drawable
    override fun draw(canvas: Canvas) {
        canvas.save()
        canvas.translate(this.left.toFloat(), this.top.toFloat())

        if (!text.isNullOrEmpty()) {
            // Every span implementing OnPreDrawListener gets onPreDraw on each draw, and its
            // return value is ignored.
            for (onPreDrawListener in text!!.getSpans(0, text!!.length, ViewTreeObserver.OnPreDrawListener::class.java)) {
                onPreDrawListener.onPreDraw()
            }
        }
        canvas.translate(0f, 0f)

        if (alignment != Layout.Alignment.ALIGN_NORMAL) {

            // Offset is the smallest line left edge; centered lines starting at 30 and 12 px give
            // 12, so the text is shifted 12 px left.
            val offset = if (staticlayout.lineCount == 0) {
                0f
            } else {
                (0 until staticlayout.lineCount).fold(Int.MAX_VALUE) { acc, it ->
                    min(
                        acc, staticlayout.getLineLeft(it).toInt()
                    )
                }.toFloat()
            }
            // Rotation is about the bounds' top-left corner; the inner save limits only the shift,
            // and the outer restore undoes the rotation.
            canvas.rotate(this.rotation * -1)
            canvas.save()
            canvas.translate(-offset, 0f)
            this.staticlayout.draw(canvas)
            canvas.restore()
        } else {
            this.staticlayout.draw(canvas)
        }

        canvas.restore()
    }

    override fun getIntrinsicHeight(): Int {
        return this.height
    }

    override fun getIntrinsicWidth(): Int {
        return this.width
    }

    /**
     * Only the corner is kept; the drawn size comes from the layout, not from the bounds.
     */
    override fun onBoundsChange(rect: Rect) {
        this.left = rect.left
        this.top = rect.top
    }

    override fun setAlpha(alpha: Int) {
        this.paint.alpha = alpha
        updateLayout()
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        this.paint.colorFilter = colorFilter
        updateLayout()
        invalidateSelf()
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }
    // endregion
}
