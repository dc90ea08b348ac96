/*
 * Keeps one story response string per storylyId in private shared preferences. Because storylyInit
 * is a var, replacing it switches which entry read and save use.
 */
package com.fentavio.storyly.data.local

import android.content.Context
import com.fentavio.storyly.StorylyInit

/** The last story response that could be read, per token. */
internal class LocalStoryStore(context: Context, var storylyInit: StorylyInit) {
    private val preferences = context.getSharedPreferences("stryly-local-store", Context.MODE_PRIVATE)

    fun read(): String? = preferences.getString(storylyInit.storylyId, null)

    fun save(data: String) {
        // apply writes to disk in the background, but a read straight after already sees the new
        // value.
        preferences.edit().putString(storylyInit.storylyId, data).apply()
    }
}
