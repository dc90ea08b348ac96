/*
 * Reports an action layer to the presenter with no segment, decrementing both pending counters.
 */
package com.fentavio.storyly.storylypresenter.storylylayer

internal class ComponentLayerRefresh(
    private val presenter: LayerPresenter,
    private val item: ActionLayerView
) : () -> Unit {

    override fun invoke() {
        presenter.updateLayerState(item, null, null)
    }
}
