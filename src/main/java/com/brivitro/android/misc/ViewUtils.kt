/*
 * Helpers for drawables and view measurements. They build vertical list dividers from a drawable
 * resource, return tinted drawables, read the screen size in pixels, and compute top bar heights.
 * Both drawable helpers return null when the resource cannot be loaded.
 */
package com.brivitro.android.misc

import android.content.Context
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.TypedValue
import android.view.WindowManager

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.DividerItemDecoration

object ViewUtils {

    fun getItemDecorator(context: Context, drawable: Int): DividerItemDecoration? {
        val dividerDrawable = ContextCompat.getDrawable(context, drawable) ?: return null

        val itemDecorator = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        itemDecorator.setDrawable(dividerDrawable)

        return itemDecorator
    }

    fun setDrawableColor(context: Context, drawable: Int, color: Int): Drawable? {
        val backgroundDrawable = AppCompatResources.getDrawable(context, drawable) ?: return null

        // mutate() gives the wrapped drawable its own state, so the tint does not spread to other
        // users of the same resource.
        val wrappedDrawable = DrawableCompat.wrap(backgroundDrawable).mutate()
        DrawableCompat.setTint(wrappedDrawable, color)

        return wrappedDrawable
    }

    fun getScreenSize(context: Context): Point {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val size = Point()
        // On API 30 and later the current window bounds are used; earlier versions use the
        // display's real size. The two can differ, e.g. in multi-window mode the window is smaller
        // than the display.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = wm.currentWindowMetrics

            val bounds = windowMetrics.bounds
            size.x = bounds.width()
            size.y = bounds.height()
        } else {
            wm.defaultDisplay.getRealSize(size)
        }

        return size
    }

    fun getActionBarHeight(context: Context): Int {
        var statusBarHeight = 0
        val tv = TypedValue()

        // Returns 0 when the theme does not resolve actionBarSize. The value held is the action
        // bar height in pixels.
        if (context.theme.resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            statusBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, context.resources.displayMetrics)
        }

        return statusBarHeight
    }

    fun getWindowTopBarHeight(context: Context): Int {
        // Status bar height plus action bar height, both in pixels.
        return Utils.getStatusbarHeight(context.resources) + getActionBarHeight(context)
    }
}
