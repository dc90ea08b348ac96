/*
 * Runnable that makes the presenter's metadata state load metadata for a story, keyed by the story
 * group id followed by the suffix, or null when either is missing.
 */
package com.fentavio.storyly.storylypresenter.storylylayer

import android.view.View
import com.fentavio.storyly.data.Story2

internal class MetadataLoadTask(
    view: View,
    private val presenter: LayerPresenter,
    private val item: Story2,
    private val suffix: String?
) : Runnable {

    override fun run() {
        presenter.metadataState.loadMetadata(
            item,
            suffix?.let { s ->
                presenter.storyGroup?.id?.let { id ->
                    "$id$s"
                }
            }
        )
    }
}
