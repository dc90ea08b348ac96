/*
 * Keeps main-thread snapshots of bookmarked brochure items and favorite store ids, fed by streams
 * from ShoppingListManager and FavoritesManager, and calls updateAdapter on each change so a list
 * can redraw. User actions toggle a brochure page bookmark or a store favorite, then report the
 * outcome through a toast and a tracker event. The lookup methods read only these snapshots. All
 * subscriptions are released in onDestroy.
 */
package com.brivitro.android.offers

import android.annotation.SuppressLint
import android.content.Context

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.google.gson.Gson
import com.brivitro.android.R
import com.brivitro.android.entity.Brochure
import com.brivitro.android.entity.Store
import com.brivitro.android.location.LocationManager
import com.brivitro.android.misc.FavoritesManager
import com.brivitro.android.misc.Settings
import com.brivitro.android.misc.Toaster
import com.brivitro.android.misc.Utils
import com.brivitro.android.shoppinglist.ShoppingListManager
import com.brivitro.android.tracking.Tracker

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import timber.log.Timber

class BrochureFavoritesBookmarkController(
        val shoppingListManager: ShoppingListManager,
        val favoritesManager: FavoritesManager,
        val locationManager: LocationManager,
        val tracker: Tracker,
        val settings: Settings,
        val toaster: Toaster,
        val updateAdapter: () -> Unit): LifecycleObserver {

    /**
     * Handles to the latest toggle requests; each new request disposes the previous one, so only
     * the newest result shows a toast and records a tracking event.
     */
    private var disposablesBookMark: Disposable? = null
    private var disposablesFavorites: Disposable? = null

    /**
     * Replaced whole on every bookmark emission and empty until the first one arrives, so
     * isBookMark returns false before then.
     */
    private var bookMarkBrochures: List<ShoppingListManager.Item> = emptyList()

    /**
     * Ids of favorite stores, replaced on every emission; both isFavoriteStore and addFavStore
     * decide from this list.
     */
    private var favoriteStores: List<Long> = emptyList()

    /**
     * Holds the two long-lived stream subscriptions opened in init.
     */
    private val disposables = CompositeDisposable()

    init {

        // Subscribes at construction, before any lifecycle event; observing on the main thread
        // keeps snapshot writes and updateAdapter calls on the UI thread.
        disposables.add(shoppingListManager.getBookmarks()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { bookMarkList ->
                    this.bookMarkBrochures = bookMarkList as MutableList<ShoppingListManager.Item>
                    updateAdapter()
                })

        disposables.add(favoritesManager.favoredStoresIds()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { favStoresIds ->
                    this.favoriteStores = favStoresIds.toList()
                    updateAdapter()
                })
    }

    /**
     * Releases both streams and any pending toggle when the observed lifecycle is destroyed.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        disposables.dispose()
        disposablesBookMark?.dispose()
        disposablesFavorites?.dispose()
    }

    /**
     * The toggle emits the resulting state: true is treated as bookmarked, which selects ADDED and
     * the marked toast, while false selects REMOVED and the unmarked toast.
     */
    @SuppressLint("CheckResult")
    fun addBookMark(brochure: Brochure, page: Brochure.PageList.Page) {
        disposablesBookMark?.dispose()

        disposablesBookMark = shoppingListManager.toggleBrochureBookmark(brochure, page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { b: Boolean ->
                    addBookMarkTracker(b)
                    toaster.showShort(if (b) R.string.shopping_list_toast_marked else R.string.shopping_list_toast_unmarked)
                }
    }

    /**
     * Chooses add or remove from the cached favorites snapshot, not a fresh query; a false result
     * from either call shows the network failure toast and records no tracking event.
     */
    fun addFavStore(store: Store, context: Context) {

        val favoriteStore = isFavoriteStore(store)

        // Gets the status from before the toggle, so the popup sees whether the store was already
        // a favorite.
        enableNotificationPopup(store, context, favoriteStore)

        disposablesFavorites?.dispose()

        if (favoriteStore) {
            disposablesFavorites = favoritesManager.remove(store)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { b ->
                        if (b) {
                            addFavStoreTracker(false)
                            toaster.showShort(R.string.store_unmarked_favorite)
                        } else {
                            toaster.showShort(R.string.fav_stores_network_failure)
                        }
                    }
        } else {
            // Adding sends the last known location along with the store.
            disposablesFavorites = favoritesManager.add(store, locationManager.getLastLocation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { b ->
                        if (b) {
                            addFavStoreTracker(true)
                            toaster.showShort(R.string.store_marked_favorite)
                        } else {
                            toaster.showShort(R.string.fav_stores_network_failure)
                        }
                    }
        }

    }

    /**
     * Prefers the company title over the store title and falls back to an empty string when both
     * are null.
     */
    private fun enableNotificationPopup(store: Store, context: Context, lastStatus: Boolean) {
        var title = store.title ?: ""
        store.company?.title?.let { title = it }
        Utils.showEnablePushNotificationPopupIfRequired(context, settings, title, lastStatus)
    }


    private fun addUserEventTrack(id: String, map: Map<String, Any>) {
        // The map is serialized to JSON only for this debug log line, on every event.
        Timber.d("addUserEventTrack  %s,  %s", id, Gson().toJson(map))
        tracker.userAppEvent(id, map)
    }

    private fun addBookMarkTracker(isBookMarked: Boolean) {
        // Holds a single entry, ADDED or REMOVED, keyed by the tracker's state property.
        val map: MutableMap<String, String> = LinkedHashMap()
        map[tracker.PROPERTY_STATE] = if (isBookMarked) Tracker.TrackerState.ADDED.name else Tracker.TrackerState.REMOVED.name
        addUserEventTrack(tracker.ID_BROCHURE_BOOKMARK_CLICK, map)
    }

    private fun addFavStoreTracker(isFav: Boolean) {
        val map: MutableMap<String, String> = LinkedHashMap()
        map[tracker.PROPERTY_STATE] = if (isFav) Tracker.TrackerState.ADDED.name else Tracker.TrackerState.REMOVED.name
        addUserEventTrack(tracker.ID_START_SCREEN_STORE_FAVORITE_CLICK, map)
    }

    /**
     * Matches only items whose collectionId equals the brochure id and whose type is 1; the page
     * is not part of the match.
     */
    fun isBookMark(brochure: Brochure): Boolean {
        bookMarkBrochures.find {
            it.collectionId == brochure.id && it.type == 1
        }?.let {
            return true
        }
        return false
    }

    /**
     * Linear search over the snapshot of favorite store ids.
     */
    fun isFavoriteStore(store: Store) = favoriteStores.contains(store.id)
}
