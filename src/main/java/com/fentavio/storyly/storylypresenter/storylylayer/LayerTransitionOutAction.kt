/*
 * Callable that passes a stored LayerTransitionOut to the presenter's updateLayer.
 */
package com.fentavio.storyly.storylypresenter.storylylayer

internal class LayerTransitionOutAction(
    private val presenter: LayerPresenter,
    private val transition: LayerTransitionOut
) : () -> Unit {
    override fun invoke() {
        presenter.updateLayer(transition)
    }
}
