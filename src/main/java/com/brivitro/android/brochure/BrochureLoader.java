/*
 * Loads either one brochure by its id or a page of brochures with their pages from OfferService,
 * running the request on the io scheduler and delivering a Result on the main thread.
 * onStartLoading picks the path: a cached brochure is redelivered, a set NextBrochureRequest goes
 * through loadWithAllPages, and otherwise the single-brochure call is made. The request in flight
 * is held in disposable. Stopping, resetting and cancelling all dispose it, and only a cancel
 * makes that disposal deliver a cancellation.
 */
package com.brivitro.android.brochure;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.loader.content.Loader;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.brivitro.android.entity.Brochure;
import com.brivitro.android.entity.OfferResult;
import com.brivitro.android.http.ApiUtils;
import com.brivitro.android.location.LocationManager;
import com.brivitro.android.misc.NextBrochureManager.NextBrochureRequest;
import com.brivitro.android.misc.NextBrochureUtils;
import com.brivitro.android.misc.Utils;
import com.brivitro.android.rest.OfferService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

@AutoFactory
public class BrochureLoader extends Loader<BrochureLoader.Result> {

    private final long brochureId;
    /**
     * Cached after a successful single-brochure fetch so that a restart redelivers it without a
     * network call; cleared on reset.
     */
    private Brochure brochure;
    /**
     * Set only by onCancelLoad. The doOnDispose callbacks read it to tell a cancel from a plain
     * stop, where no cancellation is delivered.
     */
    private boolean canceled = false;

    /**
     * Page number of the last successful paged load. The value -1 means none yet, so any first
     * request, including page 0, is fetched.
     */
    private int lastPageLoaded = -1;

    private final OfferService offerService;
    private final LocationManager locationManager;

    /**
     * When non-null, onStartLoading takes the paged path instead of fetching brochureId;
     * loadWithAllPages replaces it with each new request.
     */
    NextBrochureRequest nextBrochureRequest;

    public BrochureLoader(Context context, long brochureId, @Provided OfferService offerService,
                          @Provided LocationManager locationManager, NextBrochureRequest nextBrochureRequest) {
        super(context);
        this.brochureId = brochureId;
        this.offerService = offerService;
        this.locationManager = locationManager;
        this.nextBrochureRequest = nextBrochureRequest;
    }

    @Nullable
    private Disposable disposable;

    @Override
    protected void onStartLoading() {
        if (brochure != null) {
            deliverResult(new Result(brochure));
        } else if(nextBrochureRequest != null) {
            loadWithAllPages(nextBrochureRequest);
        } else {
            // Single-brochure path: the last location is converted by ApiUtils.getGeo and sent
            // with the id. On success the brochure is cached before delivery; on failure the error
            // is logged and delivered as an error Result.
            this.disposable = offerService.getBrochureById(brochureId, ApiUtils.getGeo(locationManager.getLastLocation()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnDispose(() -> {
                        if (BrochureLoader.this.canceled) {
                            BrochureLoader.this.deliverCancellation();
                        }
                    }).subscribe(brochure -> {
                        this.brochure = brochure;
                        deliverResult(new Result(brochure));
                    }, e -> {
                        Utils.logThrowable(e, "Failed to fetch brochure");
                        deliverResult(new Result(e));
                    });
        }
    }


    /**
     * Fetches brochures with pages for the request's page, using a limit derived from the page
     * number and the request's sort order, and delivers the OfferResult together with the request
     * that produced it. It is public so a caller can ask for further pages on the same loader. For
     * example, with lastPageLoaded 2 a request for page 2 returns at once without delivering
     * anything, while page 3 starts a new request.
     */
    public void loadWithAllPages(NextBrochureRequest nextBrochureRequest){
        // Skip if this page has already been loaded
        if(lastPageLoaded == nextBrochureRequest.getPage()){
            return;
        }
        this.nextBrochureRequest = nextBrochureRequest;
        this.disposable = offerService.getBrochuresWithPages(NextBrochureUtils.getLimit(nextBrochureRequest.getPage()),
                        ApiUtils.getGeo(locationManager.getLastLocation()), nextBrochureRequest.getSortBy())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(() -> {
                    if (BrochureLoader.this.canceled) {
                        BrochureLoader.this.deliverCancellation();
                    }
                }).subscribe(offerResult -> {
                    // Recorded only on success, so a page that failed can be requested again.
                    lastPageLoaded = nextBrochureRequest.getPage();
                    deliverResult(new Result(offerResult, nextBrochureRequest));
                }, e -> {
                    Utils.logThrowable(e, "Failed to fetch brochure");
                    deliverResult(new Result(e));
                });
    }

    @Override
    protected void onReset() {
        // Clears the cache and the page marker so the next start fetches afresh. canceled is
        // cleared only after dispose, so a disposal here still sees a pending cancel.
        brochure = null;
        lastPageLoaded = -1;

        dispose();
        canceled = false;
    }

    @Override
    protected void onStopLoading() {
        dispose();
    }

    @Override
    protected boolean onCancelLoad() {
        // With a cached brochure nothing is in flight, so false reports that no cancel took place.
        if (brochure != null) return false;

        // Must be set before dispose, because the doOnDispose callback runs during dispose and
        // checks this flag to deliver the cancellation.
        canceled = true;

        dispose();
        return true;
    }

    /**
     * Disposes the current request, if any, and drops the reference so that repeated calls do
     * nothing.
     */
    private void dispose(){
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    /**
     * Holds one outcome: a single brochure, an OfferResult with its request, or an error. Each
     * constructor sets its own fields and leaves the others null.
     */
    public static class Result {
        private final Brochure brochure;
        private final OfferResult offerResult;

        private final NextBrochureRequest nextBrochureRequest;
        private final Throwable error;

        public Result(Brochure brochure) {
            this.brochure = brochure;
            this.error = null;
            this.offerResult = null;
            nextBrochureRequest = null;
        }

        public Result(OfferResult offerResult, NextBrochureRequest nextBrochureRequest) {
            this.offerResult = offerResult;
            this.error = null;
            this.brochure = null;
            this.nextBrochureRequest = nextBrochureRequest;
        }

        public Result(Throwable error) {
            this.brochure = null;
            this.error = error;
            this.offerResult = null;
            nextBrochureRequest = null;
        }

        /**
         * True only for results built by the error constructor, since the other two constructors
         * leave error null.
         */
        public boolean isError() {
            return error != null && brochure == null;
        }

        public Brochure getBrochure() {
            return brochure;
        }

        public OfferResult getOfferResult() {
            return offerResult;
        }

        public NextBrochureRequest getNextBrochureRequest() {
            return nextBrochureRequest;
        }

        public Throwable getError() {
            return error;
        }
    }
}
