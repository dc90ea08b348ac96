/*
 * Declares the store endpoints as a Retrofit interface. Each method is a GET on /stores or
 * /stores/{id} that returns an RxJava Single carrying either a StoreResult wrapper or one Store.
 * Fixed filters and sort orders are written into the path. Optional filters come from @Query
 * arguments, which are left out when null.
 */
package com.brivitro.android.rest;

import com.brivitro.android.entity.Store;
import com.brivitro.android.entity.StoreResult;

import io.reactivex.Single;

import java.util.Collection;
import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface StoreService {

    /**
     * sort appears twice, so the request carries two sort parameters in this order, distance then
     * popularity. The Long filters are dropped from the URL when null.
     */
    @GET("/stores?sort=distance&sort=popularity&with_company=true")
    Single<StoreResult> getNearStores(@Query("geo") String geo, @Query("limit") String limit, @Query("company_id") Long company_id, @Query("industry_id") Long industry_id);

    /**
     * Each id in company_id_exclude becomes its own parameter; a null list adds none.
     */
    @GET("/stores?sort=distance&sort=popularity&has_offers=true&with_company=true&first_by_company=true")
    Single<StoreResult> getNearStoresFirstByCompanyWithOffers(@Query("geo") String geo, @Query("limit") String limit, @Query("company_id_exclude") List<Long> company_id_exclude);

    @GET("/stores?sort=distance&sort=popularity&has_offers=true&with_company=true")
    Single<StoreResult> getNearStoresWithOffers(@Query("geo") String geo, @Query("limit") String limit);

    @GET("/stores?has_offers=true&sort=distance&with_company=true&has_logo=true&first_by_company=true")
    Single<StoreResult> getStoresFirstByCompanyWithLogoAndOffersByLocation(@Query("geo") String geo, @Query("limit") String limit, @Query("company_id_exclude") long [] company_id_exclude);

    @GET("/stores?has_logo=true&with_company=true&sort=distance&first_by_company=true")
    Single<StoreResult> getStoresFirstByCompanyWithLogoByCompanyIds(@Query("company_id") long[] company_id, @Query("geo") String geo, @Query("limit") String limit);

    @GET("/stores/{id}?with_company=true")
    Single<Store> getStoreById(@Path("id") long id);

    /**
     * with_company is not sent here, unlike getStoreById, and geo is the only query argument.
     */
    @GET("/stores/{id}")
    Single<Store> getStoreWithLocationById(@Path("id") long id, @Query("geo") String geo);

    @GET("/stores?sort=title&sort=distance&limit=0,1000")
    Single<StoreResult> getStoresById(@Query("id") Collection<Long> ids, @Query("geo") String geo);

    @GET("/stores?sort=popularity")
    Single<StoreResult> getStoresNowOpen(@Query("limit") String limit, @Query("hours") String hours, @Query("company_id") Long company_id, @Query("industry_id") Long industry_id);

    @GET("/stores?sort=distance&sort=popularity&with_company=true")
    Single<StoreResult> getStoresNowOpenByLocation(@Query("geo") String geo, @Query("limit") String limit, @Query("hours") String hours, @Query("company_id") Long company_id, @Query("industry_id") Long industry_id);

    @GET("/stores")
    Single<StoreResult> getStores(@Query("limit") String limit, @Query("company_id") Long company_id, @Query("industry_id") Long industry_id);

    /**
     * Overloads the three-argument getStores. The String[] sort becomes one sort parameter per
     * entry. Boolean has_offers is sent only when it is not null, unlike the fixed has_offers=true
     * of other methods.
     */
    @GET("/stores?with_company=true")
    Single<StoreResult> getStores(@Query("geo") String geo, @Query("limit") String limit, @Query("sort") String sort[], @Query("hours") String hours, @Query("company_id") Long company_id, @Query("industry_id") long [] industry_id, @Query("search") String search, @Query("has_offers") Boolean has_offers);

    @GET("/stores?has_offers=true&sort=distance&sort=popularity")
    Single<StoreResult> getStoresWithOffersByLocation(@Query("geo") String geo, @Query("limit") String limit, @Query("company_id") Long company_id, @Query("industry_id") Long industry_id);

    @GET("/stores?has_offers=true")
    Single<StoreResult> getStoresWithOffers(@Query("limit") String limit, @Query("company_id") Long company_id, @Query("industry_id") Long industry_id);

    /**
     * Differs from getBrochureStores only in its fixed limit value.
     */
    @GET("/stores?sort=distance&limit=0,1&with_company=true")
    Single<StoreResult> getBrochureStore(@Query("brochure_id") long id, @Query("geo") String string);

    @GET("/stores?sort=distance&limit=0,30&with_company=true")
    Single<StoreResult> getBrochureStores(@Query("brochure_id") long id, @Query("geo") String string);

    @GET("/stores?sort=popularity")
    Single<StoreResult> getPopularStores(@Query("company_id") Long company_id, @Query("industry_id") Long industry_id, @Query("limit") String limit);

    @GET("/stores?sort=popularity&has_offers=true")
    Single<StoreResult> getPopularStoresWithOffers(@Query("company_id") Long company_id, @Query("industry_id") Long industry_id, @Query("limit") String limit);

    @GET("/stores?sort=popularity&sort=distance&with_company=true")
    Single<StoreResult> getPopularStoresByLocation(@Query("company_id") Long company_id, @Query("industry_id") Long industry_id, @Query("geo") String geo, @Query("limit") String limit);

    @GET("/stores?sort=popularity&sort=distance&with_company=true&has_offers=true")
    Single<StoreResult> getPopularStoresWithOffersByLocation(@Query("company_id") Long company_id, @Query("industry_id") Long industry_id, @Query("geo") String geo, @Query("limit") String limit);

    /**
     * Has no fixed parameters: ids repeat as id parameters and limit comes from the caller, unlike
     * getStoresById, which fixes both sort and limit.
     */
    @GET("/stores")
    Single<StoreResult> getStoresByIds(@Query("id") Collection<Long> ids, @Query("geo") String geo, @Query("limit") String limit);

}
