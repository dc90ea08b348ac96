/*
 * Fills a JSON array with the ids of the given story groups, in list order.
 */
package com.fentavio.storyly.data

import kotlinx.serialization.json.JsonArrayBuilder
import kotlinx.serialization.json.add

internal class GroupIdsBuilder(
    private val groupItems: List<StoryGroup>
) : (JsonArrayBuilder) -> Unit {
    override fun invoke(arrayBuilder: JsonArrayBuilder) {
        groupItems.forEach {
            arrayBuilder.add(it.id)
        }
    }
}
