/*
 * Loads one brochure related to brochureId for the Loader framework, passing previousBrochures to
 * the service and filtering out hidden companies. fetch requests a result at a given offset. When
 * nothing is left after filtering, it tries the next offset, up to MAX_OFFSET, and delivers null
 * if nothing turns up or on error. The first brochure found is cached and redelivered on later
 * starts until reset. Stop, cancel and reset all go through dispose, and the canceled flag decides
 * whether disposal reports a cancellation.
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

@AutoFactory
public class NextRelatedBrochureLoader extends Loader<Brochure> {
	/**
	 * This is the highest offset tried, so offsets 0 through 50 give at most 51 requests before
	 * null is delivered.
	 */
	private static final int MAX_OFFSET = 50;

	private final long brochureId;
	private final long[] previousBrochures;

	private final OfferService offerService;
	private final LocationManager locationManager;
	private final RuntimeToggles runtimeToggles;

	private Disposable disposable;
	private Brochure brochure;
	private boolean canceled = false;

	public NextRelatedBrochureLoader(Context context, long brochureId, long[] previousBrochures,
							  @Provided OfferService offerService, @Provided LocationManager locationManager,
							  @Provided RuntimeToggles runtimeToggles) {
		super(context);
		this.brochureId = brochureId;
		this.previousBrochures = previousBrochures;
		this.offerService = offerService;
		this.locationManager = locationManager;
		this.runtimeToggles = runtimeToggles;
	}

	@Override
	protected void onStartLoading() {
		if (brochure != null) {
			deliverResult(brochure);
		} else {
			fetch(0);
		}
	}

	/**
	 * singleElement emits the filtered offer when exactly one is left and completes empty when
	 * none is. It errors when more than one is left, as the cast does when the offer is not a
	 * Brochure.
	 */
	private void fetch(int offset) {
		disposable = offerService.getNextRelatedBrochure(brochureId, previousBrochures,
				ApiUtils.getGeo(locationManager.getLastLocation()),
				ApiUtils.getLimit(offset, 1))
				.flattenAsObservable(OfferResult::getOffers)
				.compose(ApiUtils.filterCompanies(runtimeToggles.getHiddenCompanies()))
				.singleElement()
				.cast(Brochure.class)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnDispose(() -> {
					if (canceled)
						deliverCancellation();
				})
				.subscribe(brochure -> {
					this.brochure = brochure;
					deliverResult(brochure);
				}, e -> {
					Utils.logThrowable(e, "Failed to fetch next related brochure");
					deliverResult(null);
				}, () -> {
					// An empty result moves to the next offset, and each retry replaces
					// disposable. For example, no match at offset 50 delivers null.
					if (offset < MAX_OFFSET)
						fetch(offset + 1);
					else
						deliverResult(null);
				});
	}

	@Override
	protected void onReset() {
		brochure = null;
		dispose();
		// The flag is cleared only after dispose, so the next load starts out uncanceled.
		canceled = false;
	}

	@Override
	protected void onStopLoading() {
		dispose();
	}

	@Override
	protected boolean onCancelLoad() {
		// Once a brochure is cached there is no load left to cancel, and returning false tells the
		// Loader framework that nothing was canceled.
		if (brochure != null)
			return false;

		canceled = true;
		dispose();
		return true;
	}

	private void dispose() {
		if (disposable != null) {
			disposable.dispose();
			disposable = null;
		}
	}
}
