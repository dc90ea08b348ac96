/*
 * Shows a story strip inside a start-screen list row: show() makes the story view visible and
 * copies the init settings and listener from the StoryManager into it.
 */
package com.brivitro.android.activity.startscreen

import android.view.View
import com.fentavio.storyly.StorylyView
import com.brivitro.android.R
import com.brivitro.android.offers.OffersAdapter
import com.brivitro.android.story.StoryManager

class StoryViewHolder(
        var itemView: View,
        var storyManager: StoryManager
) : OffersAdapter.ViewHolder(itemView) {

    private val storyView: StorylyView = itemView.findViewById(R.id.story_view)

    fun show() {
        if (storyView != null) {
            initStoryView()
        }
    }

    private fun initStoryView() {
        if (storyManager != null) {
            storyView.visibility = View.VISIBLE
            // Both values are read from the manager each time show() runs.
            storyView.storylyInit = storyManager.storyInit
            storyView.storylyListener = storyManager.storyListener
        }
    }
}
