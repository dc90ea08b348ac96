/*
 * Loads story groups for a storyly id, merges user template data into template groups and reports
 * the result through callbacks. loadData first decodes the locally stored JSON and reports it,
 * then POSTs to the list endpoint; on API failure it either re-reports local data or, when nothing
 * local decoded, GETs the CDN backup endpoint. Every successful decode runs parseData, which
 * replaces the shared storyGroups, response and filteredGroups state, restores seen flags from
 * SharedPreferences, merges, sorts and notifies onStoryGroupsChanged. enqueueLoad serialises
 * callers through networkQueue so that only the first queued item starts a load.
 */
package com.fentavio.storyly.data

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.fentavio.storyly.StorylyDataSource
import com.fentavio.storyly.StorylyInit
import com.fentavio.storyly.ad.StorylyAdViewListener
import com.fentavio.storyly.analytics.AnalyticsEvent
import com.fentavio.storyly.analytics.AnalyticsTracker
import com.fentavio.storyly.data.local.LocalStoryStore
import com.fentavio.storyly.util.StorylyLogger
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.json.JSONObject
import kotlin.properties.Delegates

/**
 * Fetches story data from the API or the CDN, persists responses locally and
 * merges user template data into the story groups.
 */
internal class StorylyDataRepository(
    private val context: Context,
    storylyInit: StorylyInit,
    internal var storylyTracker: AnalyticsTracker,
    onAdRequest: (StorylyAdViewListener) -> Unit,
    onAdLoad: (StoryGroup2, StoryGroup2) -> Unit
) {
    /**
     * Every reassignment pushes the new init into localStorage, so later reads and saves use the
     * current settings.
     */
    internal var storylyInit: StorylyInit by Delegates.observable(storylyInit) { _, _, new ->
        localStorage.storylyInit = new
    }
    internal var storyGroups: MutableList<StoryGroup2>? = null
    private var filteredGroups: List<StoryGroup2>? = null
    private var response: StorylyDataResponse? = null
    /**
     * Only assigning a new list triggers the merge; mutating the current list in place does not
     * rerun mergeGroups.
     */
    internal var storylyUserTemplateData: List<Map<String, Any>> by
        Delegates.observable(initialValue = arrayListOf()) { _, _, _ ->
            mergeGroups()
        }
    /**
     * Receives the full storyGroups list after merges and sorts, so it can fire several times
     * during one load.
     */
    var onStoryGroupsChanged: ((List<StoryGroup2>) -> Unit)? = null

    /**
     * Holds one Boolean per seen story under the key "groupId_storyId".
     */
    private val seenStatePreferences: SharedPreferences by lazy {
        context.getSharedPreferences("stryly-seen-state", Context.MODE_PRIVATE)
    }

    /**
     * Its items list is also the lock object used by enqueueLoad.
     */
    internal val networkQueue: NetworkQueue by lazy {
        NetworkQueue()
    }
    internal val cache: DataCache by lazy {
        DataCache(onAdRequest, onAdLoad)
    }
    internal val localStorage: LocalStoryStore by lazy {
        LocalStoryStore(context, storylyInit)
    }
    private val requestQueue by lazy {
        Volley.newRequestQueue(context.applicationContext)
    }

    /**
     * Loads story data from local cache or remote endpoint and updates loader callbacks.
     */
    fun loadData(
        onDataLoaded: (stories: List<StoryGroup2>, isRefreshed: Boolean, source: StorylyDataSource) -> Unit,
        onDataLoadFailed: (error: String) -> Unit
    ) {
        // A blank id fails at once and sends no request.
        if (storylyInit.storylyId.isBlank()) {
            onDataLoadFailed(
                "Please set storylyId to a valid value. storylyId is ${storylyInit.storylyId}"
            )
            return
        }

        // Persists seen flags from the groups in memory before parseData replaces them with
        // freshly decoded groups.
        saveSeenState()

        val cached = localStorage.read()
        val isDataDecoded = parseData(cached)
        // Local data is reported with isRefreshed false, and the network request still follows, so
        // onDataLoaded can run twice for one call.
        if (isDataDecoded) {
            onDataLoaded(storyGroups ?: emptyList(), false, StorylyDataSource.Local)
        }

        // The "{token}" placeholder in the endpoint template is replaced with the storyly id.
        val url = storylyEndpoints(context).storylyListEndpoint
            .replace(oldValue = "{token}", newValue = storylyInit.storylyId)
        val requestData = object : JsonObjectRequest(
            Request.Method.POST,
            url,
            null,
            {
                onApiResponse(
                    onDataLoaded = onDataLoaded,
                    onDataLoadFailed = onDataLoadFailed,
                    data = it
                )
            },
            { onApiError(isDataDecoded, onDataLoaded, onDataLoadFailed, it) }
        ) {
            // Volley asks for the body when it sends the request, so it reflects the storylyInit
            // current at that time.
            override fun getBody(): ByteArray {
                return RequestBodyBuilder.build(context, storylyInit, null, null, null).toString()
                    .toByteArray(Charsets.UTF_8)
            }

            override fun getHeaders(): MutableMap<String, String> {
                return mutableMapOf(
                    "Content-Type" to "application/json",
                    "Accept" to "application/json"
                )
            }
        }
        // 10000 ms initial timeout with up to 3 retries; Volley adds timeout times the multiplier
        // on each retry, so attempts wait about 10, 20, 40 and 80 seconds.
        requestData.retryPolicy = DefaultRetryPolicy(10000, 3, 1.0f)
        // Volley's HTTP cache is bypassed; persistence is handled by localStorage after a
        // successful parse.
        requestData.setShouldCache(false)
        requestQueue.add(requestData)
    }

    /**
     * GETs the CDN backup endpoint; reached only from onApiError when no local data decoded, and
     * its failure ends in onDataLoadFailed with no further fallback.
     */
    private fun fetchFromApi(
        onDataLoaded: (stories: List<StoryGroup2>, isRefreshed: Boolean, source: StorylyDataSource) -> Unit,
        onDataLoadFailed: (error: String) -> Unit
    ) {
        val url = storylyEndpoints(context).cdnBackupEndpoint
            .replace(oldValue = "{token}", newValue = storylyInit.storylyId)
        val requestData = CdnStringRequest(
            url = url,
            listener = Response.Listener { data ->
                onCdnResponse(
                    onDataLoaded = onDataLoaded,
                    onDataLoadFailed = onDataLoadFailed,
                    data = data
                )
            },
            errorListener = Response.ErrorListener { error ->
                onCdnError(
                    onDataLoadFailed = onDataLoadFailed,
                    error = error
                )
            }
        )
        requestData.retryPolicy = DefaultRetryPolicy(10000, 3, 1.0f)
        requestData.setShouldCache(false)
        requestQueue.add(requestData)
    }

    /**
     * Only true values are written, so a story once marked seen stays seen in preferences even if
     * its in-memory flag is cleared.
     */
    private fun saveSeenState() {
        val editor = seenStatePreferences.edit()
        storyGroups?.forEach {
            it.stories.forEach { story ->
                if (story.seen) {
                    editor.putBoolean("${it.id}_${story.id}", true)
                }
            }
        }
        editor.apply()
        editor.apply()
    }

    /**
     * Adds the item under the queue lock and starts it on the main looper only when it is the sole
     * entry. Example: two back-to-back calls leave sizes 1 and 2, so only the first posts
     * loadQueued.
     */
    fun enqueueLoad(
        onDataLoaded: (stories: List<StoryGroup2>, source: StorylyDataSource) -> Unit,
        onDataLoadFailed: (error: String) -> Unit
    ) {
        val item = NetworkQueueItem(onDataLoaded, onDataLoadFailed)
        val itemToRun = synchronized(networkQueue) {
            networkQueue.items.add(item)
            if (networkQueue.items.size == 1) networkQueue.items.first() else null
        }
        itemToRun?.let {
            Handler(context.mainLooper).post {
                loadQueued(it)
            }
        }
    }

    /**
     * Returns false for null or undecodable input; on a decode failure the previous storyGroups
     * stay in place and a ParseFailed event is tracked.
     */
    private fun parseData(data: String?): Boolean {
        if (data == null) return false
        try {
            // ignoreUnknownKeys lets the payload carry fields that StorylyDataResponse does not
            // declare.
            response = Json {
                ignoreUnknownKeys = true
            }.decodeFromString(StorylyDataResponse.serializer(), data)
            // Expired stories and groups are dropped before anything else sees the data.
            storyGroups = filterActive(response?.storyGroups).toMutableList()
        } catch (ex: Exception) {
            ex.printStackTrace()
            storylyTracker.track(
                AnalyticsEvent.ParseFailed,
                null,
                null,
                error = buildJsonObject { put("error", ex.localizedMessage) }
            )
            return false
        }

        // A missing key or a non-Boolean value counts as unseen.
        val sp = seenStatePreferences.all
        storyGroups?.forEach {
            it.stories.forEach { story ->
                story.seen = (sp["${it.id}_${story.id}"] as? Boolean) ?: false
            }
            it.refreshSeenState()
        }

        // Template groups are kept apart here as the pristine source that mergeGroups duplicates
        // on each run.
        filteredGroups = storyGroups?.filter { group ->
            group.template != null
        }

        // Merge runs before sort so merged template groups take part in the ordering and receive
        // sortIndex values.
        mergeGroups()
        sortGroups()

        return true
    }

    private fun onApiResponse(
        onDataLoaded: (stories: List<StoryGroup2>, isRefreshed: Boolean, source: StorylyDataSource) -> Unit,
        onDataLoadFailed: (error: String) -> Unit,
        data: JSONObject
    ) {
        // The JSONObject is turned back into text so the same parse path is used and the stored
        // text matches what was decoded.
        val dataText = data.toString()
        // The response is saved only after it parses, so an undecodable reply never overwrites the
        // stored copy.
        if (parseData(dataText)) {
            localStorage.save(dataText)
            onDataLoaded(storyGroups ?: emptyList(), true, StorylyDataSource.API)
        } else {
            onDataLoadFailed("Unexpected error has occurred. Data couldn't be decoded.")
        }
    }

    private fun onApiError(
        isDataDecoded: Boolean,
        onDataLoaded: (stories: List<StoryGroup2>, isRefreshed: Boolean, source: StorylyDataSource) -> Unit,
        onDataLoadFailed: (error: String) -> Unit,
        error: VolleyError
    ) {
        // When no networkResponse exists, such as on a timeout, the status is reported as 500.
        StorylyLogger.write("API data load failed:$error:${error.networkResponse?.statusCode ?: 500}")
        storylyTracker.track(
            AnalyticsEvent.ApiLoadFailed,
            null,
            null,
            error = buildJsonObject { put("error", "$error:${error.networkResponse?.statusCode ?: 500}") }
        )

        // With decoded local data the groups are reported again with isRefreshed true and source
        // Local instead of trying the CDN.
        if (!isDataDecoded) {
            fetchFromApi(onDataLoaded, onDataLoadFailed)
        } else {
            onDataLoaded(storyGroups ?: emptyList(), true, StorylyDataSource.Local)
        }
    }

    private fun onCdnResponse(
        onDataLoaded: (stories: List<StoryGroup2>, isRefreshed: Boolean, source: StorylyDataSource) -> Unit,
        onDataLoadFailed: (error: String) -> Unit,
        data: String
    ) {
        if (parseData(data)) {
            localStorage.save(data)
            onDataLoaded(storyGroups ?: emptyList(), true, StorylyDataSource.CDN)
        } else {
            onDataLoadFailed("Unexpected error has occurred. Data from CDN couldn't be decoded.")
        }
    }

    private fun onCdnError(
        onDataLoadFailed: (error: String) -> Unit,
        error: VolleyError
    ) {
        StorylyLogger.write("CDN data load failed:$error")
        storylyTracker.track(
            AnalyticsEvent.CDNLoadFailed,
            null,
            null,
            error = buildJsonObject { put("error", "$error") }
        )
        // The caller receives a generic message; the VolleyError detail goes only to the log and
        // tracker.
        onDataLoadFailed("Network error has occurred.")
    }

    /**
     * A null item is ignored; otherwise its two-argument callbacks are wrapped by the handler
     * classes for loadData.
     */
    internal fun loadQueued(item: NetworkQueueItem?) {
        item?.let {
            loadData(
                onDataLoaded = GroupsLoadedHandler(it, this),
                onDataLoadFailed = ErrorHandler(this, it)
            )
        }
    }

    /**
     * Builds story groups from the template groups and the user template data
     * and inserts them into the story group list.
     */
    @Synchronized
    private fun mergeGroups() {
        // Works on duplicates so key substitutions below never alter filteredGroups, and a later
        // rerun starts from unmodified templates. With no template groups it returns without
        // notifying.
        val groups = filteredGroups?.map { it.duplicate() }
        if (groups.isNullOrEmpty()) return

        // Drops groups added by an earlier merge so repeated merges do not pile up copies.
        storyGroups?.removeAll { it.template != null }
        if (storylyUserTemplateData.isEmpty()) {
            storyGroups?.let { onStoryGroupsChanged?.invoke(it) }
            return
        }

        // Synthetic story ids count down from -1 across all groups in one pass.
        var id = -1
        groups.forEach { groupTemplate ->
            val template = groupTemplate.template ?: return

            var validCount = 0
            var expectedCount = 0

            // expectedCount counts the group's dynamic fields (0 to 2); the group is added only
            // when validCount ends equal to it. Example: neither field dynamic gives 0 and 0, so
            // the group is kept when it has stories.
            if (groupTemplate.titleDynamic) expectedCount++
            if (groupTemplate.iconDynamic) expectedCount++

            val storyTemplate = groupTemplate.stories[0]

            // Example: 5 user rows with maxStoryCount 3 build stories from rows 0 to 2 only.
            val storyCount = minOf(storylyUserTemplateData.size, template.maxStoryCount)
            val stories = mutableListOf<Story2>()
            if (storyCount > 0) {
                for (i in 0 until storyCount) {
                    // Every story is a copy of the template group's first story, tagged with its
                    // row index.
                    val tempParam = storyTemplate.duplicate()
                    tempParam.index = i
                    // A found value overwrites the key field itself, so titleKey and iconKey hold
                    // values from here on.
                    val dynamicTitle =
                        storylyUserTemplateData[i][groupTemplate.titleKey] as? String
                    if (groupTemplate.titleDynamic && dynamicTitle != null) {
                        validCount++
                        groupTemplate.titleKey = dynamicTitle
                    }
                    val iconUrl = storylyUserTemplateData[i][groupTemplate.iconKey] as? String
                    if (groupTemplate.iconDynamic && iconUrl != null) {
                        validCount++
                        groupTemplate.iconKey = iconUrl
                    }
                    val storyIconUrl =
                        storylyUserTemplateData[i][tempParam.titleKey] as? String
                    // A locked story takes its value from the row under its own titleKey.
                    if (tempParam.locked) {
                        if (storyIconUrl != null) {
                            tempParam.applyValue(storyIconUrl)
                        } else {
                            // a locked story without a value is left out
                            continue
                        }
                    } else {
                        // A dynamic icon value is applied to the template story, the current copy
                        // and every story already built for this group.
                        if (!tempParam.locked && groupTemplate.iconDynamic && iconUrl != null) {
                            storyTemplate.applyValue(iconUrl)
                            tempParam.applyValue(iconUrl)
                            stories.forEach {
                                it.applyValue(iconUrl)
                            }
                        }
                    }
                    // A story is kept only when every dynamic layer got a value. Example: two
                    // dynamic layers with one found gives 1 against 2, so the row is dropped.
                    var validImageCount = 0
                    var expectedImageCount = 0
                    val storyLayers = tempParam.layer.items
                    storyLayers?.forEach {
                        if (it != null) {
                            if (it.isDynamic) expectedImageCount++
                            when (val layer = it.layer) {
                                is ButtonLayer -> {
                                    val title = layer.textKey
                                    val link = layer.urlKey
                                    val titleValue = storylyUserTemplateData[i][title] as? String
                                    val linkValue = storylyUserTemplateData[i][link] as? String
                                    // A button counts as filled only when both its text and its
                                    // link are found in the row.
                                    if (it.isDynamic && titleValue != null && linkValue != null) {
                                        validImageCount++
                                        layer.textKey = titleValue
                                        layer.urlKey = linkValue
                                    }
                                }
                                is ImageLayer -> {
                                    // Only the ImageUrl type looks up a value; other image types
                                    // never add to validImageCount.
                                    if (layer.type == ImageLayer.Type.ImageUrl) {
                                        val title = layer.urlKey
                                        val u = storylyUserTemplateData[i][title] as? String
                                        u?.let { t ->
                                            if (it.isDynamic) {
                                                validImageCount++
                                                layer.urlKey = t
                                            }
                                        }
                                    }
                                }
                                is TextLayer -> {
                                    val title = layer.textKey
                                    val u = storylyUserTemplateData[i][title] as? String
                                    u?.let { t ->
                                        if (it.isDynamic) {
                                            validImageCount++
                                            layer.textKey = t
                                        }
                                    }
                                }
                                is ShapeLayer -> {
                                    val title = layer.colorKey
                                    val u = storylyUserTemplateData[i][title] as? String
                                    u?.let { t ->
                                        if (it.isDynamic) {
                                            validImageCount++
                                            layer.colorKey = t
                                        }
                                    }
                                }
                                is TextLayerItem -> {
                                    val title = layer.textKey
                                    val u = storylyUserTemplateData[i][title] as? String
                                    u?.let { t ->
                                        if (it.isDynamic) {
                                            validImageCount++
                                            layer.textKey = t
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Ids are consumed only by stories that are kept, so they stay consecutive.
                    if (validImageCount == expectedImageCount) {
                        tempParam.id = id--
                        stories.add(tempParam)
                    }
                }
            }

            // The filled group is marked and cleared of pending, which places it first in
            // sortGroups.
            if (validCount == expectedCount && stories.isNotEmpty()) {
                groupTemplate.stories = stories
                groupTemplate.pending = false
                groupTemplate.marked = true
                // Inserts before the first group that has a higher priority or is unmarked, else
                // appends. Example: marked priorities 1 and 3 with a new priority 2 insert at
                // index 1.
                storyGroups?.let { data ->
                    for (index in data.indices) {
                        val existingGroup = data[index]
                        if (existingGroup.priority > groupTemplate.priority ||
                            (!existingGroup.marked)
                        ) {
                            data.add(index, groupTemplate)
                            break
                        } else if ((index + 1) == data.size) {
                            data.add(index + 1, groupTemplate)
                            break
                        }
                    }
                }

                // An empty list skips the loop above, so the group is added here.
                storyGroups?.let {
                    if (it.isEmpty()) {
                        it.add(0, groupTemplate)
                    }
                }
            }
        }

        storyGroups?.let { onStoryGroupsChanged?.invoke(it) }
    }

    /**
     * Mutates each group's stories in place, dropping those whose expiration is not after now in
     * milliseconds, then drops groups with no stories or an endTime not after now. Null input
     * yields an empty list.
     */
    private fun filterActive(groups: List<StoryGroup2>?): List<StoryGroup2> {
        return groups?.onEach { group ->
            group.stories = group.stories.filter { story ->
                story.expiration?.let { expirationValue ->
                    return@filter expirationValue > System.currentTimeMillis()
                }

                return@filter true
            }
        }?.filter { group ->
            group.endTime?.let { endTimeValue ->
                return@filter endTimeValue > System.currentTimeMillis() && group.stories.isNotEmpty()
            }

            return@filter group.stories.isNotEmpty()
        } ?: listOf()
    }

    /**
     * Sorts marked groups first, then unmarked non-pending before unmarked pending, then by
     * ascending priority, and stores each final position in sortIndex. Example: a marked group of
     * priority 5 precedes an unmarked group of priority 1.
     */
    private fun sortGroups() {
        storyGroups?.forEach { group ->
            group.refreshSeenState()
        }
        storyGroups = storyGroups?.sortedWith(
            compareBy(
                { group -> !group.marked },
                { group -> group.marked.not() && group.pending },
                { group -> group.priority }
            )
        )?.onEachIndexed { index, group ->
            group.sortIndex = index
        }?.toMutableList()

        storyGroups?.let { onStoryGroupsChanged?.invoke(it) }
    }

    /**
     * A plain GET string request, so the CDN body reaches parseData as raw text.
     */
    private class CdnStringRequest(
        url: String,
        listener: Response.Listener<String>,
        errorListener: Response.ErrorListener
    ) : StringRequest(Request.Method.GET, url, listener, errorListener)

    /**
     * Shared by all callers of enqueueLoad; access to items is guarded by synchronising on this
     * instance.
     */
    inner class NetworkQueue {
        val items: MutableList<NetworkQueueItem> = ArrayList()
    }

    /**
     * Its onDataLoaded carries no isRefreshed flag, unlike the callback taken by loadData.
     */
    data class NetworkQueueItem(
        val onDataLoaded: (storyGroups: List<StoryGroup2>, source: StorylyDataSource) -> Unit,
        val onDataLoadFailed: (error: String) -> Unit
    )
}
