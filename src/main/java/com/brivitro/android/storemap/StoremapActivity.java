/*
 * Hosts the store map. StoremapView is the content, its map is given every lifecycle callback and
 * the saved state, and a StoremapPresenter built by a factory drives it. The presenter exists only
 * once its store is known: at once when the intent has neither a store nor an id, otherwise when
 * the store loader delivers. Until then every presenter call is skipped by a null check. The
 * presenter calls back through ActivityCallbacks to set the toolbar mode, title and favorite
 * state, which this class keeps in fields and applies when the options menu is rebuilt. The
 * presenter's own state is kept in a nested bundle and handed back when it is rebuilt.
 */
package com.brivitro.android.storemap;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.content.ContextCompat;

import com.brivitro.android.R;
import com.brivitro.android.activity.NavigationMenuActivity;
import com.brivitro.android.entity.Store;
import com.brivitro.android.rest.LoaderUtil;
import com.brivitro.android.store.StoreLoaderFactory;
import com.brivitro.android.tracking.PageImpressionManager;
import com.brivitro.android.widget.BottomNavigation;

import java.util.Locale;

import javax.inject.Inject;

/**
 * The store map: a StoremapView driven by a StoremapPresenter, under a toolbar that is
 * transparent over the map and opaque with the store's title while its card fills the screen.
 * Opened with a "store", a "store_id" (the store's card is shown) or neither (the map around the
 * user).
 */
public class StoremapActivity extends NavigationMenuActivity implements StoremapPresenter.ActivityCallbacks {
    public static final String ARG_STORE = "store";
    public static final String ARG_STORE_ID = "store_id";

    private static final String STATE_PRESENTER = "presenter";
    private static final int STORE_LOADER_ID = 1;

    @Inject StoremapPresenterFactory presenterFactory;
    @Inject StoreLoaderFactory storeLoaderFactory;

    private StoremapView storemapView;
    private StoremapPresenter presenter;
    /**
     * Set by onRestart and read in the next onResume, so the presenter learns whether the screen
     * is coming back after being stopped.
     */
    private boolean restarted = false;

    /**
     * True only while the store card toolbar is shown. It switches the menu from filter to
     * favorite and decides whether setStoreTitle changes the title at once.
     */
    private boolean storecardActionbar = false;
    private boolean storeFavored = false;
    /**
     * While true, the favorite item is disabled, so another toggle cannot start before the
     * presenter reports the result.
     */
    private boolean storeFavoriteUpdating = false;
    private String storeTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        storemapView = new StoremapView(this);
        setContentView(storemapView);
        // The map receives the saved state so it can restore its own.
        storemapView.getMap().onCreate(savedInstanceState);
        // The backdrop behind the toolbar fades in as the card slides towards fullscreen.
        storemapView.setStorecardSlideListener((slideOffset, slidingToFullscreen, slidingToHidden) ->
                storemapView.setActionbarBackdropVisibility(slidingToFullscreen ? slideOffset : 0));

