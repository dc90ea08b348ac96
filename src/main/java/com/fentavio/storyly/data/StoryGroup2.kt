/*
 * Defines the serializable story data: groups hold stories, stories hold media, and media hold
 * layers. All of it is decoded with one lenient Json instance and can be passed as a Parcelable.
 * Groups and stories carry mutable flags (seen, pending, marked, sortIndex) that the view changes
 * in place. duplicate makes an independent deep copy through a JSON round trip, and two aliases
 * give the group and response types other names.
 */
package com.fentavio.storyly.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * With ignoreUnknownKeys, fields these classes do not declare are skipped instead of failing the
 * decode.
 */
internal val storylyJson = Json { ignoreUnknownKeys = true }

/** The story groups of a response or of the local cache; the same type as StoryGroup2. */
internal typealias StoryGroup = StoryGroup2

/** The server's answer to a story request. */
internal typealias StorylyDataResponse = StorylyData

/**
 * Exposes StorylyData's groupItems under the name storyGroups.
 */
internal val StorylyData.storyGroups: List<StoryGroup2>
    get() = groupItems

/**
 * A story group as the server sends it. titleKey and iconKey hold the title and icon URL, or for
 * a template group the keys under which the user template data holds them. pending is true once
 * every story has been seen; marked groups are those built from a template.
 */
@Serializable
@Parcelize
internal data class StoryGroup2(
    val id: Int,
    @SerialName("title") var titleKey: String = "",
    @SerialName("icon_url") var iconKey: String = "",
    var stories: List<Story2> = emptyList(),
    val priority: Int = 0,
    val template: StorylyTemplateItem? = null,
    @SerialName("title_dynamic") val titleDynamic: Boolean = false,
    @SerialName("icon_dynamic") val iconDynamic: Boolean = false,
    @SerialName("end_time") val endTime: Long? = null,
    var marked: Boolean = false,
    var pending: Boolean = false,
    @SerialName("sort_index") var sortIndex: Int = 0
) : Parcelable {
    /**
     * Call this after any story's seen flag changes. A group with no stories counts as fully seen,
     * because all() is true on an empty list.
     */
    fun refreshSeenState() {
        pending = stories.all { it.seen }
    }

    /**
     * The copy goes through storylyJson, so it shares no stories or media with this group.
     * Changing seen or pending on the copy leaves the original unchanged.
     */
    fun duplicate(): StoryGroup2 = storylyJson.decodeFromString(serializer(), storylyJson.encodeToString(serializer(), this))
}

/**
 * A story: its title (or, when locked, the template data key of its value), expiry time in ms,
 * and its media with the layers drawn over it.
 */
@Serializable
@Parcelize
internal data class Story2(
    var id: Int,
    @SerialName("title") val titleKey: String = "",
    var index: Int = 0,
    val expiration: Long? = null,
    val locked: Boolean = false,
    @SerialName("media") val layer: StoryMediaItem = StoryMediaItem(),
    var seen: Boolean = false
) : Parcelable {
    /**
     * A JSON round trip like the group's, so the copy's media and layers are separate objects.
     */
    fun duplicate(): Story2 = storylyJson.decodeFromString(serializer(), storylyJson.encodeToString(serializer(), this))

    /** Takes a template data value as the story's preview image. */
    fun applyValue(value: String) {
        // Changes the media object in place, so a copy made earlier through duplicate keeps the
        // old preview.
        layer.previewUrl = value
    }
}

/**
 * Both fields may be absent. The view draws no layers for null items and shows no button when
 * action_url is null or empty.
 */
@Serializable
@Parcelize
internal data class StoryMediaItem(
    @SerialName("layers") val items: List<StorylyLayerItem?>? = null,
    @SerialName("action_url") val actionUrl: String? = null,
    @SerialName("preview_url") var previewUrl: String? = null
) : Parcelable

/** One layer of a story, by id; a dynamic layer takes its values from the user template data. */
@Serializable
@Parcelize
internal data class StorylyLayerItem(
    @SerialName("id") val layerId: String,
    @Serializable(with = StorylyLayerSerializer::class) val layer: StorylyLayer,
    @SerialName("dynamic") val isDynamic: Boolean = false
) : Parcelable

/** An ad slot among the story groups. */
@Serializable
@Parcelize
internal class Ad : Parcelable
