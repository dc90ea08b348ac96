/*
 * Retrofit interface for company lookup by id, by industry with or without a geo filter, and by
 * title. A null industryId Long is left out of the query, and searchCompany repeats industry_id
 * once for each element of industryIds, adding none for an empty array, next to the fixed
 * limit=0,1.
 */
package com.brivitro.android.rest;

import com.brivitro.android.entity.Company;
import com.brivitro.android.entity.CompanyResult;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface CompanyService {
    @GET("/companies/{id}")
    Single<Company> getCompanyById(@Path("id") long id);

    @GET("/companies")
    Single<CompanyResult> getCompaniesByIndustry(
            @Query("industry_id") Long industryId,
            @Query("geo") String geo,
            @Query("limit") String limit);

    @GET("/companies")
    Single<CompanyResult> getCompaniesByIndustry(
            @Query("industry_id") Long industryId,
            @Query("limit") String limit);

    @GET("/companies?limit=0,1")
    Single<CompanyResult> searchCompany(
            @Query("title") String title,
            @Query("geo") String geo,
            @Query("industry_id") long[] industryIds);
}
