/*
 * Callable that applies a stored LayerTransition to the presenter through updateLayer.
 */
package com.fentavio.storyly.storylypresenter.storylylayer

internal class LayerPresenterRefreshAction(
    private val presenter: LayerPresenter,
    private val transition: LayerTransition
) : () -> Unit {
    override fun invoke() {
        presenter.updateLayer(transition)
    }
}
