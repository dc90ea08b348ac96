/*
 * Draws an emoji as text into an anonymous Drawable whose paint uses the given text size, so the
 * emoji can be used wherever a Drawable is expected. Alpha and color filter are passed through to
 * that paint.
 */
package com.fentavio.storyly.util.ui.slider

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.text.TextPaint

/** Makes a drawable that draws one emoji of the given text size, turned by rotation degrees. */
internal object EmojiDrawableFactory {
    fun create(context: Context, emoji: String, size: Float, rotation: Float): Drawable = object : Drawable() {
        private val paint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply { textSize = size }

        override fun draw(canvas: Canvas) {
            canvas.save()
            // Rotates about the centre of a size-by-size square; with size 48 the pivot is (24,
            // 24).
            canvas.rotate(rotation, size / 2, size / 2)
            // Text is drawn from its baseline, so y = size places the glyph roughly inside that
            // square.
            canvas.drawText(emoji, 0f, size, paint)
            canvas.restore()
        }

        override fun setAlpha(alpha: Int) {
            paint.alpha = alpha
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            paint.colorFilter = colorFilter
        }

        @Deprecated("Deprecated in Java")
        override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
    }
}
