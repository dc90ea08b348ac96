/*
 * Retrofit interface for industries by id or as a list; both list calls carry the fixed
 * limit=0,1000 in the path, and the location variant only adds geo.
 */
package com.brivitro.android.rest;

import com.brivitro.android.entity.Industry;
import com.brivitro.android.entity.IndustryResult;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface IndustryService {
    @GET("/industries/{id}")
    Single<Industry> getIndustryById(@Path("id") long id);

    @GET("/industries?limit=0,1000")
    Single<IndustryResult> getIndustries();

    @GET("/industries?limit=0,1000")
    Single<IndustryResult> getIndustriesByLocation(@Query("geo") String geo);
}
