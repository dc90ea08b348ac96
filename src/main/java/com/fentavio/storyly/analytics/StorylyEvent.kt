/*
 * Viewer events passed to the listener with the current group and story; StoryResumed follows
 * regained window focus.
 */
package com.fentavio.storyly.analytics

/** What happened in the story viewer, as reported to StorylyListener.storylyEvent. */
enum class StorylyEvent {
    StoryGroupOpened,
    StoryGroupClosed,
    StoryGroupCompleted,
    StoryGroupNextSwiped,
    StoryGroupPreviousSwiped,
    StoryImpression,
    StoryCompleted,
    StoryResumed,
    StoryCTAClicked
}
