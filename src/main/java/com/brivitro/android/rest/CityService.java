/*
 * Retrofit interface for city lookup by id, by title and by location; the by-id and by-location
 * requests exist both as a Call and as an RxJava Single against the same endpoint. The location
 * variants keep distance sorting and limit=0,1 in the path and add geo and country_code as further
 * query parameters.
 */
package com.brivitro.android.rest;

import com.brivitro.android.entity.City;
import com.brivitro.android.entity.CityResult;

import io.reactivex.Single;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface CityService {
    @GET("/cities/{id}")
    Call<City> getCityById(@Path("id") long id);

    @GET("/cities/{id}")
    Single<City> getCityByIdSingle(@Path("id") long id);

    @GET("/cities")
    Single<CityResult> searchCities(@Query("unique_title") String unique_title);

    @GET("/cities?sort=distance&limit=0,1")
    Call<CityResult> getCityByLocation(@Query("geo") String geo, @Query("country_code") String countryCode);

    @GET("/cities?sort=distance&limit=0,1")
    Single<CityResult> getCityByLocationSingle(@Query("geo") String geo, @Query("country_code") String countryCode);
}
