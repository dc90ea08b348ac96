/*
 * Writes debug messages to the Android log under the tag Storyly.
 */
package com.fentavio.storyly.util

import android.util.Log

internal object StorylyLogger {
    fun write(message: String) {
        Log.d("Storyly", message)
    }
}
