/*
 * Fetches the offers related to one product, drops those from companies hidden by the runtime
 * toggles, and delivers them as an OfferList. onStartLoading redelivers any cached result, then
 * always starts a new request. It uses the store-aware endpoint when a last location is known.
 * Results and errors are handled on the main thread. onStopLoading and onReset dispose the running
 * request, and onReset also drops the cache. onCancelLoad only cancels while no result has been
 * cached, and the cancellation is reported from the doOnDispose hook.
 */
package com.brivitro.android.product;

import android.content.Context;

import androidx.loader.content.Loader;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.brivitro.android.entity.Offer;
import com.brivitro.android.entity.OfferList;
import com.brivitro.android.entity.OfferResult;
import com.brivitro.android.feature.RuntimeToggles;
import com.brivitro.android.http.ApiUtils;
import com.brivitro.android.location.LocationManager;
import com.brivitro.android.location.UserLocation;
import com.brivitro.android.misc.Toaster;
import com.brivitro.android.misc.Utils;
import com.brivitro.android.rest.OfferService;

import java.util.List;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

@AutoFactory
public class RelatedOffersLoader extends Loader<OfferList> {
    /**
     * Passed to ApiUtils.getLimit with offset 0, so one request asks for the first 30 related
     * offers.
     */
    private static final int RELATED_OFFER_COUNT = 30;
    private final long productId;
    private final OfferService offerService;
    private final LocationManager locationManager;
    private final Toaster toaster;
    private final RuntimeToggles runtimeToggles;
    private OfferList offers;
    /**
     * Set only by onCancelLoad, so doOnDispose can tell a cancel apart from the dispose done by
     * stop or reset.
     */
    private boolean canceled = false;
    private Disposable disposable;

    public RelatedOffersLoader(long productId, @Provided Context context, @Provided OfferService offerService, @Provided LocationManager locationManager, @Provided Toaster toaster, @Provided RuntimeToggles runtimeToggles) {
        super(context);
        this.productId = productId;
        this.offerService = offerService;
        this.locationManager = locationManager;
        this.toaster = toaster;
        this.runtimeToggles = runtimeToggles;
    }

    @Override
    protected void onStartLoading() {
        // A cached result is shown at once. A fresh request still follows to refresh it.
        if (offers != null) {
            deliverResult(offers);
        }

        final String limit = ApiUtils.getLimit(0, RELATED_OFFER_COUNT);
        final UserLocation location = locationManager.getLastLocation();
        // With a known location the geo-aware endpoint is used. Otherwise the request carries only
        // the product id and limit.
        Single<OfferResult> single = location != null
                ? offerService.getRelatedOffersWithStoreForProductById(productId, limit, ApiUtils.getGeo(location))
                : offerService.getRelatedOffersForProductById(productId, limit);

        disposable = single
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(() -> {
                    if (canceled) deliverCancellation();
                })
                .subscribe(offerResult -> {
                    // The OfferList keeps the server's total, not the filtered size. For example,
                    // 30 offers returned with 2 from hidden companies gives a list of 28 whose
                    // total is still the server's value.
                    final List<Offer> offerList = ApiUtils.filterCompanies(
                            offerResult.getOffers(), runtimeToggles.getHiddenCompanies()
                    );
                    // Cached before delivery so a later onStartLoading can redeliver it.
                    deliverResult(offers = new OfferList(offerList, offerResult.getOffers().getTotal()));
                }, throwable -> {
                    // On failure the user is informed and the error logged. Nothing is delivered
                    // and any earlier cache is kept.
                    toaster.informUserOfRequestError(throwable);
                    Utils.logThrowable(throwable, "Failed to fetch related offers for product");
                });
    }

    @Override
    protected void onStopLoading() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    @Override
    protected void onReset() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        offers = null;
    }

    @Override
    protected boolean onCancelLoad() {
        // Cancels only while a request is running and nothing is cached yet. Returning false tells
        // the Loader framework that no cancel took place.
        if (offers == null && disposable != null) {
            canceled = true;
            disposable.dispose();
            return true;
        } else {
            return false;
        }
    }
}
