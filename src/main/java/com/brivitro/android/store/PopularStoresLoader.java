/*
 * Loads pages of popular stores for an industry, using the device location when one is available.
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
public class PopularStoresLoader extends StoresBaseLoader {
    public PopularStoresLoader(Long industryId, @Provided Context context, @Provided StoreService storeService, @Provided LocationManager locationManager) {
        super(context, storeService, locationManager, industryId);
    }

    @Override
    protected Single<StoreList> fetchPage(int page) {
        String geo = getGeo(0);
        Single<StoreList> observable;
        // A non-null geo string selects the location-based endpoint, otherwise the plain popular
        // list is requested; both reduce the response to its store list.
        if(geo != null) {
            observable = storeService.getPopularStoresByLocation(null, industryId, geo, getLimit(page))
                    .map(StoreResult::getStores);
        } else {
            observable = storeService.getPopularStores(null, industryId, getLimit(page))
                    .map(StoreResult::getStores);
        }
        // cache() makes later subscribers reuse the first response instead of repeating the
        // request, and subscribeOn starts the request on the io scheduler.
        return observable.cache().subscribeOn(Schedulers.io());
    }
}
