/*
 * Loads pages of stores that are open right now for an industry, choosing a location-based request
 * when a geo string is available.
 */
package com.brivitro.android.store;

import android.content.Context;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.brivitro.android.entity.StoreList;
import com.brivitro.android.entity.StoreResult;
import com.brivitro.android.http.ApiUtils;
import com.brivitro.android.location.LocationManager;
import com.brivitro.android.rest.StoreService;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

@AutoFactory
public class StoreNowOpenLoader extends StoresBaseLoader {

    public StoreNowOpenLoader(Long industryId, @Provided Context context, @Provided StoreService storeService, @Provided LocationManager locationManager) {
        super(context, storeService, locationManager, industryId);
    }

    @Override
    protected Single<StoreList> fetchPage(int page) {
        String geo = getGeo(0);
        Single<StoreList> observable;
        // ApiUtils.getCurrentStoreHoursPeriod is called each time fetchPage runs, so every page
        // request carries the period that applies at that moment; a null geo falls back to the
        // request without location.
        if(geo != null) {
            observable = storeService.getStoresNowOpenByLocation(geo, getLimit(page), ApiUtils.getCurrentStoreHoursPeriod(), null, industryId)
                    .map(StoreResult::getStores);
        } else {
            observable = storeService.getStoresNowOpen(getLimit(page), ApiUtils.getCurrentStoreHoursPeriod(), null, industryId)
                    .map(StoreResult::getStores);
        }
        // cache() shares one response among all subscribers instead of repeating the request, and
        // subscribeOn starts the request on the io scheduler.
        return observable.cache().subscribeOn(Schedulers.io());
    }
}
