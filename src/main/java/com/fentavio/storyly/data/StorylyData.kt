/*
 * Parsed response whose groups come from the "story_groups" key; ad is null when absent.
 */
package com.fentavio.storyly.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
internal class StorylyData(
    @SerialName("story_groups")
    val groupItems: List<StoryGroup>,
    val ad: Ad? = null
) : Parcelable
