/*
 * Loads one store for an androidx Loader, delivering a store passed in when it is complete enough
 * and otherwise fetching it by id. The fetch runs on io and posts its results on the main thread.
 * The disposable and the canceled flag link start, stop, cancel and reset, so only a dispose that
 * follows onCancelLoad delivers a cancellation.
 */
package com.brivitro.android.store;

import android.content.Context;

import androidx.loader.content.Loader;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.brivitro.android.entity.Store;
import com.brivitro.android.misc.Toaster;
import com.brivitro.android.misc.Utils;
import com.brivitro.android.rest.StoreService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

@AutoFactory
public class StoreLoader extends Loader<Store> {
    private Disposable disposable;
    /**
     * Set only by onCancelLoad, so that doOnDispose can tell a cancel apart from a stop or reset.
     */
    private boolean canceled = false;

    private final long storeId;
    private Store store;

    private final StoreService storeService;
    private final Toaster toaster;

    public StoreLoader(long storeId, Store store, @Provided Context context, @Provided StoreService storeService, @Provided Toaster toaster) {
        super(context);
        this.storeId = storeId;
        this.store = store;
        this.storeService = storeService;
        this.toaster = toaster;
    }

    @Override
    protected void onStartLoading() {
        // A missing store, or one whose company title is null, triggers a fetch by storeId;
        // otherwise the given store is delivered at once without a request.
        if(store == null || store.getCompany().title == null) {
            disposable = storeService.getStoreById(storeId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnDispose(() -> {
                        if(canceled) {
                            deliverCancellation();
                        }
                    })
                    .subscribe(
                            store -> {
                                // Keeping the fetched store lets a later start deliver it without
                                // a new request, and it stops onCancelLoad from canceling.
                                this.store = store;
                                deliverResult(store);
                            },
                            err -> {
                                // On error nothing is delivered: the user is shown a request error
                                // and the failure is logged.
                                toaster.informUserOfRequestError(err);
                                Utils.logThrowable(err, "Failed to fetch store");
                            });
        } else {
            deliverResult(store);
        }
    }

    @Override
    public void stopLoading() {
        // Disposing here also runs doOnDispose, but no cancellation is delivered unless
        // onCancelLoad set canceled earlier.
        if(disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    @Override
    protected void onReset() {
        if(disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        // Clearing both fields means the next start fetches again from storeId with a fresh cancel
        // state.
        canceled = false;
        store = null;
    }

    @Override
    protected boolean onCancelLoad() {
        // Only a fetch that is still running with no store yet can be canceled; returning false
        // tells the Loader framework there was nothing to cancel.
        if(store == null && disposable != null) {
            canceled = true;
            disposable.dispose();
            return true;
        }
        return false;
    }
}
