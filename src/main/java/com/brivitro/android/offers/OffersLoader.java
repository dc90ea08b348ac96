/*
 * Fetches pages of offers for the base loader, filtered by search text, store, company,
 * industries, related product and offer type, with an optional overall cap. Each page first builds
 * a geo parameter and a LIMIT string. It then uses the geo-aware service call when geo is non-null
 * and the plain call otherwise, and maps the result to its offer list.
 */
package com.brivitro.android.offers;

import android.content.Context;

import androidx.annotation.StringDef;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.brivitro.android.entity.OfferList;
import com.brivitro.android.entity.OfferResult;
import com.brivitro.android.http.ApiUtils;
import com.brivitro.android.location.LocationManager;
import com.brivitro.android.rest.OfferService;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@AutoFactory
public class OffersLoader extends OffersBaseLoader {

    @Retention(RetentionPolicy.SOURCE)
    @StringDef({ TYPE_BROCHURE, TYPE_PRODUCT })
    public @interface Type {}
    public static final String TYPE_PRODUCT = "product";
    public static final String TYPE_BROCHURE = "brochure";

    private final String search;
    private final Long storeId;
    private final Long companyId;
    private final long[] industryIds;
    private final Long relatedProductId;
    private final String offerType;
    /**
     * The overall cap on offers across all pages; null means no cap.
     */
    private final Integer limit;

    public OffersLoader(String search,
                 Long storeId,
                 Long companyId,
                 long[] industryIds,
                 Long relatedProductId,
                 @Type String offerType,
                 @Sort String sort,
                 @Order String order,
                 Integer limit,
                 @Provided Context context,
                 @Provided OfferService offerService,
                 @Provided LocationManager locationManager) {
        super(context, offerService, locationManager, sort, order);

        this.search = search;
        this.storeId = storeId;
        this.companyId = companyId;
        this.industryIds = industryIds;
        this.relatedProductId = relatedProductId;
        this.offerType = offerType;
        this.limit = limit;
    }

    @Override
    protected Single<OfferList> fetchPage(int page) {
        final String geo;
        // With a store, getGeo(-1) is used. Without one, getGeo(0) looks up the app's current
        // location.
        if(storeId != null){
            geo = getGeo(-1);
        } else {
            geo = getGeo(0);
        }

        int offset = page * PAGE_SIZE;

        // Example: with limit 70, page 2 has offset 60 and passes, while page 3 has offset 90 and
        // throws. An offset equal to the limit passes and yields a size of 0.
        if (limit != null && offset > limit) {
            throw new IllegalArgumentException("page " + page + "is beyond the limit!");
        }

        // For limit 70, page 2 asks for min(10, 30) = 10 items. Without a limit every page asks
        // for 30.
        int size = limit != null ? Math.min(limit - offset, PAGE_SIZE) : PAGE_SIZE;
        // From here on this local shadows the limit field and holds the LIMIT string.
        String limit = ApiUtils.getLimit(offset, size);

        final Single<OfferResult> offerResultSingle = geo != null
                ? offerService.getOffersWithStoreAndCompany(storeId, industryIds, companyId, search, relatedProductId, offerType, limit, geo, sort)
                : offerService.getOffersWithCompany(storeId, industryIds, companyId, search, relatedProductId, offerType, limit, sort);

        // cache() replays a single response to later subscribers. The request runs on the io
        // scheduler and the result is delivered on the main thread.
        return offerResultSingle
                .map(OfferResult::getOffers)
                .cache()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
