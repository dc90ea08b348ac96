/*
 * Reports an overlay layer to the presenter with no segment, decrementing both pending counters.
 */
package com.fentavio.storyly.storylypresenter.storylylayer

internal class FrameLayerRefresh(
    private val presenter: LayerPresenter,
    private val item: OverlayLayer
) : () -> Unit {

    override fun invoke() {
        presenter.updateLayerState(item, null, null)
    }
}
