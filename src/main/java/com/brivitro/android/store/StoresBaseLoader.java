/*
 * Base androidx Loader for a paged store list: subclasses build the request for a page in
 * fetchPage. When loading starts this class fetches page 0, and callers pull further pages through
 * loadNextPage. Every page received is appended to stores, which doubles as the result cache, so a
 * later start redelivers it without a request. onStopLoading, onCancelLoad and onReset dispose the
 * first-page subscription, and only a cancel reports it through deliverCancellation.
 */
package com.brivitro.android.store;

import android.content.Context;

import androidx.loader.content.Loader;

import com.brivitro.android.entity.StoreList;
import com.brivitro.android.http.ApiUtils;
import com.brivitro.android.location.LocationManager;
import com.brivitro.android.misc.Utils;
import com.brivitro.android.rest.StoreService;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public abstract class StoresBaseLoader extends Loader<StoreList>  {
    /**
     * getLimit passes page * PAGE_SIZE and PAGE_SIZE, so page 2 sends 60 and 30.
     */
    protected static final int PAGE_SIZE = 30;

    protected final StoreService storeService;
    protected final LocationManager locationManager;
    /**
     * Appends are synchronized on this list because pages from loadNextPage arrive on whatever
     * thread the subclass's Single emits on.
     */
    protected final StoreList stores = new StoreList();
    protected final Long industryId;

    /**
     * Last page requested; page 0 comes from onStartLoading, so loadNextPage starts at 1.
     */
    private int currentPage;
    private boolean canceled = false;
    private boolean loadingNextPage;
    private Disposable disposable;

    public StoresBaseLoader(Context context, StoreService storeService, LocationManager locationManager, Long industryId) {
        super(context);
        this.storeService = storeService;
        this.locationManager = locationManager;
        this.industryId = industryId;
    }

    @Override
    protected void onStartLoading() {
        // Deliver the already loaded stores instead of fetching again.
        if (!stores.isEmpty()) {
            deliverResult(new StoreList(stores));
            return;
        }

        final int page = 0;

        disposable = fetchPage(page)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(() -> {
                    if (canceled) {
                        deliverCancellation();
                    }
                })
                .subscribe(
                        (storeList) -> {
                            onFinishedLoadingPage(storeList);
                            deliverResult(new StoreList(stores));
                        },
                        (e) -> {
                            Utils.logThrowable(e, "Failed to fetch stores");
                            // Failure is delivered as null, leaving stores unchanged.
                            deliverResult(null);
                        }
                );
    }

    protected abstract Single<StoreList> fetchPage(int page);

    protected String getGeo(int minRadius) {
        return ApiUtils.getGeo(locationManager.getLastLocation(), minRadius);
    }

    protected String getLimit(int page) {
        return ApiUtils.getLimit(page * PAGE_SIZE, PAGE_SIZE);
    }

    @Override
    protected void onReset() {
        stores.clear();
        canceled = false;

        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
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
        }

        return false;
    }

    public Single<StoreList> loadNextPage() {
        // Single.never() neither succeeds nor fails, so a caller gets no callback while the loader
        // is stopped, when all stores are held, or while a page is in flight.
        if (!isStarted() || stores.hasAllStores() || loadingNextPage) {
            return Single.never();
        }

        loadingNextPage = true;

        return fetchPage(++currentPage)
                .doOnSuccess(this::onFinishedLoadingPage)
                .doOnError((e) -> {
                    // Undo the increment and clear the flag so the next call retries the same
                    // page.
                    loadingNextPage = false;
                    currentPage--;
                });
    }

    private void onFinishedLoadingPage(StoreList result) {
        loadingNextPage = false;

        synchronized (stores) {
            stores.concat(result);
        }
    }
}
