/*
 * Carries the JSON field max_story_count and can also be passed in a Parcel.
 */
package com.fentavio.storyly.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class StorylyTemplateItem(
    @SerialName("max_story_count") val maxStoryCount: Int
) : Parcelable
