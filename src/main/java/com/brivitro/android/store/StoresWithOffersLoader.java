/*
 * Pages through stores that have offers for an industry, choosing the location-based request when
 * getGeo yields a string and the request without location otherwise. Paging state, caching across
 * restarts and delivery are handled by StoresBaseLoader; this class only builds the Single for one
 * page.
 */
package com.brivitro.android.store;

import android.content.Context;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.brivitro.android.entity.StoreList;
import com.brivitro.android.entity.StoreResult;
import com.brivitro.android.location.LocationManager;
import com.brivitro.android.rest.StoreService;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

@AutoFactory
public class StoresWithOffersLoader extends StoresBaseLoader {
    public StoresWithOffersLoader(Long industryId, @Provided Context context, @Provided StoreService storeService, @Provided LocationManager locationManager) {
        super(context, storeService, locationManager, industryId);
    }

    @Override
    protected Single<StoreList> fetchPage(int page) {
        Single<StoreList> ret;
        String geo = getGeo(0);

        if (geo != null) {
            ret = storeService.getStoresWithOffersByLocation(geo, getLimit(page), null, industryId)
                    .map(StoreResult::getStores);
        } else {
            ret = storeService.getStoresWithOffers(getLimit(page), null, industryId)
                    .map(StoreResult::getStores);
        }

        // cache shares one call among subscribers; subscribeOn puts that call on the io scheduler.
        return ret.cache()
                .subscribeOn(Schedulers.io());
    }
}
