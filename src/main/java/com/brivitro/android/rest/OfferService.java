/*
 * Declares the offer endpoints as a Retrofit interface, where each method maps to one GET request.
 * Fixed query parameters sit in the path string, and varying ones come from @Query and @Path
 * arguments. Results arrive as RxJava Singles that emit one parsed body or an error. Most calls
 * return an OfferResult wrapper. A few return one Product, Brochure or Offer, and two brochure
 * calls return the raw ResponseBody for the caller to read.
 */
package com.brivitro.android.rest;

import com.brivitro.android.entity.Brochure;
import com.brivitro.android.entity.Offer;
import com.brivitro.android.entity.OfferResult;
import com.brivitro.android.entity.Product;

import io.reactivex.Single;

import java.util.Collection;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Services related to Offers.
 *
 */
public interface OfferService {

    /**
     * Paths begin with a slash, so Retrofit resolves them against the host root of the base URL
     * and drops any path segment the base URL carries.
     */
    @GET("/offers?limit=0,1&type=brochure&page=all")
    Single<OfferResult> getBrochureByCompanyId(@Query("company_id") long id, @Query("geo") String geo);

    @GET("/offers/products/{id}?with_store=true&with_company=true")
    Single<Product> getProductWithStoreById(@Path("id") long id, @Query("geo") String geo);

    @GET("/offers/products/{id}?with_company=true")
    Single<Product> getProductById(@Path("id") long id);

    /**
     * The limit argument is a String and is sent as written; a null limit leaves the parameter
     * out.
     */
    @GET("/offers/products/{product_id}/related/offers?with_company=true")
    Single<OfferResult> getRelatedOffersForProductById(@Path("product_id") long id, @Query("limit") String limit);

    @GET("/offers/products/{product_id}/related/offers?with_store=true&with_company=true")
    Single<OfferResult> getRelatedOffersWithStoreForProductById(@Path("product_id") long id, @Query("limit") String limit, @Query("geo") String geo);

    @GET("/offers?limit=0,1&type=product&with_company=true")
    Single<OfferResult> getProductByCompanyId(@Query("company_id") long id);

    @GET("/offers/brochures/{id}/related/offers?type=brochure&limit=0,30")
    Single<OfferResult> getRelatedBrochuresForBrochureById(@Path("id") long id, @Query("brochure_id_exclude") long[] brochure_id_exclude, @Query("geo") String geo);

    @GET("/offers/brochures/{id}/related/offers?type=brochure&page=all&with_company=true")
    Single<OfferResult> getNextRelatedBrochure(@Path("id") long id, @Query("brochure_id_exclude") long[] brochure_id_exclude, @Query("geo") String geo, @Query("limit") String limit);

    /**
     * Unlike the two-argument getBrochureById overload, this returns the unparsed body. No
     * response converter runs, so the caller must read and close the body. The extra boolean
     * argument is what selects this overload.
     */
    @Headers("Accept: application/json")
    @GET("/offers/brochures/{id}?with_company=true")
    Single<ResponseBody> getBrochureById(@Path("id") long id, @Query("with_store") boolean with_store, @Query("geo") String geo);

    /**
     * Same raw-body form, but with layout_version fixed and no with_company parameter sent.
     */
    @Headers("Accept: application/json")
    @GET("/offers/brochures/{id}?layout_version=4")
    Single<ResponseBody> getBrochureByIdWithLayout(@Path("id") long id, @Query("with_store") boolean with_store, @Query("geo") String geo);

    /**
     * Parsed into a Brochure by whichever registered Retrofit converter accepts that type.
     */
    @GET("/offers/brochures/{id}?with_company=true")
    Single<Brochure> getBrochureById(@Path("id") long id, @Query("geo") String geo);

    @GET("/offers?type=product&with_company=true")
    Single<OfferResult> getProductsByStore(@Query("store_id") long id, @Query("limit") String limit, @Query("sort") String string);

    @GET("/offers?type=brochure&with_company=true")
    Single<OfferResult> getBrochuresByStore(@Query("store_id") long id, @Query("limit") String limit, @Query("sort") String string);

    @GET("/offers?sort=visible_from&type=product&with_company=true&with_store=true")
    Single<OfferResult> getNewProductsByStore(@Query("store_id") long store_id, @Query("geo") String geo, @Query("limit") String limit);

    @GET("/offers?sort=visible_from&type=brochure&with_company=true")
    Single<OfferResult> getNewBrochuresByStore(@Query("store_id") long store_id, @Query("geo") String geo, @Query("limit") String limit);

    @GET("/offers?sort=popularity&with_company=true")
    Single<OfferResult> getPopularOffersByStore(@Query("store_id") long store_id, @Query("limit") String limit, @Query("geo") String geo);

    /**
     * Boxed Long parameters are left out of the URL when null, which makes each of these filters
     * optional. The long[] industry_id gives one parameter per element.
     */
    @GET("/offers?with_store=true&with_company=true")
    Single<OfferResult> getOffersWithStore(@Query("store_id") Long store_id, @Query("industry_id") long[] industry_id, @Query("company_id") Long company_id, @Query("search") String search, @Query("related_product_id") Long related_product_id, @Query("type") String type, @Query("limit") String limit, @Query("geo") String geo, @Query("sort") String string);

