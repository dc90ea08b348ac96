/*
 * Handles a failed load for the request at the head of the repository's network queue. If story
 * groups are already held, it reports an on-screen event marked as local data. It then drops the
 * head request, reports the failure to that request, and starts loading the next queued request
 * with a new handler pair, so queued requests run one at a time.
 */
package com.fentavio.storyly.data

import com.fentavio.storyly.StorylyDataSource
import com.fentavio.storyly.analytics.AnalyticsEvent
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

internal class ErrorHandler(
    private val loader: StorylyDataRepository,
    private val callback: StorylyDataRepository.NetworkQueueItem
) : (String) -> Unit {
    override fun invoke(errorMessage: String) {
        loader.storyGroups?.takeIf {
            it.isNotEmpty()
        }?.let {
            loader.storylyTracker.track(
                AnalyticsEvent.OnScreen,
                null,
                null,
                extraProperties = buildJsonObject {
                    put("d_s", StorylyDataSource.Local.value)
                    putJsonArray("sg_ids", CachedGroupIdsBuilder(loader))
                }
            )
        }

        // The empty check keeps removeAt(0) from throwing if the queue was already emptied.
        synchronized(loader.networkQueue) {
            if (loader.networkQueue.items.isNotEmpty()) {
                loader.networkQueue.items.removeAt(0)
            }
        }
        callback.onDataLoadFailed(errorMessage)

        val nextItem = synchronized(loader.networkQueue) {
            loader.networkQueue.items.firstOrNull()
        }

        nextItem?.let { queueItem ->
            loader.loadData(
                onDataLoaded = GroupsLoadedHandler(queueItem, loader),
                onDataLoadFailed = ErrorHandler(loader, queueItem)
            )
        }
    }
}
