/*
 * Loader that fetches the industry list from IndustryService on an io thread and delivers it on
 * the main thread. It passes the last known location when ApiUtils can turn it into a geo string.
 * A successful result is cached in a field, and a failure is delivered as null. The disposable of
 * the running request links start, stop, cancel and reset, and the canceled flag decides whether
 * disposing it reports a cancellation.
 */
package com.brivitro.android.industry;

import android.content.Context;

import androidx.loader.content.Loader;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.brivitro.android.entity.Industry;
import com.brivitro.android.entity.IndustryResult;
import com.brivitro.android.http.ApiUtils;
import com.brivitro.android.location.LocationManager;
import com.brivitro.android.rest.IndustryService;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

@AutoFactory
public class IndustriesLoader extends Loader<List<Industry>> {
    private final IndustryService industryService;
    private final LocationManager locationManager;

    private Disposable disposable;
    private List<Industry> industries;
    private boolean canceled = false;

    public IndustriesLoader(@Provided Context context,
                            @Provided IndustryService industryService,
                            @Provided LocationManager locationManager)
    {
        super(context);
        this.industryService = industryService;
        this.locationManager = locationManager;
    }

    @Override
    protected void onStartLoading()
    {
        // A cached list is delivered at once, yet a new request is still started and delivers
        // again when it completes.
        if (industries != null) {
            deliverResult(industries);
        }

        String geo = ApiUtils.getGeo(locationManager.getLastLocation());
        Single<IndustryResult> industries;
        // A null geo string, such as when no usable location exists, falls back to the unlocated
        // industry request.
        if (geo != null) {
            industries = industryService.getIndustriesByLocation(geo);
        } else {
            industries = industryService.getIndustries();
        }

        // The local variable shadows the field, which is why the success handler writes
        // this.industries to cache the result.
        disposable = industries
                .doOnDispose(() -> {
                    // Only an explicit cancel reports a cancellation; stop and reset dispose the
                    // request without one.
                    if (canceled) deliverCancellation();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        industryResult -> deliverResult(this.industries = industryResult.getIndustries()),
                        throwable -> deliverResult(null));
    }

    @Override
    protected void onStopLoading()
    {
        // Attempt to cancel the current load task if possible.
        disposable.dispose();
    }

    @Override
    protected boolean onCancelLoad()
    {
        // Once a list has arrived there is nothing left to cancel, so false is returned. Otherwise
        // the flag is set before disposal so the doOnDispose hook sees it.
        if (industries != null) {
            return false;
        } else {
            canceled = true;
            disposable.dispose();
            return true;
        }
    }

    @Override
    protected void onReset()
    {
        if (disposable != null) {
            // The flag is cleared first so that disposing here does not deliver a cancellation.
            canceled = false;
            disposable.dispose();
            disposable = null;
        }
    }
}
