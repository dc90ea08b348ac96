/*
 * Toggles whether a store is a user favorite and reports the outcome with a toast. The current
 * favorite state is read once, and it decides between remove and add. Analytics events go to
 * Tracker and CimTrackerEventClient before the call. The chosen operation's boolean result is
 * paired with its direction, and that pair decides which message is shown on the main thread.
 */
package com.brivitro.android.store;

import androidx.core.util.Pair;

import com.mirinix.cimTracker.CimTrackerEventClient;
import com.brivitro.android.R;
import com.brivitro.android.entity.Store;
import com.brivitro.android.location.LocationManager;
import com.brivitro.android.location.UserLocation;
import com.brivitro.android.misc.FavoritesManager;
import com.brivitro.android.misc.Toaster;
import com.brivitro.android.tracking.Tracker;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Locale;

public class StoreHelper {

    private final FavoritesManager favoritesManager;
    private final LocationManager locationManager;
    private final Tracker tracker;
    private final CimTrackerEventClient cimTrackerEventClient;
    private final Toaster toaster;

    public StoreHelper(FavoritesManager favoritesManager, LocationManager locationManager,
                       Tracker tracker, CimTrackerEventClient cimTrackerEventClient, Toaster toaster) {
        this.favoritesManager = favoritesManager;
        this.locationManager = locationManager;
        this.tracker = tracker;
        this.cimTrackerEventClient = cimTrackerEventClient;
        this.toaster = toaster;
    }

    /**
     * These are the category and action sent to CimTrackerEventClient on every toggle. The third
     * argument carries the new state as the string "true" or "false".
     */
    private static final String STORE_FAVORITE = "STORE_FAVORITE";
    private static final String CLICK = "CLICK";

    /**
     * Toggle the fav state for the given store and inform  via toast whether the operation was successful.
     * @param store store to toggle
     * @param tracking if not null, track using this prefix
     * @return disposable of the network call
     */
    public Disposable toggleStoreFavorite(final Store store, final String tracking) {
        // firstOrError takes only the current state from the favorites stream, so later changes to
        // it do not trigger another toggle, and a stream that ends without a value becomes an
        // error.
        return favoritesManager.isFavored(store)
                .firstOrError()
                .flatMap(isFavored -> {
                    // The location is used only on the add path, where it is passed to
                    // favoritesManager.add.
                    UserLocation location = locationManager.getLastLocation();

                    // The event name is built from the prefix. For example, "store_list" gives
                    // "store_list.click" with state "added" when the store was not yet a favorite.
                    if (tracking != null) {
                        tracker.userAppEvent(tracking + ".click",
                                "state",
                                isFavored ? "removed" : "added");
                    }

                    if (isFavored) {
                        cimTrackerEventClient.trackUserEvent(
                                STORE_FAVORITE,
                                CLICK,
                                "false",
                                String.format(Locale.ENGLISH, "store_id:%d", store.getId()),
                                String.format(Locale.ENGLISH, "company_id:%d", store.getCompany().id));
                        // In the pair, first is false for remove and true for add, and second is
                        // the manager's result, which the subscriber reads as a success flag.
                        return favoritesManager.remove(store)
                                .map(result -> Pair.create(false, result));
                    } else {
                        cimTrackerEventClient.trackUserEvent(
                                STORE_FAVORITE,
                                CLICK,
                                "true",
                                String.format(Locale.ENGLISH, "store_id:%d", store.getId()),
                                String.format(Locale.ENGLISH, "company_id:%d", store.getCompany().id));
                        return favoritesManager.add(store, location)
                                .map(result -> Pair.create(true, result));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pair -> {
                    boolean operationAdd = pair.first;
                    boolean enqueueResult = pair.second;

                    // A false result shows the longer network failure message, whichever direction
                    // was attempted.
                    if (enqueueResult) {
                        if (operationAdd) {
                            toaster.showShort(R.string.store_marked_favorite);
                        } else {
                            toaster.showShort(R.string.store_unmarked_favorite);
                        }
                    } else {
                        toaster.showLong(R.string.fav_stores_network_failure);
                    }
                });
    }
}
