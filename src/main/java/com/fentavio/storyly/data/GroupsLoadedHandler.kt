/*
 * Passes loaded story groups to the request at the head of the network queue. Only when
 * sendAnalytics is true does it report an on-screen event with the data source and group ids,
 * remove the head request, and pass the next request to loadQueued. When sendAnalytics is false,
 * the queue is left as it was.
 */
package com.fentavio.storyly.data

import com.fentavio.storyly.StorylyDataSource
import com.fentavio.storyly.analytics.AnalyticsEvent
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

internal class GroupsLoadedHandler(
    private val callback: StorylyDataRepository.NetworkQueueItem,
    private val loader: StorylyDataRepository
) : (List<StoryGroup>, Boolean, StorylyDataSource) -> Unit {
    override fun invoke(storylyGroupItems: List<StoryGroup>, sendAnalytics: Boolean, dataSource: StorylyDataSource) {
        callback.onDataLoaded(storylyGroupItems, dataSource)
        if (sendAnalytics) {
            loader.storylyTracker.track(
                AnalyticsEvent.OnScreen,
                null,
                null,
                extraProperties = buildJsonObject {
                    put("d_s", dataSource.value)
                    putJsonArray("sg_ids", GroupIdsBuilder(storylyGroupItems))
                }
            )
            synchronized(loader.networkQueue) {
                if (loader.networkQueue.items.isNotEmpty()) {
                    loader.networkQueue.items.removeAt(0)
                }
            }
            // This reads the head after the removal, so nextItem is the request queued behind the
            // one just served, or null if none remain.
            var nextItem: StorylyDataRepository.NetworkQueueItem?
            synchronized(loader.networkQueue) {
                nextItem = loader.networkQueue.items.firstOrNull()
            }

            loader.loadQueued(nextItem)
        }
    }
}
