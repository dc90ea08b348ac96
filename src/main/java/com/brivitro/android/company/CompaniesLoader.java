/*
 * Fetches an industry's companies and, when needed, the industry itself, and delivers both
 * together as one IndustryCompanies result. onStartLoading builds a company request, adding a geo
 * value from the last known location when there is one. It chains an industry lookup only when no
 * Industry was passed in, runs on the io scheduler and delivers on the main thread. The last
 * successful result is cached and redelivered at once on the next start, before a fresh request
 * replaces it; failures deliver null. Stopping or cancelling disposes the running request.
 */
package com.brivitro.android.company;

import android.content.Context;
import com.brivitro.android.location.UserLocation;

import androidx.loader.content.Loader;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.brivitro.android.entity.Company;
import com.brivitro.android.entity.CompanyResult;
import com.brivitro.android.entity.Industry;
import com.brivitro.android.http.ApiUtils;
import com.brivitro.android.location.LocationManager;
import com.brivitro.android.rest.CompanyService;
import com.brivitro.android.rest.IndustryService;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

/**
 * Loads companies from a specific industry.
 */
@AutoFactory
public class CompaniesLoader extends Loader<CompaniesLoader.IndustryCompanies> {

    /**
     * Pairs an industry with its companies so the activity gets both the title and the list from
     * one delivery.
     */
    public static class IndustryCompanies {
        public final Industry industry;
        public final List<Company> companies;

        public IndustryCompanies(final Industry industry, final List<Company> companies) {
            this.industry = industry;
            this.companies = companies;
        }
    }

    private final CompanyService companyService;
    private final IndustryService industryService;
    private final LocationManager locationManager;
    private final Industry industry;

    /**
     * Subscription of the current request, set on each start and disposed on stop or cancel.
     */
    private Disposable disposable;

    /**
     * Last successful result; a failed request leaves it unchanged.
     */
    private IndustryCompanies industryCompanies;

    private final long industryId;

    /**
     * Loads companies for a given industry id. If {@code industry} is not null only the companies are loaded, otherwise the industry as well.
     * @param industryId industry id
     * @param industry industry
     */
    public CompaniesLoader(final long industryId, final Industry industry, @Provided final Context context, @Provided final CompanyService companyService, @Provided final IndustryService industryService, @Provided final LocationManager locationManager) {
        super(context);

        // A passed Industry takes precedence over the id: industryId 0 with an Industry of id 42
        // gives 42.
        this.industryId = industry != null ? industry.getId() : industryId;

        this.industry = industry;
        this.companyService = companyService;
        this.locationManager = locationManager;
        this.industryService = industryService;
    }

    @Override
    protected void onStartLoading() {
        // There is no return after the cached delivery, so a new request always follows it.
        if (industryCompanies != null) {
            deliverResult(industryCompanies);
        }

        final UserLocation location = locationManager.getLastLocation();
        final String geo = ApiUtils.getGeo(location);

        final Single<CompanyResult> call;
        // Without a usable location, the request goes out without the geo parameter.
        if (geo != null) {
            call = companyService.getCompaniesByIndustry(industryId, geo, ApiUtils.getLimit(0, 1000));
        } else {
            call = companyService.getCompaniesByIndustry(industryId, ApiUtils.getLimit(0, 1000));
        }

        disposable = call.flatMap(companyResult -> {
            if (industry != null) {
                return Single.just(new IndustryCompanies(industry, sortCompanies(companyResult.getCompanies())));
            } else {
                // Runs only when no Industry was passed: a second request fetches the industry by
                // id, and a failure there also ends in the error branch.
                return industryService.getIndustryById(industryId).map(industry1 -> new IndustryCompanies(industry1, sortCompanies(companyResult.getCompanies())));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(industry -> {
                    industryCompanies = industry;
                    deliverResult(industry);
                }, throwable -> deliverResult(null));
    }

    @Override
    protected void onStopLoading(){
        disposable.dispose();
    }

    @Override
    protected boolean onCancelLoad() {
        disposable.dispose();
        return true;
    }

    private List<Company> sortCompanies(List<Company> companies) {
        // Sorts the result list in place: companies with offers come first, and each group is
        // ordered by Company.compareTo. For example, A without offers and B with offers sort as B,
        // A.
        Collections.sort(companies, (company, t1) -> {
            if (company.has_offers && t1.has_offers) {
                return company.compareTo(t1);
            }

            if (company.has_offers) {
                return -1;
            }

            if (t1.has_offers) {
                return 1;
            }

            return company.compareTo(t1);
        });

        return companies;
    }
}
