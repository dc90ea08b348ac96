/*
 * Presenter for the industry list. It holds the list the loader delivered, which may be null, and
 * shows it once a view is attached. Tapping an industry opens the companies screen for it. A null
 * list means the request failed, and the user is told so through the Toaster instead.
 */
package com.brivitro.android.industry;

import android.os.Bundle;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.brivitro.android.entity.Industry;
import com.brivitro.android.misc.Toaster;
import com.brivitro.android.presenter.Presenter;
import com.brivitro.android.startup.ActivityLauncher;

import java.util.List;

@AutoFactory
public class IndustriesPresenter extends Presenter<IndustriesPresenter.IndustryView> {
    private final List<Industry> industries;
    private final Toaster toaster;
    private final ActivityLauncher activityLauncher;

    public IndustriesPresenter(List<Industry> industries,
                               @Provided Toaster toaster,
                               @Provided ActivityLauncher activityLauncher) {
        this.industries = industries;
        this.toaster = toaster;
        this.activityLauncher = activityLauncher;
    }

    /**
     * No state is restored here, and assembleState saves an empty bundle; the list always comes
     * from the loader.
     */
    @Override
    public void parseState(Bundle savedInstanceState)
    {
    }

    @Override
    public Bundle assembleState()
    {
        return new Bundle();
    }

    @Override
    public void attachView(IndustryView view)
    {
        // super.attachView runs first because showIndustries reads the view back through getView.
        // The presenter is handed to the view before the list is shown so that row taps can reach
        // it.
        super.attachView(view);
        view.setPresenter(this);

        showIndustries();
    }

    public void industryClick(Industry industry)
    {
        activityLauncher.companiesActivity(industry).start();
    }

    private void showIndustries()
    {
        if (industries != null) {
            getView().showIndustries(industries);
        } else {
            toaster.informUserOfRequestError();
        }
    }

    interface IndustryView {
        void setPresenter(IndustriesPresenter presenter);

        void showIndustries(List<Industry> industries);
    }
}
