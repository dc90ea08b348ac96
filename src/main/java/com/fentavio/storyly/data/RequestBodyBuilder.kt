/*
 * Builds the JSON body of the story list request from the init's segments and the app's package
 * name.
 */
package com.fentavio.storyly.data

import android.content.Context
import com.fentavio.storyly.StorylyInit
import org.json.JSONArray
import org.json.JSONObject

/** The body of the story list request: the segments and any optional values given. */
internal object RequestBodyBuilder {
    /**
     * Segments are sorted, so the same set always gives the same array; putOpt leaves out a key
     * whose value is null.
     */
    fun build(
        context: Context,
        storylyInit: StorylyInit,
        customParameter: String?,
        language: String?,
        country: String?
    ): JSONObject = JSONObject()
        .put("segments", JSONArray(storylyInit.segmentation.segments.sorted()))
        .put("package", context.packageName)
        .putOpt("custom_parameter", customParameter)
        .putOpt("language", language)
        .putOpt("country", country)
}
