/*
 * Shows the favorite stores screen as a fragment under the bottom navigation, with the favorites
 * item selected, and reports a screen view each time it resumes.
 */
package com.brivitro.android.activity;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.brivitro.android.R;
import com.brivitro.android.activity.startscreen.StorefilterFragment;
import com.brivitro.android.widget.BottomNavigation;

import dagger.android.AndroidInjection;

public class FavoriteStoreActivity extends NavigationMenuActivity {
    /**
     * Set only on first creation; after recreation savedInstanceState is non-null, so this stays
     * null and addTracking reports nothing for the favorites screen.
     */
    private StorefilterFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_favorite_store);
        ButterKnife.bind(this);

        if (savedInstanceState == null) {
            fragment = StorefilterFragment.newInstance();
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, fragment)
                    .commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        addTracking();
    }

    private void addTracking() {
        // An open "more" menu takes priority: its own screen id is reported and the favorites
        // screen view is skipped.
        if (getBottomNavigation().isMoreMenuVisible()) {
            tracker.screenView(getBottomNavigation().getMoreTrackerScreenViewId());
            return;
        }
        if (fragment == null) {
            return;
        }
        // Edit mode picks "favoritesedit", otherwise "favorites".
        String screenName = fragment.isInEditMode()
                ? "favoritesedit" : "favorites";
        tracker.screenView(screenName);
    }

    @Override
    protected void setActiveNavigationMenuItem(BottomNavigation bnv) {
        bnv.setCurrentItem(R.id.action_favorites);
    }
}
