/*
 * Reports a layer with its segment index, raising maxSegment while loading and decrementing only
 * the ad counter.
 */
package com.fentavio.storyly.storylypresenter.storylylayer

internal class LayerIndexCallback(
    private val presenter: LayerPresenter,
    private val layer: LayerSetter
) : (Int) -> Unit {

    override fun invoke(segment: Int) {
        presenter.updateLayerState(layer, segment, true)
    }
}
