/*
 * Pages through stores for an industry. It uses the service's near-stores request when a location
 * string can be built from the last known location, and the plain store list otherwise.
 * StoresBaseLoader drives paging and delivery; this class only builds each page's Single.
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
public class StoresNearByLoader extends StoresBaseLoader {
    public StoresNearByLoader(Long industryId, @Provided Context context, @Provided StoreService storeService, @Provided LocationManager locationManager) {
        super(context, storeService, locationManager, industryId);
    }

    @Override
    protected Single<StoreList> fetchPage(int page) {

        Single<StoreList> ret;
        String geo = getGeo(0);

        if (geo != null) {
            ret = storeService.getNearStores(geo, getLimit(page), null, industryId)
                    .map(StoreResult::getStores);
        } else {
            ret = storeService.getStores(getLimit(page), null, industryId)
                    .map(StoreResult::getStores);
        }

        // cache makes all subscribers share one call and its result; subscribeOn runs that call on
        // the io scheduler.
        return ret.cache()
                .subscribeOn(Schedulers.io());
    }
}
