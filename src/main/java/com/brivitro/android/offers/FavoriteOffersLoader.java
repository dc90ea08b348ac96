/*
 * Loads a page of offers for the stores that FavoritesManager reports as favored. It waits for the
 * first emitted set of store ids that is not empty, then issues a single request. type, sort and
 * geo are only sent when a geo value exists.
 */
package com.brivitro.android.offers;

import android.content.Context;

import androidx.annotation.Nullable;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.brivitro.android.entity.OfferList;
import com.brivitro.android.entity.OfferResult;
import com.brivitro.android.location.LocationManager;
import com.brivitro.android.misc.FavoritesManager;
import com.brivitro.android.rest.OfferService;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

@AutoFactory
public class FavoriteOffersLoader extends OffersBaseLoader {
    private final String type;
    private final FavoritesManager favoritesManager;

    public FavoriteOffersLoader(
            String type,
            @Nullable String geo,
            @Nullable String urgency,
            @Provided Context context,
            @Provided OfferService offerService,
            @Provided LocationManager locationManager,
            @Provided FavoritesManager favoritesManager
    ) {
        super(context, offerService, locationManager, geo, urgency);

        this.type = type;
        this.favoritesManager = favoritesManager;
    }

    @Override
    protected Single<OfferList> fetchPage(int index) {
        // The geo value is looked up with argument -1. BrochureLoader uses 0 for the same lookup.
        final String geo = getGeo(-1);

        return favoritesManager.favoredStoresIds()
                .flatMapSingle(storeIds -> {
                    // An empty id set maps to a Single that never emits, so that emission yields
                    // no result. firstOrError then takes the first successful request, which means
                    // the returned Single stays pending until some non-empty set arrives.
                    if (storeIds.isEmpty()) {
                        return Single.never();
                    }

                    Single<OfferResult> call;
                    if (geo != null) {
                        call = offerService.getOffersWithStoreByStoresIds(getLimit(index), geo, type, sort, storeIds);
                    } else {
                        // Without geo, only the limit and store ids are sent, and type and sort
                        // are dropped.
                        call = offerService.getOffersByStoresIds(getLimit(index), storeIds);
                    }

                    return call
                            .map(OfferResult::getOffers)
                            .cache();
                })
                .firstOrError()
                .subscribeOn(Schedulers.io());
    }
}
