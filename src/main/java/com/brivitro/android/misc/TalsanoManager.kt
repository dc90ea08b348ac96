/*
 * Wraps the Talsano surveys SDK. It initializes the SDK, sends user traits, reports screen enter
 * and leave, and sends named events. The key constants are the strings handed to those calls.
 * getTalsanoScreenViewKey maps known activities to screen keys and returns null for any other
 * activity.
 */
package com.brivitro.android.misc

import android.app.Activity
import android.content.Context

import com.brivitro.android.activity.startscreen.StartScreenActivity
import com.brivitro.android.brochure.BrochureActivity
import com.brivitro.android.dagger.modules.ApplicationModule
import com.brivitro.android.offer_collection.OfferCollectionActivity
import com.brivitro.android.shoppinglist.ShoppingListActivity
import com.talsano.surveys.Talsano
import com.talsano.surveys.traits.UserTrait

import java.util.Locale

object TalsanoManager {

    const val HOME_SCREEN_EVENT_KEY = "homeScreen"
    const val DISCOVER_SCREEN_EVENT_KEY = "discoverScreen"
    const val BOOKMARKS_SCREEN_EVENT_KEY = "bookmarksScreen"
    const val BROCHURE_SCREEN_EVENT_KEY = "brochureScreen"
    const val STORE_SCREEN_EVENT_KEY = "storeScreen"
    const val PRODUCT_LIKED_EVENT_KEY = "productLiked"
    const val BROCHURE_LIKED_EVENT_KEY = "brochureLiked"


    @JvmStatic
    fun talsanoInit(context: Context) {
        Talsano.init(context, true)
        // Traits are sent right after init, so they follow initialization.
        setUserTraits(context)
    }

    @JvmStatic
    fun enterScreen(screenKey: String) {
        Talsano.enterScreen(screenKey)
    }

    @JvmStatic
    fun leaveScreen(screenKey: String) {
        Talsano.leaveScreen(screenKey)
    }

    @JvmStatic
    fun invokeEvent(eventKey: String) {
        Talsano.invokeEvent(eventKey)
    }

    fun setUserTraits(context: Context) {
        // Sends two traits, named by the constants at the end of the object: the language name and
        // a capitalized fixed flavor string.
        Talsano.setUserTraits(
            listOf(
                UserTrait(
                    DEFAULT_LANGUAGE_FILTER_KEY,
                    getLanguageFilterValue(context)
                ),
                UserTrait(
                    FLAVOR_NAME_FILTER_KEY,
                    Utils.capitalize("broshura_bg")
                )
            )
        )
    }

    fun getLanguageFilterValue(context: Context): String {
        val locale = ApplicationModule.settings(context).currentLocale.language
        // "de-AT" is reduced to "de", and any other value is used as it is. The name is rendered
        // in English, e.g. "de" gives "German".
        return Locale(if (locale == "de-AT") "de" else locale).getDisplayLanguage(Locale("en"))
    }

    @JvmStatic
    fun getTalsanoScreenViewKey(activity: Activity): String? {
        return when (activity) {
            is StartScreenActivity -> HOME_SCREEN_EVENT_KEY
            is OfferCollectionActivity -> DISCOVER_SCREEN_EVENT_KEY
            is ShoppingListActivity -> BOOKMARKS_SCREEN_EVENT_KEY
            else -> {
                // Any activity not matched here gives null, meaning no screen key.
                if (activity is BrochureActivity) {
                    BROCHURE_SCREEN_EVENT_KEY
                } else null
            }
        }
    }

    /**
     * Trait names used by setUserTraits.
     */
    const val DEFAULT_LANGUAGE_FILTER_KEY = "Default Language"
    const val FLAVOR_NAME_FILTER_KEY = "Flavor Name"
}
