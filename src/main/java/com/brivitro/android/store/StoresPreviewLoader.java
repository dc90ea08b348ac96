/*
 * Loads a preview of popular stores with offers, always requesting the storesCount entries given
 * at construction. It uses the location-based request when a geo string exists. It passes null as
 * industryId to the base class, so that argument is null in both requests.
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
public class StoresPreviewLoader extends StoresBaseLoader {
    /**
     * Sent as ApiUtils.getLimit(0, storesCount) on every fetch, whatever page is asked for.
     */
    private final int storesCount;

    public StoresPreviewLoader(int storesCount, @Provided Context context, @Provided StoreService storeService, @Provided LocationManager locationManager) {
        super(context, storeService, locationManager, null);
        this.storesCount = storesCount;
    }

    @Override
    protected Single<StoreList> fetchPage(int page) {
        // The page is ignored; always the first storesCount stores are fetched.
        Single<StoreList> ret;

        if (getGeo(0) != null) {
            ret = storeService.getPopularStoresWithOffersByLocation(null, industryId, getGeo(0), ApiUtils.getLimit(0, storesCount))
                    .map(StoreResult::getStores);
        } else {
            ret = storeService.getPopularStoresWithOffers(null, industryId, ApiUtils.getLimit(0, storesCount))
                    .map(StoreResult::getStores);
        }

        // cache lets every subscriber share one call; subscribeOn moves it to the io scheduler.
        return ret.cache()
                .subscribeOn(Schedulers.io());
    }
}
