/*
 * Fetches one page of brochures, either for a single store or across stores. It picks one of four
 * OfferService calls depending on whether a store id and a geo value are present. The page index
 * only affects getLimit.
 */
package com.brivitro.android.offers;

import android.content.Context;

import androidx.annotation.Nullable;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.brivitro.android.entity.OfferList;
import com.brivitro.android.entity.OfferResult;
import com.brivitro.android.location.LocationManager;
import com.brivitro.android.rest.OfferService;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

@AutoFactory
public class BrochureLoader extends OffersBaseLoader {
    private final Long storeId;

    public BrochureLoader(
            @Nullable String geo,
            @Nullable String urgency,
            @Nullable Long storeId,
            @Provided Context context,
            @Provided OfferService offerService,
            @Provided LocationManager locationManager
    ) {
        super(context, offerService, locationManager, geo, urgency);
        this.storeId = storeId;
    }

    @Override
    protected Single<OfferList> fetchPage(final int index) {
        // The geo value is looked up with argument 0. A null result selects the calls that send no
        // geo.
        final String geo = getGeo(0);

        Single<OfferResult> call;
        // Example: with storeId 5 and a null geo, only the getBrochuresByStore branch runs.
        if (storeId != null) {
            if (geo != null) {
                call = offerService.getBrochuresWithStoreAndCompanyByStore(storeId, getLimit(index), geo, sort);
            } else {
                call = offerService.getBrochuresByStore(storeId, getLimit(index), sort);
            }
        } else {
            if (geo != null) {
                call = offerService.getBrochuresWithStore(getLimit(index), geo, sort);
            } else {
                call = offerService.getBrochures(getLimit(index), sort);
            }
        }

        // cache makes all subscribers share a single request and its result, and subscribeOn moves
        // the request onto the io scheduler.
        return call
                .map(OfferResult::getOffers)
                .cache()
                .subscribeOn(Schedulers.io());
    }
}
