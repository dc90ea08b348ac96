/*
 * Supplies small factories that build a fresh, preconfigured view or Paint on every call, plus a
 * Runnable that sizes a layer view to its parent. Most view factories assign a generated id, and
 * several start with a transparent background or hidden.
 */
package com.fentavio.storyly.storylypresenter.storylylayer

import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.fentavio.storyly.util.ViewStyleUtils

/**
 * Only acts when the layer view sits in a FrameLayout; before that parent is laid out its width
 * and height are still 0.
 */
internal class LayoutSizeUpdater(view: View, private val layerView: StoryLayerView) : Runnable {

    override fun run() {
        (layerView.parent as? FrameLayout)?.let { frl ->
            layerView.updateSize(frl.width, frl.height)
        }
    }
}

/**
 * Each call returns a new plain View with a freshly generated id.
 */
internal class ViewFactory(private val context: Context) : () -> View {
    override fun invoke(): View {
        return View(context).apply { id = View.generateViewId() }
    }
}

/**
 * Transparent background and disabled state; DisabledImageViewFactory builds the same
 * configuration.
 */
internal class ImageViewFactory(private val context: Context) : () -> ImageView {
    override fun invoke(): ImageView {
        return ImageView(context).apply {
            id = View.generateViewId()
            setBackgroundColor(0)
            isEnabled = false
        }
    }
}

internal class DisabledImageViewFactory(private val context: Context) : () -> ImageView {
    override fun invoke(): ImageView {
        return ImageView(context).apply {
            id = View.generateViewId()
            setBackgroundColor(0)
            isEnabled = false
        }
    }
}

/**
 * Both alpha 0 and INVISIBLE are set, so showing the layout needs both changed; while invisible it
 * still takes up layout space.
 */
internal class HiddenRelativeLayoutFactory(private val context: Context) : () -> RelativeLayout {
    override fun invoke(): RelativeLayout {
        return RelativeLayout(context).apply {
            id = View.generateViewId()
            alpha = 0f
            visibility = View.INVISIBLE
        }
    }
}

/**
 * Children may draw outside its bounds and padding; unlike the other view factories here it gets
 * no generated id.
 */
internal class UnclippedRelativeLayoutFactory(private val context: Context) : () -> RelativeLayout {
    override fun invoke(): RelativeLayout {
        return RelativeLayout(context).apply {
            clipChildren = false
            clipToPadding = false
            setBackgroundColor(0)
        }
    }
}

/**
 * Text stays between one and two lines and ends with an ellipsis when cut; the min and max sizes
 * are in pixels, and ViewStyleUtils.applyStyle runs after these settings.
 */
internal class EllipsizedTextViewFactory(private val context: Context) : () -> TextView {
    override fun invoke(): TextView {
        return TextView(context).apply {
            id = View.generateViewId()
            ellipsize = TextUtils.TruncateAt.END
            maxLines = 2
            minLines = 1
            minHeight = 20
            minWidth = 80
            maxWidth = 600
            setHorizontallyScrolling(false)
            gravity = Gravity.START
            ViewStyleUtils.applyStyle(this)
        }
    }
}

/**
 * Each call returns a new Button with a generated id and a transparent background.
 */
internal class BackgroundlessButtonFactory(private val context: Context) : () -> Button {
    override fun invoke(): Button {
        return Button(context).apply {
            id = View.generateViewId()
            setBackgroundColor(0)
        }
    }
}

/**
 * One line aligned to the end edge, with no ellipsize set.
 */
internal class SingleLineTextViewFactory(private val context: Context) : () -> TextView {
    override fun invoke(): TextView {
        return TextView(context).apply {
            id = View.generateViewId()
            maxLines = 1
            minLines = 1
            setHorizontallyScrolling(false)
            gravity = Gravity.END
        }
    }
}

/**
 * Each call returns a new Button with a generated id and a transparent background.
 */
internal class ButtonFactory(private val context: Context) : () -> Button {
    override fun invoke(): Button {
        return Button(context).apply {
            id = View.generateViewId()
            setBackgroundColor(0)
        }
    }
}

/**
 * A single shared object, but each invoke creates a new anti-aliased fill Paint whose shadow has
 * radius 16 and no offset, so it spreads evenly on all sides.
 */
internal object ShadowPaintFactory : () -> Paint {
    override fun invoke(): Paint {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = color
            style = Paint.Style.FILL
            setShadowLayer(16f, 0f, 0f, color)
        }
        return paint
    }
}