    /**
     * Same annotations and parameters as getOffersWithStore, so both send the same request.
     */
    @GET("/offers?with_store=true&with_company=true")
    Single<OfferResult> getOffersWithStoreAndCompany(@Query("store_id") Long store_id, @Query("industry_id") long[] industry_id, @Query("company_id") Long company_id, @Query("search") String search, @Query("related_product_id") Long related_product_id, @Query("type") String type, @Query("limit") String limit, @Query("geo") String geo, @Query("sort") String string);

    /**
     * Same filters, but without geo and without with_store.
     */
    @GET("/offers?with_company=true")
    Single<OfferResult> getOffersWithCompany(@Query("store_id") Long store_id, @Query("industry_id") long[] industry_id, @Query("company_id") Long company_id, @Query("search") String search, @Query("related_product_id") Long related_product_id, @Query("type") String type, @Query("limit") String limit, @Query("sort") String string);

    /**
     * Offer is the common type of Brochure and Product. When parsed through LoganSquareSetup's
     * factory, OfferConverter picks the subtype from the resource field.
     */
    @GET("/companies/{id}/top-offer?with_store=true")
    Single<Offer> getTopOfferWithStore(@Path("id") long id, @Query("geo") String geo);

    @GET("/companies/{id}/top-offer")
    Single<Offer> getTopOffer(@Path("id") long id);

    @GET("/offers?type=brochure&with_store=true&with_company=true")
    Single<OfferResult> getBrochuresWithStore(@Query("limit") String limit, @Query("geo") String geo, @Query("sort") String sort);

    @GET("/offers?type=brochure&with_store=true&with_company=true")
    Single<OfferResult> getBrochuresWithStoreAndCompanyByStore(@Query("store_id") long store_id, @Query("limit") String limit, @Query("geo") String geo, @Query("sort") String string);

    @GET("/offers?type=product&with_store=true&with_company=true")
    Single<OfferResult> getProductsWithStore(@Query("limit") String limit, @Query("geo") String geo, @Query("sort") String string);

    @GET("/offers?type=product&with_store=true&with_company=true")
    Single<OfferResult> getProductsWithStoreByStore(@Query("store_id") long store_id, @Query("limit") String limit, @Query("geo") String geo, @Query("sort") String string);

    @GET("/offers?type=brochure&page=all&with_store=true&with_company=true")
    Single<OfferResult> getBrochuresWithPages(@Query("limit") String limit, @Query("geo") String geo, @Query("sort") String string);

    @GET("/offers?type=product")
    Single<OfferResult> getOnlyProducts(@Query("limit") String limit, @Query("geo") String geo, @Query("sort") String string);

    @GET("/offers?type=brochure&with_company=true")
    Single<OfferResult> getBrochures(@Query("limit") String limit, @Query("sort") String string);

    @GET("/offers?type=product&with_company=true")
    Single<OfferResult> getProducts(@Query("limit") String limit, @Query("sort") String string);


    @GET("/offers?limit=0,1&type=product&with_store=true&with_company=true")
    Single<OfferResult> getProductWithStoreByCompanyId(@Query("company_id") long id, @Query("geo") String geo);

    @GET("/offers?type=brochure&with_store=true&with_company=true")
    Single<OfferResult> searchBrochuresWithStore(@Query("search") String search, @Query("industry_id") List<Integer> industryIds, @Query("limit") String count, @Query("geo") String geo);

    @GET("/offers?type=product&with_store=true&with_company=true")
    Single<OfferResult> getProductsByEan(@Query("ean") String ean, @Query("geo") String geo);

    /**
     * The Collection<String> is sent as one type_id parameter per element.
     */
    @GET("/offers?limit=0,1000&with_company=true")
    Single<OfferResult> getOffersByTypeAndId(@Query("type_id") Collection<String> id, @Query("geo") String geo);

    /**
     * Primitive boolean flags are always sent as true or false, unlike the fixed with_store=true
     * text in other paths.
     */
    @GET("/offers?limit=0,1000&page=all")
    Single<OfferResult> getOffersByBrochureIds(@Query("brochure_id") Collection<Long> id, @Query("geo") String geo, @Query("with_store") boolean withStore, @Query("with_company") boolean withCompany);

    @GET("/offers?limit=0,1000")
    Single<OfferResult> getOffersByProductIds(@Query("product_id") Collection<Long> id, @Query("geo") String geo, @Query("with_store") boolean withStore);

    /**
     * Overload of the method above. The three-argument form sends no with_company parameter at
     * all.
     */
    @GET("/offers?limit=0,1000")
    Single<OfferResult> getOffersByProductIds(@Query("product_id") Collection<Long> id, @Query("geo") String geo, @Query("with_store") boolean withStore, @Query("with_company") boolean withCompany);

    @GET("/offers?with_company=true")
    Single<OfferResult> getOffersByStoresIds(@Query("limit") String limit, @Query("store_id") Collection<Long> storeIds);

    @GET("/offers?with_store=true&with_company=true")
    Single<OfferResult> getOffersWithStoreByStoresIds(@Query("limit") String limit, @Query("geo") String geo, @Query("type") String type, @Query("sort") String sort, @Query("store_id") Collection<Long> storeIds);

}
