/*
 * Loads the related brochures of one brochure for the androidx Loader framework, optionally
 * passing one next related brochure id. onStartLoading replays a cached list, or else asks
 * OfferService on an io thread with the last known location, casts the offers to Brochure, drops
 * hidden companies and delivers on the main thread; an error delivers null. Stopping disposes the
 * request, canceling marks it so the disposal delivers a cancellation, and reset clears the cache.
 */
package com.brivitro.android.brochure;

import android.content.Context;

import androidx.loader.content.Loader;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.brivitro.android.entity.Brochure;
import com.brivitro.android.entity.OfferResult;
import com.brivitro.android.feature.RuntimeToggles;
import com.brivitro.android.http.ApiUtils;
import com.brivitro.android.location.LocationManager;
import com.brivitro.android.misc.Utils;
import com.brivitro.android.rest.OfferService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

@AutoFactory
public class RelatedBrochuresLoader extends Loader<List<Brochure>> {
    private final long brochureId;
    /**
     * Boxed so that null means no next brochure; it is sent as a one-element array or as null.
     */
    private final Long nextRelatedBrochureId;
    private final OfferService offerService;
    private final LocationManager locationManager;
    private final RuntimeToggles runtimeToggles;
    private Disposable disposable;
    /**
     * Cached result, set only by a successful load and replayed on later starts.
     */
    private List<Brochure> brochures;
    private boolean canceled = false;

    public RelatedBrochuresLoader(
            long brochureId,
            Long nextRelatedBrochureId,
            @Provided Context context,
            @Provided OfferService offerService,
            @Provided LocationManager locationManager,
            @Provided RuntimeToggles runtimeToggles
    ) {
        super(context);

        this.brochureId = brochureId;
        this.nextRelatedBrochureId = nextRelatedBrochureId;
        this.offerService = offerService;
        this.locationManager = locationManager;
        this.runtimeToggles = runtimeToggles;
    }

    @Override
    protected void onStartLoading() {
        if (brochures != null) {
            deliverResult(brochures);
        } else {
            // For example id 42 becomes the array {42}.
            long[] nextRelatedBrochureIds = nextRelatedBrochureId != null ? new long[]{nextRelatedBrochureId} : null;
            disposable = offerService.getRelatedBrochuresForBrochureById(
                    brochureId,
                    nextRelatedBrochureIds,
                    ApiUtils.getGeo(locationManager.getLastLocation())
            )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnDispose(() -> {
                        // Only a disposal caused by onCancelLoad reports a cancellation; stop and
                        // reset dispose silently.
                        if (canceled)
                            deliverCancellation();
                    })
                    .flattenAsObservable(OfferResult::getOffers)
                    .cast(Brochure.class)
                    .toList()
                    .subscribe((brochures) -> deliverResult(this.brochures = ApiUtils.filterCompanies(brochures, runtimeToggles.getHiddenCompanies())), (t) -> {
                        Utils.logThrowable(t, "Failed to load related brochures");
                        // Null is the error result; it is not cached, so the next start requests
                        // again.
                        deliverResult(null);
                    });
        }
    }

    @Override
    protected void onStopLoading() {
        dispose();
    }

    @Override
    protected boolean onCancelLoad() {
        // cannot cancel already delivered result
        if (brochures != null) return false;

        // Set before dispose so the doOnDispose callback sees it.
        canceled = true;

        dispose();

        return true;
    }

    @Override
    protected void onReset() {
        // Clearing the cache and the flag makes the next start request fresh data.
        brochures = null;
        canceled = false;
        dispose();
    }

    private void dispose() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }
}
