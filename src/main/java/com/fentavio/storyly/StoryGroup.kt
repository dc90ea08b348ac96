/*
 * Public, read-only models handed to the listener; only code in this module can build them through
 * the internal constructors, and each StorylyDataSource carries a source's wire name in value.
 */
package com.fentavio.storyly

/** A story group as the listener sees it. */
class StoryGroup internal constructor(val title: String)

/** A story as the listener sees it; its media's actionUrl is the story's link ("" if none). */
class Story internal constructor(val title: String, val media: StoryMedia)

class StoryMedia internal constructor(val actionUrl: String)

/** The interactive part of a story the user used. */
data class StoryComponent(val id: String)

/** Where loaded story groups came from. */
enum class StorylyDataSource(val value: String) {
    Local("local"), API("api"), CDN("cdn")
}
