/*
 * Fetches pages of products for the base loader, optionally limited to one store, using the base
 * class's 30-item paging and sort string. It picks one of four service calls, depending on whether
 * a store id is set and whether a geo parameter is available.
 */
package com.brivitro.android.offers;

import android.content.Context;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.brivitro.android.entity.OfferList;
import com.brivitro.android.entity.OfferResult;
import com.brivitro.android.location.LocationManager;
import com.brivitro.android.rest.OfferService;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

@AutoFactory
public class ProductLoader extends OffersBaseLoader {

    private final Long storeId;

    public ProductLoader(@Sort String sort,
                  @Order String order,
                  Long storeId,
                  @Provided Context context,
                  @Provided OfferService offerService,
                  @Provided LocationManager locationManager) {
        super(context, offerService, locationManager, sort, order);

        this.storeId = storeId;
    }

    @Override
    protected Single<OfferList> fetchPage(int page) {
        final Single<OfferResult> offerResultSingle;

        // With a store id, getGeo(-1) is used; without one, getGeo(0) uses the app's current
        // location. In both branches a null geo selects the call without geo.
        if(storeId != null) {
            final String geo = getGeo(-1);

            if (geo != null) {
                offerResultSingle = offerService.getProductsWithStoreByStore(storeId, getLimit(page), geo, sort);
            } else {
                offerResultSingle = offerService.getProductsByStore(storeId, getLimit(page), sort);
            }
        } else {
            final String geo = getGeo(0);

            if (geo != null) {
                offerResultSingle = offerService.getProductsWithStore(getLimit(page), geo, sort);
            } else {
                offerResultSingle = offerService.getProducts(getLimit(page), sort);
            }
        }

        // cache() replays a single response to later subscribers. Unlike OffersLoader there is no
        // observeOn here, so results arrive on an io thread unless the caller switches threads, as
        // loadNextPage and onStartLoading do.
        return offerResultSingle
                .map(OfferResult::getOffers)
                .cache()
                .subscribeOn(Schedulers.io());
    }
}
