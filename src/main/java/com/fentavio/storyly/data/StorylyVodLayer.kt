package com.fentavio.storyly.data

import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only constructor properties go into the parcel, so both derived sources are recomputed after
 * unparcelling.
 */
@Serializable
@Parcelize
internal data class StorylyVodLayer(
    /**
     * Left position of the media
     * @see StorylyLayer.x
     */
    override val x: Float,

    /**
     * Top position of the media
     * @see StorylyLayer.y
     */
    override val y: Float,

    /**
     * Width of the media
     * @see StorylyLayer.w
     */
    override val w: Float,

    /**
     * Height of the media
     * @see StorylyLayer.h
     */
    override val h: Float,
    
    @SerialName("video_url")
    var videoUrl: String? = null,
    
    @SerialName("video_path")
    var videoPath: String? = null,
    
    @SerialName("thumbnail_url")
    var thumbnailUrl: String? = null,
    
    @SerialName("thumbnail_path")
    var thumbnailPath: String? = null,

    val rotation: Float = 0.0F

) : StorylyLayer() {

    // Derived from which source is set; serialized but not part of equality or the parcel
    val videoSource: VideoSourceType = when {
        // The URL wins when both are set, and VideoUrl is also reported when neither is set, so
        // VideoUrl does not prove a URL exists.
        videoUrl != null -> VideoSourceType.VideoUrl
        videoPath != null -> VideoSourceType.VideoPath
        else -> VideoSourceType.VideoUrl
    }

    /**
     * Computed once at construction from the same precedence as videoSource, so later assignments
     * to thumbnailUrl or thumbnailPath leave this value stale.
     */
    val thumbnailSource: ThumbnailSourceType = when {
        thumbnailUrl != null -> ThumbnailSourceType.ThumbnailUrl
        thumbnailPath != null -> ThumbnailSourceType.ThumbnailPath
        else -> ThumbnailSourceType.ThumbnailUrl
    }

    enum class VideoSourceType {
        VideoUrl, VideoPath
    }
    
    enum class ThumbnailSourceType {
        ThumbnailUrl, ThumbnailPath
    }
}
