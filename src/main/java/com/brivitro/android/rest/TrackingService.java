/*
 * Posts tracking events, either one per request or as a list to the collection endpoint, and emits
 * only completion or an error.
 */
package com.brivitro.android.rest;

import com.brivitro.android.entity.Tracking;

import io.reactivex.Completable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface TrackingService {
    @POST("/trackings")
    Completable track(@Body Tracking tracking);

    @POST("/trackings/collection")
    Completable track(@Body List<Tracking> trackingBatch);
}
