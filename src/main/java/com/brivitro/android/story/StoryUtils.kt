/*
 * Derives tracking data for stories from group titles in which '#' separates a display title from
 * a company id. getCtaTrack builds an event property map from the story title, the company id and,
 * when the action URL has a scheme and carries one, a brochure id.
 */
package com.brivitro.android.story

import android.net.Uri
import com.fentavio.storyly.Story
import com.brivitro.android.tracking.Tracker

object StoryUtils {
    var isStoryFailed = false

    private const val SEPARATION_SYMBOL = "#"

    @JvmStatic
    fun getCompanyId(groupTitle: String): String {
        // Returns the text between the first and second '#'. For example, "Deals#42" gives "42",
        // while "Deals#" and a title without '#' give "".
        var companyId = ""

        if (groupTitle.contains(SEPARATION_SYMBOL)) {
            val parts = groupTitle.split(SEPARATION_SYMBOL).toTypedArray()
            if (parts.size > 1) {
                companyId = parts[1]
            }
        }

        return companyId
    }

    @JvmStatic
    fun getGroupTitle(groupTitle: String): String {
        var title = groupTitle
        if (groupTitle.contains(SEPARATION_SYMBOL)) {
            val parts = groupTitle.split(SEPARATION_SYMBOL).toTypedArray()
            // split always returns at least one part, so for "Deals#42" the result is "Deals".
            if (parts.isNotEmpty()) title = parts[0]
        }

        return title
    }

    @JvmStatic
    fun getCtaTrack(story: Story, tracker: Tracker, companyId: String): Map<String, Any> {
        val map = mutableMapOf<String, Any>()

        map[tracker.PROPERTY_STORY_NAME] = story.title
        map[tracker.PROPERTY_COMPANYID] = companyId

        val uri = Uri.parse(story.media.actionUrl)

        if (uri != null && uri.scheme != null) {
            // only a "brochure_id" query parameter or a path ending in "/b/<id>" yields a brochure id

            val brochureId = findBrochureId(uri)
            // Without a brochure id, the map keeps only the story name and company id.
            brochureId ?: return map

            map[tracker.PROPERTY_ROCHUREID] = brochureId
        }

        return map
    }

    private fun findBrochureId(uri: Uri): String? {
        val brochureId = uri.getQueryParameter("brochure_id")

        if (brochureId != null) {
            return brochureId
        }

        val pathSegments = uri.pathSegments

        // The query parameter takes priority. Otherwise the last "b" must be the second-to-last
        // segment, so "/x/b/123" gives "123", while "/b/123/more" gives null.
        return if (pathSegments != null && pathSegments.isNotEmpty() &&
            pathSegments.contains("b") &&
            pathSegments.lastIndexOf("b") == pathSegments.size - 2) {
            pathSegments.last()
        } else null
    }
}
