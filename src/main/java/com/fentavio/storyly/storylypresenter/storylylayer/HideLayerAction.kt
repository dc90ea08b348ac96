/*
 * Reports a layer with no segment, decrementing only the presenter's non-ad pending counter.
 */
package com.fentavio.storyly.storylypresenter.storylylayer

internal class HideLayerAction(
    private val presenter: LayerPresenter,
    private val layer: LayerSetter
) : () -> Unit {

    override fun invoke() {
        presenter.updateLayerState(layer, null, false)
    }
}
