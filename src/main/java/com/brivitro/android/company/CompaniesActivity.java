/*
 * Shows the companies of one industry: onCreate takes the industry from the intent, either as a
 * parcelled Industry or as a bare id, then starts a loader through LoaderUtil. onCreateLoader
 * builds that loader with CompaniesLoaderFactory from the same intent extras. onLoadFinished sets
 * the title and hands the loaded list to a new CompaniesPresenter attached to the layout's
 * CompaniesView. The resolved industryId is kept for the screen-view event sent on every resume.
 */
package com.brivitro.android.company;

import android.os.Bundle;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.brivitro.android.R;
import com.brivitro.android.activity.SimpleActivity;
import com.brivitro.android.entity.Industry;
import com.brivitro.android.rest.LoaderUtil;
import com.brivitro.android.tracking.Tracker;

import javax.inject.Inject;

import dagger.android.AndroidInjection;

/**
 * Shows a list of all the companies a user can discover in an industry.
 */
public class CompaniesActivity extends SimpleActivity implements LoaderManager.LoaderCallbacks<CompaniesLoader.IndustryCompanies> {

    private static final int COMPANY_LOADER_ID = 1;

    public static final String ARG_INDUSTRY = "industry";
    public static final String ARG_INDUSTRY_ID = "industry_id";

    @Inject CompaniesLoaderFactory loaderFactory;
    @Inject CompaniesPresenterFactory presenterFactory;
    @Inject Tracker tracker;

    /**
     * Resolved in onCreate from the Industry's id when one is passed, else from the id extra, and
     * read in onResume.
     */
    private long industryId;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Injection comes before anything else in onCreate because loaderFactory, presenterFactory
        // and tracker are all read later in this lifecycle.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);

        final Industry industry = getIntent().getParcelableExtra(ARG_INDUSTRY);
        // -1 marks an absent id, so an explicit id of -1 also counts as missing. Exactly one of
        // the two extras must be given; both or neither throw IllegalArgumentException.
        industryId = getIntent().getLongExtra(ARG_INDUSTRY_ID, -1);

        if (industry != null && industryId != -1) {
            throw new IllegalArgumentException("Can't provide both, industry and industry id!");
        }

        if (industry != null) {
            industryId = industry.getId();
        } else if (industryId == -1) {
            throw new IllegalArgumentException("Industry must not be null!");
        }

        setContentView(R.layout.activity_companies);

        LoaderUtil.startLoader(this, COMPANY_LOADER_ID, this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        tracker.screenView("companylist", "industryid", industryId);
    }

    @Override
    public Loader<CompaniesLoader.IndustryCompanies> onCreateLoader(final int id, final Bundle args) {
        final Industry industry = getIntent().getParcelableExtra(ARG_INDUSTRY);
        // Defaults to 0 here rather than -1. When only the Industry extra is given, the loader
        // takes the id from that Industry, so this 0 is not used.
        final long industryId = getIntent().getLongExtra(ARG_INDUSTRY_ID, 0);

        return loaderFactory.create(industryId, industry);
    }

    @Override
    public void onLoadFinished(final Loader<CompaniesLoader.IndustryCompanies> loader, final CompaniesLoader.IndustryCompanies companies) {
        // CompaniesLoader delivers null when its request fails, and the screen is then left as it
        // is.
        if (companies == null) {
            return;
        }

        setTitle(companies.industry.getTitle());

        final CompaniesView view = findViewById(R.id.companies_view);
        // Each non-null delivery builds and attaches a new presenter. The loader redelivers its
        // cached result when it starts again, so this can run more than once.
        final CompaniesPresenter presenter = presenterFactory.create(companies.companies);
        presenter.attachView(view);
    }

    @Override
    public void onLoaderReset(final Loader<CompaniesLoader.IndustryCompanies> loader) {
        /* ignore */
    }
}