        // Declared final so that the loader callback, which runs later, can still pass them on to
        // attachPresenter.
        final Bundle presenterState = savedInstanceState != null ? savedInstanceState.getBundle(STATE_PRESENTER) : null;
        final Store store = getIntent().getParcelableExtra(ARG_STORE);
        if (store != null || getIntent().hasExtra(ARG_STORE_ID)) {
            // The loader completes a store without its company, or fetches it by id.
            final long storeId = store != null ? store.getId() : getIntent().getLongExtra(ARG_STORE_ID, -1);
            LoaderUtil.startLoader(this, STORE_LOADER_ID,
                    () -> storeLoaderFactory.create(storeId, store),
                    loaded -> attachPresenter(loaded, presenterState));
        } else {
            // With no store to load, the presenter is built at once with a null store.
            attachPresenter(null, presenterState);
        }
    }

    /**
     * A loader may deliver again (e.g. after a restart); the presenter is built only once.
     */
    private void attachPresenter(Store store, Bundle presenterState) {
        if (presenter != null) {
            return;
        }
        presenter = presenterFactory.create(store, this);
        presenter.attachView(storemapView, presenterState);
    }

    @Override
    protected void setActiveNavigationMenuItem(BottomNavigation bottomNavigation) {
        bottomNavigation.setCurrentItem(R.id.action_map);
    }

    @Override
    protected void onSetContentView() {
        setContentView(R.layout.activity_storemap);
    }

    @Override
    protected void onStart() {
        super.onStart();
        storemapView.getMap().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        restarted = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        storemapView.getMap().onResume();
        // The presenter is still null if the screen resumes before the loader has delivered the
        // store.
        if (presenter != null) {
            presenter.onReturning(restarted, "map");
        }
        // Reset so that a later resume following only a pause, with no stop in between, reports
        // false.
        restarted = false;
    }

    @Override
    protected void onPause() {
        if (presenter != null) {
            // The presenter is told it is leaving before the map itself is paused.
            presenter.onLeaving();
        }
        storemapView.getMap().onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        storemapView.getMap().onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            // The view is detached from the presenter before the map it contains is destroyed.
            presenter.detachView();
        }
        storemapView.getMap().onDestroy();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        storemapView.getMap().onLowMemory();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        storemapView.getMap().onSaveInstanceState(outState);
        if (presenter != null) {
            // Nothing is saved before the presenter exists, so a recreation at that point passes a
            // null state to attachPresenter.
            outState.putBundle(STATE_PRESENTER, presenter.assembleState());
        }
    }

    @Override
    public void onBackPressed() {
        // The presenter steps back from the store card to the map, or finishes through the
        // callbacks.
        if (presenter != null) {
            presenter.onBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.storemap, menu);
        // Filter shows only on the full map and only once the presenter exists, which is why the
        // filter branch below calls the presenter without a null check.
        menu.findItem(R.id.action_storemap_filter).setVisible(!storecardActionbar && presenter != null);
        MenuItem favorite = menu.findItem(R.id.action_storemap_favorite);
        favorite.setVisible(storecardActionbar);
        favorite.setEnabled(!storeFavoriteUpdating);
        // The icon shows the last favored state the presenter reported.
        favorite.setIcon(storeFavored ? R.drawable.ic_favorite_24dp : R.drawable.ic_favorite_outline_grey_24dp);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_storemap_filter) {
            presenter.onShowFilter();
            return true;
        } else if (item.getItemId() == R.id.action_storemap_favorite) {
            presenter.onToggleStoreFavorite();
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            // The toolbar's home arrow behaves like back, so the presenter decides between closing
            // the card and finishing.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // StoremapPresenter.ActivityCallbacks
    @Override
    public void setStoreTitle(String title) {
        // Kept so that showStorecardActionbar can use the title later. It is applied at once only
        // while the store card toolbar is showing.
        storeTitle = title;
        if (storecardActionbar) {
            setTitle(title);
        }
    }

    @Override
    public void setStoreFavored(boolean favored) {
        // A reported state also ends the update, which re-enables the favorite item.
        storeFavored = favored;
        storeFavoriteUpdating = false;
        invalidateOptionsMenu();
    }

    @Override
    public void setStoreFavoriteUpdating(boolean updating) {
        storeFavoriteUpdating = updating;
        invalidateOptionsMenu();
    }

    @Override
    public void startStorePageImpression(Store store, PageImpressionManager pageImpressionManager) {
        // Ids are formatted with Locale.ENGLISH, e.g. company 12 and store 345 give
        // "company_id:12" and "store_id:345". The store's company must not be null here.
        pageImpressionManager.replacePageImpression(this, "STORE",
                String.format(Locale.ENGLISH, "company_id:%d", store.getCompany().id),
                String.format(Locale.ENGLISH, "store_id:%d", store.getId()));
    }

    @Override
    public void finishPageImpression(PageImpressionManager pageImpressionManager) {
        pageImpressionManager.finishPageImpression(this);
    }

    @Override
    public void showFullmapActionbar() {
        // Full map mode uses the map title over a transparent toolbar and shows the filter item.
        setActionbar(false, getString(R.string.storemap_title), Color.TRANSPARENT);
    }

    @Override
    public void showStorecardActionbar() {
        // Store card mode uses the last stored title, which is null if setStoreTitle has not been
        // called yet, on a white toolbar.
        setActionbar(true, storeTitle, ContextCompat.getColor(this, R.color.white));
    }

    @Override
    public void showTransparentActionbar() {
        setActionbar(false, null, Color.TRANSPARENT);
    }

    private void setActionbar(boolean storecard, String title, int background) {
        // Every mode change rebuilds the menu, because which items are shown depends on this flag.
        storecardActionbar = storecard;
        setTitle(title);
        getToolbar().setBackgroundColor(background);
        invalidateOptionsMenu();
    }
}
