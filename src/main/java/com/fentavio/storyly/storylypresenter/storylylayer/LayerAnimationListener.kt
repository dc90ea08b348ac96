/*
 * Calls the layer view's onHideFinished when the animation it listens to ends; no other animation
 * event is overridden here.
 */
package com.fentavio.storyly.storylypresenter.storylylayer

import android.view.animation.Animation
import com.fentavio.storyly.util.AnimationListenerBase

internal class LayerAnimationListener(private val layerView: StoryLayerView) :
    AnimationListenerBase() {
    override fun onAnimationEnd(animation: Animation) {
        layerView.onHideFinished()
    }
}
