/*
 * Keeps the user's favored stores loaded. It subscribes to the stream of favored store ids and,
 * for each emission, fetches the matching stores near the last known location, then delivers the
 * result on the main thread. The subscription lasts from onStartLoading until the loader is
 * stopped, canceled or reset. The last delivered list is cached so a repeated start can redeliver
 * it without resubscribing.
 */
package com.brivitro.android.activity.startscreen;

import android.content.Context;

import androidx.loader.content.Loader;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.brivitro.android.entity.Store;
import com.brivitro.android.entity.StoreResult;
import com.brivitro.android.http.ApiUtils;
import com.brivitro.android.location.LocationManager;
import com.brivitro.android.misc.FavoritesManager;
import com.brivitro.android.misc.Toaster;
import com.brivitro.android.misc.Utils;
import com.brivitro.android.rest.StoreService;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

@AutoFactory
public class FavoriteStoresLoader extends Loader<List<Store>> {
    private final FavoritesManager favoritesManager;
    private final LocationManager locationManager;
    private final StoreService storeService;
    private final Toaster toaster;
    /**
     * Non-null while a subscription is active, which keeps onStartLoading from subscribing twice.
     */
    private Disposable disposable;
    /**
     * Set only by onCancelLoad, so doOnDispose reports a cancellation for a cancel but not for a
     * stop or reset.
     */
    private boolean canceled = false;
    private List<Store> lastStores = null;

    public FavoriteStoresLoader(
            @Provided Context context,
            @Provided FavoritesManager favoritesManager,
            @Provided LocationManager locationManager,
            @Provided StoreService storeService,
            @Provided Toaster toaster
    ){
        super(context);
        this.favoritesManager = favoritesManager;
        this.locationManager = locationManager;
        this.storeService = storeService;
        this.toaster = toaster;
    }

    @Override
    protected void onStartLoading() {
        if (disposable != null) {
            // When already subscribed, the cached list is redelivered only if a result has
            // arrived.
            if (lastStores != null) {
                deliverResult(lastStores);
            }
            return;
        }

        disposable = favoritesManager.favoredStoresIds()
                .flatMapSingle(ids -> {
                    // An empty id list yields an empty store list without a network call.
                    if (ids.isEmpty()) {
                        return Single.just(Collections.<Store>emptyList());
                    } else {
                        return storeService.getStoresById(ids, ApiUtils.getGeo(locationManager.getLastLocation()))
                                .map(StoreResult::getStores);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(() -> {
                    if (canceled) {
                        deliverCancellation();
                    }
                })
                .subscribe(stores -> {
                    this.lastStores = stores;
                    deliverResult(stores);
                }, this::onLoadFailed);
    }

    @Override
    protected void onStopLoading() {
        if (disposable != null) {
            canceled = false;
            disposable.dispose();
            disposable = null;
        }
    }

    @Override
    protected boolean onCancelLoad() {
        if (disposable != null) {
            canceled = true;
            disposable.dispose();
            disposable = null;
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onReset() {
        canceled = false;

        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }

        // Clearing the cache makes the next start load from scratch.
        lastStores = null;
    }

    private void onLoadFailed(Throwable e) {
        // On failure the error is logged and shown, and no result is delivered.
        Utils.logThrowable(e, "Failed to fetch stores for favorite stores");
        toaster.informUserOfRequestError(e);
    }
}
