package com.fentavio.storyly.data

import com.fentavio.storyly.ad.StorylyAdViewListener

/** Holds the callbacks through which ad story groups would be requested and filled. */
internal class DataCache(
    val onAdRequest: (StorylyAdViewListener) -> Unit,
    val onAdLoad: (StoryGroup2, StoryGroup2) -> Unit
)
