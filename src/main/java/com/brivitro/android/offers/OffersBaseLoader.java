package com.brivitro.android.offers;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.StringDef;
import androidx.loader.content.Loader;

import com.brivitro.android.entity.OfferList;
import com.brivitro.android.http.ApiUtils;
import com.brivitro.android.location.LocationManager;
import com.brivitro.android.misc.Utils;
import com.brivitro.android.rest.OfferService;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Paged offer loader that accumulates pages into one OfferList; subclasses only supply fetchPage
 * for a given page index.
 */
public abstract class OffersBaseLoader extends Loader<OfferList> {

    @Retention(RetentionPolicy.SOURCE)
    @StringDef({ SORT_RELEVANCE, SORT_PRICE, SORT_VISIBLE_FROM })
    public @interface Sort {}
    public static final String SORT_RELEVANCE = "relevance";
    public static final String SORT_PRICE = "price";
    public static final String SORT_VISIBLE_FROM = "visible_from";

    @Retention(RetentionPolicy.SOURCE)
    @StringDef({ ORDER_ASC, ORDER_DESC })
    public @interface Order {}
    public static final String ORDER_ASC = "asc";
    public static final String ORDER_DESC = "desc";
    /**
     * Page length used both for offsets and for the LIMIT size, so page n starts at offset n * 30.
     */
    protected static final int PAGE_SIZE = 30;

    protected final OfferService offerService;
    protected final LocationManager locationManager;
    protected final String sort;

    private final OfferList offerList = new OfferList();
    private Disposable disposable;

    private int currentPage = 0;
    private boolean loadingNextPage;

    /**
     * @param order Must correspond to sort.
     */
    public OffersBaseLoader(Context context, OfferService offerService, LocationManager locationManager, String sort, String order) {
        super(context);
        this.offerService = offerService;
        this.locationManager = locationManager;
        // Combines sort and order as "sort,order", e.g. "price,asc"; an order without a sort is
        // passed on alone, and a sort without an order is kept unchanged.
        if (sort != null && order != null) {
            sort = sort + "," + order;
        } else if (order != null) {
            sort = order;
        }
        this.sort = sort;
    }

    /**
     * Attempt to load the next page, if there is one and no other page is still
     * being loaded.
     * @return Emits nothing if load was already in progress or all pages have already been loaded.
     */
    public Single<OfferList> loadNextPage() {
        // Only one next-page request runs at a time, and none before the loader is started or
        // after every offer has been loaded.
        if (isStarted() && !offerList.hasAllOffers() && !loadingNextPage) {
            loadingNextPage = true;
            // The counter is incremented before the fetch, so the first call asks for page 1,
            // since page 0 comes from onStartLoading.
            return fetchPage(++currentPage).observeOn(AndroidSchedulers.mainThread())
                    .doOnSuccess(this::onFinishedLoadingPage)
                    .doOnError(e -> {
                        currentPage--;
                        loadingNextPage = false;
                    });
        }
        // A never-completing Single lets callers subscribe unconditionally without getting an
        // empty result.
        return Single.never();
    }

    @Override
    protected void onStartLoading() {
        // Cached results are redelivered as a copy, so receivers never hold the list that later
        // pages are appended to.
        if (!offerList.isEmpty()) {
            deliverResult(new OfferList(offerList));
            return;
        }

        disposable = fetchPage(0).observeOn(AndroidSchedulers.mainThread())
                .subscribe(offerResult -> {
                    onFinishedLoadingPage(offerResult);
                    // The first delivery passes the live accumulated list itself, not a copy.
                    deliverResult(offerList);
                }, e -> {
                    Utils.logThrowable(e, "Error while fetching offers.");
                    // A failed first page is delivered as null rather than an empty list.
                    deliverResult(null);
                });
    }

    @Override
    protected void onReset() {
        // Reset drops the accumulated offers, so the next start fetches page 0 again.
        offerList.clear();
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    @Override
    protected void onStopLoading() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    @Override
    protected boolean onCancelLoad() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
            return true;
        }
        return false;
    }

    /**
     * @param storeId Look up the app's current location iff this is 0.
     * @return A geo boost parameter with the user's current location, or null.
     */
    protected String getGeo(int storeId) {
        return ApiUtils.getGeo(locationManager.getLastLocation(), storeId);
    }

    /**
     * @param page Page number.
     * @return A LIMIT parameter with a page size of 30.
     */
    @NonNull
    protected String getLimit(int page) {
        // Example: page 2 gives offset 60 with size 30.
        return ApiUtils.getLimit(page * PAGE_SIZE, PAGE_SIZE);
    }

    private void onFinishedLoadingPage(OfferList offerList) {
        // The flag is cleared here on success; a failed next-page request clears it in loadNextPage.
        loadingNextPage = false;
        synchronized (this.offerList) {
            this.offerList.concat(offerList);
        }
    }

    protected abstract Single<OfferList> fetchPage(int page);
}
