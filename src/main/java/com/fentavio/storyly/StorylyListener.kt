/*
 * Callbacks through which StorylyView reports loads, viewer opening and closing, and user actions;
 * each call passes the view, so one listener can serve several bars.
 */
package com.fentavio.storyly

import com.fentavio.storyly.analytics.StorylyEvent

/** Told by a StorylyView what it loads and what the user does with its stories. */
interface StorylyListener {
    fun storylyLoaded(storylyView: StorylyView, storyGroupList: List<StoryGroup>, dataSource: StorylyDataSource)
    fun storylyLoadFailed(storylyView: StorylyView, errorMessage: String)
    fun storylyStoryShown(storylyView: StorylyView)
    fun storylyStoryShowFailed(storylyView: StorylyView, errorMessage: String)
    fun storylyStoryDismissed(storylyView: StorylyView)
    fun storylyActionClicked(storylyView: StorylyView, story: Story)
    fun storylyUserInteracted(storylyView: StorylyView, storyGroup: StoryGroup, story: Story, storyComponent: StoryComponent)
    /**
     * StorylyView fills group and story from the viewer's current position and always passes null
     * for storyComponent.
     */
    fun storylyEvent(storylyView: StorylyView, event: StorylyEvent, storyGroup: StoryGroup?, story: Story?, storyComponent: StoryComponent?)
}
