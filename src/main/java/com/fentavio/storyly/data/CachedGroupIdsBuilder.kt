/*
 * Fills a JSON array with the ids of the repository's current story groups; a null list adds
 * nothing.
 */
package com.fentavio.storyly.data

import kotlinx.serialization.json.JsonArrayBuilder
import kotlinx.serialization.json.add

internal class CachedGroupIdsBuilder(
    private val loader: StorylyDataRepository
) : (JsonArrayBuilder) -> Unit {
    override fun invoke(arrayBuilder: JsonArrayBuilder) {
        loader.storyGroups?.forEach {
            arrayBuilder.add(it.id)
        }
    }
}
