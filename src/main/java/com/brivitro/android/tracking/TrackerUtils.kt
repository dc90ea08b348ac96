/*
 * Reports whether a track's JSON data has a "location" entry; null data counts as having none.
 */
package com.brivitro.android.tracking

object TrackerUtils {
	@JvmStatic
	fun trackerHasLocation(track: Track): Boolean {
		return if (track.data == null) {
			false
		} else {
			track.data.has("location") && track.data.getJSONObject("location") != null
		}
	}
}
