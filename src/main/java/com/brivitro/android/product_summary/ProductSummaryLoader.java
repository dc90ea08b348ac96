/*
 * Loads a ProductSummary for pi, pins and country by running three requests on RxJava's IO
 * scheduler: product details, offers near the user's last location, and a brochure search driven
 * by the summary's title and industry whitelist. The summary object is delivered at once on each
 * start and then filled in place as results arrive. An atomic counter tracks the product and offer
 * requests. Once the product request has finished and the offer request has succeeded, a restart
 * only re-delivers the cached summary. All subscriptions live in one CompositeDisposable that
 * stop, cancel and reset clear.
 */
package com.brivitro.android.product_summary;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.core.util.Pair;
import androidx.loader.content.Loader;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.brivitro.android.dagger.components.CimBackendScope;
import com.brivitro.android.entity.OfferList;
import com.brivitro.android.entity.OfferResult;
import com.brivitro.android.entity.Product;
import com.brivitro.android.http.ApiUtils;
import com.brivitro.android.location.LocationManager;
import com.brivitro.android.location.UserLocation;
import com.brivitro.android.misc.Toaster;
import com.brivitro.android.misc.Utils;
import com.brivitro.android.rest.CimService;
import com.brivitro.android.rest.OfferService;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@AutoFactory
class ProductSummaryLoader extends Loader<ProductSummary> {
    /**
     * Passed as the second argument to ApiUtils.getLimit for each brochure search.
     */
    private static final int BROCHURE_OFFER_LIMIT = 30;

    private final String pi;
    private final String pins;
    private final String country;
    private final CimService cimService;
    private final OfferService offerService;
    private final LocationManager locationManager;
    private final Toaster toaster;

    /**
     * Counts finished requests. The product fetch adds one on success or failure, the offer fetch
     * adds one only on success, and brochures never add, so the value tops out at 2. Callbacks run
     * off the main thread, hence the atomic.
     */
    private final AtomicInteger finishedLoading = new AtomicInteger(0);
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Created on the first start after construction or reset and handed out through deliverResult.
     * Callbacks mutate this same object, and null means a reset has discarded it.
     */
    private ProductSummary product;

    public ProductSummaryLoader(String pi, String pins, String country,
                                @Provided Context context, @Provided @CimBackendScope CimService cimService,
                                @Provided OfferService offerService, @Provided LocationManager locationManager,
                                @Provided Toaster toaster) {
        super(context);
        this.pi = pi;
        this.pins = pins;
        this.country = country;
        this.cimService = cimService;
        this.offerService = offerService;
        this.locationManager = locationManager;
        this.toaster = toaster;
    }

    @Override
    protected void onStartLoading() {
        // A fresh summary starts the counter at zero, while a kept summary keeps its count so the
        // check below can skip refetching.
        if (product == null) {
            product = new ProductSummary(pi, pins, country);
            finishedLoading.set(0);
        }

        // Below two, all three requests restart, even one that already succeeded. Example: the
        // product fetch finished (count 1) but offers failed (count stays 1), so the next start
        // resets to 0 and fires all three again. With no known location the offer request never
        // emits, so every start refetches.
        if (finishedLoading.get() < 2) {
            finishedLoading.set(0);
            disposables.add(
                fetchProduct().subscribeOn(Schedulers.io())
                              .subscribe(this::updateProduct, this::onBarcooError));

            disposables.add(
                fetchOffers().subscribeOn(Schedulers.io())
                             .subscribe(this::updateProduct, this::onMarktjagdError));

            disposables.add(
                fetchBrochures().subscribeOn(Schedulers.io())
                                .subscribe(this::updateProductBrochures, this::onBrochuresError));
        }

        // Delivered before any request returns. Consumers first see an empty or partly filled
        // summary, and later results land in the same object.
        deliverResult(product);
    }

    /**
     * Nulling product first makes callbacks still in flight drop their results through their null
     * checks. clear() disposes the subscriptions but leaves the container reusable for the next
     * start.
     */
    @Override
    protected void onReset() {
        product = null;
        disposables.clear();
        finishedLoading.set(0);
    }

    /**
     * Disposes requests without touching the counter, so one that had not finished is fetched
     * again on the next start. At a count of 2, the disposed brochure search is not resubscribed.
     */
    @Override
    protected void onStopLoading() {
        disposables.clear();
    }

