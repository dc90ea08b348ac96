/*
 * Kinds of event the tracker sends by name to the analytics endpoint.
 */
package com.fentavio.storyly.analytics

/** Events the component reports to the story server's analytics endpoint. */
internal enum class AnalyticsEvent {
    OnScreen, ParseFailed, ApiLoadFailed, CDNLoadFailed
}
