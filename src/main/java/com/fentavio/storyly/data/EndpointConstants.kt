/*
 * Holds four endpoint strings (story list, CDN backup, analytics and share URL) and gives them
 * value semantics written out by hand. equals compares all four fields, hashCode combines the same
 * four in the same order, and toString prints each of them by name.
 */
package com.fentavio.storyly.data

class EndpointConstants(
    val storylyListEndpoint: String,
    val cdnBackupEndpoint: String,
    val storylyAnalyticsEndpoint: String,
    val shareUrl: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EndpointConstants) return false

        if (storylyListEndpoint != other.storylyListEndpoint) return false
        if (cdnBackupEndpoint != other.cdnBackupEndpoint) return false
        if (storylyAnalyticsEndpoint != other.storylyAnalyticsEndpoint) return false
        if (shareUrl != other.shareUrl) return false

        return true
    }

    /**
     * Multiplies by 31 at each step over exactly the fields equals checks, so equal instances hash
     * equally; a new field must be added to both.
     */
    override fun hashCode(): Int {
        var result = storylyListEndpoint.hashCode()
        result = 31 * result + cdnBackupEndpoint.hashCode()
        result = 31 * result + storylyAnalyticsEndpoint.hashCode()
        result = 31 * result + shareUrl.hashCode()
        return result
    }

    override fun toString(): String {
        return "EndpointConstants(" +
                "storylyListEndpoint=$storylyListEndpoint, " +
                "cdnBackupEndpoint=$cdnBackupEndpoint, " +
                "storylyAnalyticsEndpoint=$storylyAnalyticsEndpoint, " +
                "shareUrl=$shareUrl" +
                ")"
    }
}
