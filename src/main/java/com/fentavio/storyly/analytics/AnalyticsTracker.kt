/*
 * Sends analytics events to the story server. track builds a JSON body from the event name, the
 * init's token and optional group, story, property and error objects, then queues a POST. The
 * Volley queue is created on first use and belongs to this tracker, so each new tracker that sends
 * an event creates its own queue.
 */
package com.fentavio.storyly.analytics

import android.content.Context
import com.android.volley.Request
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.fentavio.storyly.StorylyInit
import com.fentavio.storyly.data.Story2
import com.fentavio.storyly.data.StoryGroup2
import com.fentavio.storyly.data.storylyEndpoints
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Posts each event as JSON to the analytics endpoint; the answer and any failure are ignored.
 */
internal class AnalyticsTracker(private val context: Context, private val storylyInit: StorylyInit) {
    /**
     * Lazy, so a tracker that never sends an event never creates a queue.
     */
    private val queue by lazy { Volley.newRequestQueue(context) }

    fun track(
        event: AnalyticsEvent,
        storyGroup: StoryGroup2?,
        story: Story2?,
        extraProperties: JsonObject? = null,
        error: JsonObject? = null
    ) {
        // Optional keys are omitted, not sent as null. Example: OnScreen with no group, story or
        // extras gives only event and token.
        val body = buildJsonObject {
            put("event", event.name)
            put("token", storylyInit.storylyId)
            storyGroup?.let { put("sg_id", it.id) }
            story?.let { put("s_id", it.id) }
            extraProperties?.let { put("properties", it) }
            error?.let { put("error", it) }
        }.toString()
        val request = object : StringRequest(
            Request.Method.POST, storylyEndpoints(context).storylyAnalyticsEndpoint, {}, {}
        ) {
            // Both overrides make the request send the JSON string as its raw body with a JSON
            // content type.
            override fun getBody(): ByteArray = body.toByteArray(Charsets.UTF_8)
            override fun getBodyContentType(): String = "application/json"
        }
        // Response caching is turned off for these posts.
        request.setShouldCache(false)
        queue.add(request)
    }
}
