/*
 * Builds the story server's endpoint strings by appending fixed paths to a base URL read from the
 * application's manifest meta-data; the {token} placeholders stay in the strings for the caller to
 * fill.
 */
package com.fentavio.storyly.data

import android.content.Context
import android.content.pm.PackageManager

/**
 * The story server's endpoints under the base URL of the manifest meta-data
 * com.fentavio.storyly.baseUrl.
 */
internal fun storylyEndpoints(context: Context): EndpointConstants {
    // The base is joined as is, so it must end with a slash: a base ending in /api/ yields
    // .../api/storyly/analytics.
    val base = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        .metaData.getString("com.fentavio.storyly.baseUrl")
    return EndpointConstants(
        storylyListEndpoint = "${base}storyly/{token}/story_groups",
        cdnBackupEndpoint = "${base}storyly/{token}/story_groups.json",
        storylyAnalyticsEndpoint = "${base}storyly/analytics",
        shareUrl = "${base}storyly/{token}/share"
    )
}
