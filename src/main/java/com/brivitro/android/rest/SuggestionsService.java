/*
 * Declares one Retrofit GET that asks the suggestions endpoint for a title and geo and emits a
 * SuggestionResult.
 */
package com.brivitro.android.rest;

import com.brivitro.android.entity.SuggestionResult;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface SuggestionsService {
    @Headers("Accept: application/json")
    @GET("/suggestions?limit=0,10&with_brochures=true")
    Single<SuggestionResult> getSuggestions(@Query("title") String query, @Query("geo") String geo);
}