    /**
     * Returns true to report the cancel as done once every request is disposed.
     */
    @Override
    protected boolean onCancelLoad() {
        disposables.clear();
        return true;
    }

    private Single<ProductSummary.Entity> fetchProduct() {
        return cimService.getProduct(pi, pins, country);
    }

    /**
     * With no last known location the request is Single.never(), which neither succeeds nor fails,
     * so no offer callback runs.
     */
    private Single<List<Product>> fetchOffers() {
        UserLocation userLocation = locationManager.getLastLocation();
        Single<OfferResult> productsByEan = userLocation != null ? offerService.getProductsByEan(pi, ApiUtils.getGeo(userLocation))
                                                                 : Single.never();

        // Unwraps the offers into single items, casts each to Product and collects them into one
        // List. A non-Product element fails the Single with ClassCastException, which reaches the
        // offer error handler.
        return productsByEan.flattenAsObservable(OfferResult::getOffers)
                            .cast(Product.class)
                            .toList();
    }

    /**
     * Must run after product is set, since it subscribes to the summary's searchTitle and
     * industryIdWhitelist streams. The location is read once here and reused for every search.
     */
    private Observable<OfferList> fetchBrochures() {
        UserLocation userLocation = locationManager.getLastLocation();

        // combineLatest waits until both streams have emitted. Each later title or whitelist
        // change starts a new search and disposes the one still running.
        return Observable.combineLatest(product.searchTitle(), product.industryIdWhitelist(), Pair::new)
                         .switchMapSingle(pair -> {
                             String searchTitle = pair.first;
                             List<Integer> industryIdWhitelist = pair.second;
                             // An empty whitelist is sent as null rather than as an empty list.
                             industryIdWhitelist = industryIdWhitelist.isEmpty() ? null : industryIdWhitelist;

                             Single<OfferResult> marktjagd = userLocation != null ? offerService.searchBrochuresWithStore(searchTitle,
                                                                                                                          industryIdWhitelist,
                                                                                                                          ApiUtils.getLimit(0, BROCHURE_OFFER_LIMIT),
                                                                                                                          ApiUtils.getGeo(userLocation))
                                                                                  : Single.never();

                             return marktjagd.map(OfferResult::getOffers);
                         });
    }

    /**
     * The product Single's subscribe picks this overload by its Entity parameter, while the
     * overload below serves the offer list.
     */
    private void updateProduct(ProductSummary.Entity entity) {
        ProductSummary product = this.product;
        if (product != null) {
            product.updateFrom(entity);
            finishedLoading.incrementAndGet();
        }
    }

    private void updateProduct(List<Product> offers) {
        ProductSummary product = this.product;
        if (product != null) {
            product.updateFrom(offers);
            finishedLoading.incrementAndGet();
        }
    }

    /**
     * Brochure results never touch the counter, so they play no part in deciding whether a restart
     * refetches.
     */
    private void updateProductBrochures(OfferList brochuresResult) {
        ProductSummary product = this.product;
        if (product != null) {
            product.updateBrochures(brochuresResult);
        }
    }

    private void onBarcooError(Throwable throwable) {
        Utils.logThrowable(throwable, "Failed to fetch product from Barcoo");
        new Handler(Looper.getMainLooper()).post(() -> toaster.informUserOfRequestError(throwable));
        // Marks the product load as finished so restarts stop fetching it. Like the update
        // callbacks, this ignores the failure once product has been reset.
        ProductSummary product = this.product;
        if (product != null) {
            product.setBarcooFailed();
            finishedLoading.incrementAndGet();
        }
    }

    /**
     * Unlike the product error handler, this leaves the counter alone, so a later start fetches
     * everything again.
     */
    private void onMarktjagdError(Throwable throwable) {
        Utils.logThrowable(throwable, "Failed to fetch product from Marktjagd");
        new Handler(Looper.getMainLooper()).post(() -> toaster.informUserOfRequestError(throwable));
        ProductSummary product = this.product;
        if (product != null) {
            product.setMarktjagdFailed();
        }
    }

    /**
     * Puts an empty OfferList in place of the failed search and shows no toast.
     */
    private void onBrochuresError(Throwable throwable) {
        Utils.logThrowable(throwable, "Failed to fetch brochures");
        ProductSummary product = this.product;
        if (product != null) {
            product.updateBrochures(new OfferList());
        }
    }
}
