package com.brivitro.android.company;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.brivitro.android.entity.Company;
import com.brivitro.android.feature.RuntimeToggles;
import com.brivitro.android.misc.Toaster;
import com.brivitro.android.presenter.Presenter;
import com.brivitro.android.startup.ActivityLauncher;

import java.util.List;

/**
 * Controller class for a view showing the companies.
 */
@AutoFactory
public class CompaniesPresenter extends Presenter<CompaniesPresenter.View> {

    /**
     * Interface for the component associated with this presenter.
     */
    public interface View {
        /**
         * Intended for internal usage only.
         */
        void setPresenter(CompaniesPresenter presenter);

        /**
         * Receives the toggles so the view can hide badges of companies listed in the
         * hidden-company toggle.
         */
        void showCompanies(List<Company> companies, RuntimeToggles runtimeToggles);
    }

    private final List<Company> companies;
    private final Toaster toaster;
    private final RuntimeToggles runtimeToggles;
    private final ActivityLauncher activityLauncher;

    public CompaniesPresenter(final List<Company> companies, @Provided final Toaster toaster, @Provided final RuntimeToggles runtimeToggles, @Provided final ActivityLauncher activityLauncher) {
        this.companies = companies;
        this.toaster = toaster;
        this.runtimeToggles = runtimeToggles;
        this.activityLauncher = activityLauncher;
    }

    /**
     * No state is saved; the list comes again from the loader after recreation.
     */
    @Override
    public Bundle assembleState() {
        return new Bundle();
    }

    @Override
    public void parseState(@NonNull final Bundle state) {
        /* nothing to do */
    }

    @Override
    public void attachView(final View view) {
        super.attachView(view);
        // The view gets the presenter before it shows data, so clicks can be routed back to it.
        view.setPresenter(this);

        showCompanies();
    }

    /**
     * Starts a viewer for the given company.
     * @param company company to start a viewer for
     */
    public void click(final Company company) {
        // Opens the company screen for the clicked item through the shared activity launcher.
        activityLauncher.companyActivity(company).start();
    }

    /**
     * Pushes a list of companies to the view and shows it.
     */
    private void showCompanies() {
        // A null list is treated as a request failure and shown as an error toast.
        if (companies != null) {
            getView().showCompanies(companies, runtimeToggles);
        } else {
            toaster.informUserOfRequestError();
        }
    }
}
