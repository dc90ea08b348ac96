/*
 * Callback for story events: an action click carrying the story, and load failure.
 */
package com.brivitro.android.activity.startscreen;

import com.fentavio.storyly.Story;

public interface StoryEventHandler {

    void onStoryActionClicked(Story story);

    void onStoryLoadFailed();
}
