/*
 * Tracks whether a view's vertical midpoint lies within a screen rectangle, and flags the one
 * update where the view turns from not visible to visible; each call recomputes both flags from
 * the view's current screen position.
 */
package com.brivitro.android.activity

import android.graphics.Rect
import android.view.View

class SliderState(
    var visible: Boolean = false,
    var fullyEnteredView: Boolean = false
) {
    fun update(window: Rect, child: View?) {

        // A null view leaves both flags as they were.
        if (child == null) {
            return
        }

        val viewCenterLocation = intArrayOf(0, 0)
        child.getLocationOnScreen(viewCenterLocation)
        val viewCenter = viewCenterLocation[1] + child.height / 2
        val viewBottom = viewCenterLocation[1] + child.height - child.height / 2
        val insideWindow = viewCenter in window.top..window.bottom
        val previouslyVisible = visible

        visible = insideWindow && viewBottom > window.top && viewBottom <= window.bottom
        fullyEnteredView = visible && !previouslyVisible
    }
}
