/*
 * Screen that shows the industry list. It injects its dependencies and installs an IndustriesView
 * as its content. It then starts a loader whose result is wrapped in a new presenter attached to
 * that view, and it reports a screen view on each resume.
 */
package com.brivitro.android.industry;

import android.os.Bundle;

import com.brivitro.android.R;
import com.brivitro.android.activity.NavigationMenuActivity;
import com.brivitro.android.rest.LoaderUtil;
import com.brivitro.android.tracking.Tracker;
import com.brivitro.android.widget.BottomNavigation;

import dagger.android.AndroidInjection;

import javax.inject.Inject;

public class IndustriesActivity extends NavigationMenuActivity {
    private static final int LOADER_ID = 1;

    @Inject IndustriesLoaderFactory loaderFactory;
    @Inject IndustriesPresenterFactory presenterFactory;
    @Inject Tracker tracker;

    private IndustriesView view;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Injection runs before super.onCreate so the fields are already set when anything that
        // call triggers tries to use them.
        AndroidInjection.inject(this);

        super.onCreate(savedInstanceState);

        view = new IndustriesView(this);
        setContentView(view);

        // LOADER_ID keys this loader within the activity. The result callback builds a fresh
        // presenter for each delivered list, which may be null when the request failed, and
        // attaches the view.
        LoaderUtil.startLoader(this, LOADER_ID,
                () -> loaderFactory.create(),
                industries -> presenterFactory.create(industries).attachView(view));
    }

    @Override
    protected void setActiveNavigationMenuItem(BottomNavigation bottomNavigation)
    {
        bottomNavigation.setCurrentItem(R.id.action_industries);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // The reported screen name depends on whether the bottom navigation's more menu is showing
        // when the activity resumes.
        if (getBottomNavigation().isMoreMenuVisible()) {
            tracker.screenView("more");
        } else {
            tracker.screenView("industrylist");
        }
    }
}
