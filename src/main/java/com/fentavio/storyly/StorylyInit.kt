package com.fentavio.storyly

/**
 * What a StorylyView loads: the story groups of the token [storylyId], narrowed to the
 * segmentation's segments.
 */
class StorylyInit(
    val storylyId: String,
    val segmentation: StorylySegmentation = StorylySegmentation(emptySet())
)

/** The segments (here the company ids of the shown brochures) sent with the story request. */
class StorylySegmentation(val segments: Set<String>)
