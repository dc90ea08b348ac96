/*
 * Retrofit interface for notification subscriptions, push limits, settings, token and asid
 * registration, product lookup and shown-brochure reporting. Every path starts with a slash, so it
 * resolves against the base URL's host root and drops any base path. Call methods are run by the
 * caller, while Single and Completable ones send the request on subscription; Completable discards
 * any response body.
 */
package com.brivitro.android.rest;

import com.brivitro.android.product_summary.ProductSummary;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface CimService {
    @GET("/api/manual_notifications")
    Call<Void> enableExclusiveNotifications(
            @Query("subscribed") boolean subscribed,
            @Query("uuid") String uuid);

    @GET("/api/store_notifications")
    Completable enableStoreNotifications(
            @Query("subscribed") boolean subscribed,
            @Query("uuid") String uuid);

    @POST("/daily_auto_push_limit")
    @Headers("Content-Type: application/json")
    Completable updateDailyAutoPushLimit(@Query("uuid") String uuid, @Body List<String> countries);

    @GET("/mobile/andr_settings")
    Single<ResponseBody> getSettings();

    /**
     * The fixed service=GCM query stays in place and the token is appended as a second query
     * parameter.
     */
    @POST("/postman/endpoints?service=GCM")
    Completable postSaveToken(@Query("token") String gcmregid);

    @GET("/mobile/set_asid")
    Completable getSaveAsid(@Query("asid") String asid, @Query("disabled") String mode);

    /**
     * Path values bind by name, not position: getProduct(pi, pins, country) requests
     * /product_api/{country}/{pins}/{pi}, and a null path value is rejected.
     */
    @GET("/product_api/{country}/{pins}/{pi}")
    Single<ProductSummary.Entity> getProduct(
            @Path("pi") String pi, @Path("pins") String pins, @Path("country") String country);

    @POST("/similar_offers")
    Completable saveMissedBrochures(@Body List<Long> shownIds);
}
