package com.brivitro.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.brivitro.android.R;
import com.brivitro.android.dagger.components.CimBackendScope;
import com.brivitro.android.location.LocationManager;
import com.brivitro.android.notifications.NotificationsManager;
import com.brivitro.android.widget.BottomNavigation;
import com.brivitro.android.widget.FABMenu;

import javax.inject.Inject;

import dagger.android.AndroidInjection;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Base for screens with a toolbar, a content area and a bottom navigation bar. Subclasses choose
 * the highlighted tab and may swap the root layout.
 */
public abstract class NavigationMenuActivity extends BaseActivity {

    public static final String ARG_SHOW_MENU = "show_menu";
    private static final String STATE_HAS_LOCATION = "has_location";
    private static final String STATE_MORE_MENU_VISIBLE = "more_menu_visible";
    /**
     * View tag key under which a FAB's visibility is saved while the more menu hides it.
     */
    private static final int TAG_VISIBILITY = R.id.visibility;

    private Toolbar toolbar;
    private ViewGroup content;
    private BottomNavigation bottomNavigation;
    private boolean hasLocation = true;
    private boolean showMenu = true;
    private BroadcastReceiver notificationsUpdatedReceiver;
    private View moreMenu;

    @Inject LocalBroadcastManager localBroadcastManager;
    @Inject @CimBackendScope NotificationsManager notificationsManager;

    protected @Inject LocationManager locationManager;

    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection must run before super.onCreate so fields such as locationManager are set
        // before anything in the base class or below can use them.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);

        // Runs while content is still null, so the overridden setContentView falls through to the
        // real one and sets the root layout.
        onSetContentView();

        showMenu = getIntent().getBooleanExtra(ARG_SHOW_MENU, true);
        toolbar = findViewById(R.id.toolbar);
        content = findViewById(R.id.content);
        BottomNavigationView bottomNavigationView = findViewById(R.id.bottom_navigation);
        moreMenu = findViewById(R.id.more_menu);
        bottomNavigation = new BottomNavigation(this, bottomNavigationView, moreMenu);
        bottomNavigation.addMoreMenuVisibilityChangedListener(visible -> {
            toggleFabVisibility(findViewById(R.id.fab), !visible);
            toggleFabVisibility(findViewById(R.id.fab_menu), !visible);
        });

        // On recreation the saved flag wins over a fresh location query. The more menu's
        // visibility is restored too, though onRestoreInstanceState later hides it again.
        if (savedInstanceState != null) {
            hasLocation = savedInstanceState.getBoolean(STATE_HAS_LOCATION);
            moreMenu.setVisibility(savedInstanceState.getBoolean(STATE_MORE_MENU_VISIBLE) ? View.VISIBLE : View.GONE);
        } else {
            hasLocation = locationManager.hasLocation();
        }

        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(!showMenu);
            ab.setHomeButtonEnabled(true);
        }

        // The bottom bar overlays the content, so content and both FABs are pushed up by its
        // height. The FAB margins are added to, not replaced, so this should run only once per
        // view.
        if (showMenu) {
            bottomNavigationView.setVisibility(View.VISIBLE);
            MarginLayoutParams contentParams = (MarginLayoutParams) content.getLayoutParams();
            contentParams.bottomMargin = bottomNavigationView.getLayoutParams().height;
            content.setLayoutParams(contentParams);

            View fabView = findViewById(R.id.fab);
            if (fabView != null) {
                MarginLayoutParams fabParams = (MarginLayoutParams) fabView.getLayoutParams();
                fabParams.bottomMargin += bottomNavigationView.getLayoutParams().height;
                fabView.setLayoutParams(fabParams);
            }

            View fabMenu = findViewById(R.id.fab_menu);
            if (fabMenu != null) {
                MarginLayoutParams fabParams = (MarginLayoutParams) fabMenu.getLayoutParams();
                fabParams.bottomMargin += bottomNavigationView.getLayoutParams().height;
                fabMenu.setLayoutParams(fabParams);
            }
        }

        bottomNavigation.setOffersAccessible(hasLocation);

        setActiveNavigationMenuItem(bottomNavigation);

        // Refreshes the unread badge whenever a local broadcast with this action arrives; the
        // receiver is removed again in onDestroy.
        notificationsUpdatedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateNotificationsBadge();
            }
        };
        localBroadcastManager.registerReceiver(
                notificationsUpdatedReceiver, new IntentFilter("notifications-json-updated"));
        updateNotificationsBadge();
    }

    /**
     * Does nothing when the view is absent. A FAB menu is collapsed in both directions. Hiding
     * saves the current visibility in a tag; showing restores it only if a value was saved, so a
     * view never hidden stays as it is.
     */
    private void toggleFabVisibility(View fab, boolean enable) {
        if (fab == null) {
            return;
        }
        if (fab instanceof FABMenu) {
            ((FABMenu) fab).hide();
        }
        if (enable == false) {
            // Remember the previous visibility so it can be restored later
            fab.setTag(TAG_VISIBILITY, fab.getVisibility());
            fab.setVisibility(View.GONE);
        } else {
            Object visibility = fab.getTag(TAG_VISIBILITY);
            if (visibility != null) {
                fab.setVisibility((int) visibility);
            }
        }
    }

    /**
     * Hook for subclasses needing a different root layout; that layout must still provide the ids
     * looked up in onCreate.
     */
    protected void onSetContentView() {
        setContentView(R.layout.activity_navigation_menu);
    };

    protected abstract void setActiveNavigationMenuItem(BottomNavigation bottomNavigation);

    protected Toolbar getToolbar() {
        return toolbar;
    }

    protected boolean shouldShowMenu() { return showMenu; }

    protected ViewGroup getContentView() {
        return content;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        bottomNavigation.hideMoreMenu();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(STATE_HAS_LOCATION, hasLocation);
        outState.putBoolean(STATE_MORE_MENU_VISIBLE, moreMenu.getVisibility() == View.VISIBLE);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        localBroadcastManager.unregisterReceiver(notificationsUpdatedReceiver);
        disposables.dispose();
        super.onDestroy();
    }

    /**
     * Once content exists, later layouts are inflated into it, appended to any existing children.
     * Before that, the call sets the activity's root view.
     */
    @Override
    public void setContentView(int layoutResID) {
        if (content == null) {
            super.setContentView(layoutResID);
        } else {
            getLayoutInflater().inflate(layoutResID, content);
        }
    }

    /**
     * Unlike the resource variant, this replaces all existing children of content.
     */
    @Override
    public void setContentView(View view) {
        if (content == null) {
            super.setContentView(view);
        } else {
            content.removeAllViews();
            content.addView(view);
        }
    }

    protected void setHasLocation(boolean hasLocation) {
        this.hasLocation = hasLocation;
    }

    protected boolean hasLocation() {
        return hasLocation;
    }


    protected BottomNavigation getBottomNavigation() {
        return bottomNavigation;
    }

    /**
     * Each call adds another subscription to the shared set, and all are disposed only in
     * onDestroy.
     */
    private void updateNotificationsBadge() {
        disposables.add(
                notificationsManager
                        .getUnreadCount()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(bottomNavigation::setUnreadNotificationsCount));
    }
}
