/*
 * Runs the home screen as the view of StartscreenPresenter. The presenter picks which content to
 * show, and the matching show method installs it as the content view. The toolbar's search mode
 * and the FAB menu each raise a dim view that closes them when tapped, and back closes them first.
 * The offers start screen loads brochures, products and stores through three loaders whose results
 * go to per-section slider presenters. The popular brochures also seed the stories row, which is
 * built once and handed to whichever content view exists.
 */
package com.brivitro.android.activity.startscreen;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.util.Consumer;
import androidx.loader.content.Loader;

import butterknife.ButterKnife;

import com.fentavio.storyly.Story;
import com.brivitro.android.R;
import com.brivitro.android.activity.NavigationMenuActivity;
import com.brivitro.android.adapter.FavoriteStoreListAdapter;
import com.brivitro.android.entity.OfferList;
import com.brivitro.android.entity.StoreList;
import com.brivitro.android.feature.RuntimeToggles;
import com.brivitro.android.feature.Toggles;
import com.brivitro.android.http.ApiUtils;
import com.brivitro.android.misc.FavoritesManager;
import com.brivitro.android.misc.Permissions;
import com.brivitro.android.misc.PnReminderPopupUtils;
import com.brivitro.android.misc.Settings;
import com.brivitro.android.misc.Toaster;
import com.brivitro.android.misc.Utils;
import com.brivitro.android.offers.BrochureLoaderFactory;
import com.brivitro.android.offers.ProductLoaderFactory;
import com.brivitro.android.popup.PnReminderPopup;
import com.brivitro.android.rest.LoaderUtil;
import com.brivitro.android.shoppinglist.ShoppingListManager;
import com.brivitro.android.slider.BrochureSliderPresenter;
import com.brivitro.android.slider.BrochureSliderPresenterFactory;
import com.brivitro.android.slider.FavoriteStoresOffersSliderPresenterFactory;
import com.brivitro.android.slider.ProductSliderPresenter;
import com.brivitro.android.slider.ProductSliderPresenterFactory;
import com.brivitro.android.startup.ActivityLauncher;
import com.brivitro.android.store.StoresPresenter;
import com.brivitro.android.store.StoresPresenterFactory;
import com.brivitro.android.store.StoresPreviewLoaderFactory;
import com.brivitro.android.story.StoryManager;
import com.brivitro.android.tracking.Tracker;
import com.brivitro.android.uri_matching.AppUriMatcher;
import com.brivitro.android.uri_matching.SilentCallbackUriMatcherListenerFactory;
import com.brivitro.android.widget.BottomNavigation;
import com.brivitro.android.widget.FABMenu;

import hu.akarnokd.rxjava2.functions.Supplier;

import java.util.Locale;

import javax.inject.Inject;

/**
 * The app's home: the search toolbar above either the tabs (discover, nearby, favourites), the
 * offers start screen or, without a location, the no-location view, as StartscreenPresenter
 * decides. Builds the stories row's StoryManager from the first popular brochures.
 */
public class StartScreenActivity extends NavigationMenuActivity implements
        StartscreenPresenter.View,
        TabView.OnContentChangeListener,
        StoryEventHandler,
        PnReminderPopup.OnPnPopupActionsCompletedCallback {
    /**
     * Request code matched in onActivityResult to pick out the speech recognizer's answer.
     */
    private static final int SEARCH_SPEECH_INPUT_REQUEST = 7000;
    /**
     * Loader ids, one per offers section, so restarting one section's loader leaves the other
     * sections untouched.
     */
    private static final int LOADER_BROCHURES = 1;
    private static final int LOADER_PRODUCTS = 2;
    private static final int LOADER_STORES = 3;
    /**
     * Number of favourite stores requested for the stores preview.
     */
    private static final int STORES_PREVIEW_COUNT = 6;
    /**
     * Tracking feature name for the slider presenters; the stores slider uses it with a suffix,
     * giving "startscreen.favorite".
     */
    private static final String TRACKING_FEATURE = "startscreen";

    StartscreenToolbar toolbar;
    ViewGroup content;
    /**
     * Visible while the FAB menu is open and hides the menu when tapped; back also checks its
     * visibility to tell whether the menu is open.
     */
    View dimOverlay;
    FABMenu fabMenu;
    /**
     * Dims the screen while the toolbar is in search mode; tapping it leaves search mode.
     */
    View screenDim;

    @Inject Toggles toggles;
    @Inject Toaster toaster;
    @Inject StartscreenPresenter presenter;
    @Inject StoresPreviewLoaderFactory storesLoaderFactory;
    @Inject FavoriteStoresOffersSliderPresenterFactory favoriteStoresOffersSliderPresenterFactory;
    @Inject Permissions permissions;
    @Inject Settings settings;
    @Inject BrochureLoaderFactory brochureLoaderFactory;
    @Inject ProductLoaderFactory productLoaderFactory;
    @Inject ProductSliderPresenterFactory productsPresenterFactory;
    @Inject BrochureSliderPresenterFactory brochuresPresenterFactory;
    @Inject StoresPresenterFactory storesPresenterFactory;
    @Inject FavoriteStoreListAdapter favoriteStoreListAdapter;
    @Inject Tracker tracker;
    @Inject ActivityLauncher activityLauncher;
    @Inject TabViewFactory tabViewFactory;
    @Inject SilentCallbackUriMatcherListenerFactory silentCallbackUriMatcherListenerFactory;
    @Inject AppUriMatcher appUriMatcher;
    @Inject RuntimeToggles runtimeToggles;
    @Inject FavoritesManager favoritesManager;
    @Inject ShoppingListManager shoppingListManager;

    /**
     * Read by the popular brochure stream; null until the first popular brochures arrive (and
     * always without the stories toggle).
     */
    StoryManager storyManager;

    /**
     * Null until showTabs, so every use checks it first.
     */
    private TabView tabView;
    /**
     * Null until showOffersStartscreen; addStory and onStoryLoadFailed skip it while absent.
     */
    private OfferView offerView;
    /**
     * Created anew on each showOffersStartscreen and read by the load methods' callbacks, so those
     * loads only run once the offer screen exists.
     */
    private BrochureSliderPresenter brochuresPresenter;
    private ProductSliderPresenter productsPresenter;
    private StoresPresenter storesPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // NavigationMenuActivity injects and sets the root layout (onSetContentView).
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        toolbar.setSearchModeListener(enabled -> screenDim.setVisibility(enabled ? View.VISIBLE : View.GONE));
        toolbar.setSpeechInputClickListener(this::startSearchSpeechInput);
        screenDim.setOnClickListener(v -> toolbar.closeSearchMode());

        fabMenu.inflateMenu(R.menu.startscreen_brochurestream);
        // Item selection goes to the tab view's filter handling; before showTabs there is no tab
        // view and the selection is reported as not handled.
        fabMenu.setItemSelectedListener(itemId -> tabView != null && tabView.onFilterItemSelected(itemId));
        fabMenu.setMenuVisibilityChangedListener(visible -> dimOverlay.setVisibility(visible ? View.VISIBLE : View.GONE));
        dimOverlay.setOnClickListener(v -> fabMenu.hide());

        // Attached only after the toolbar and FAB listeners are in place, because the View methods
        // the presenter calls rely on them.
        presenter.attachView(this);
    }

    @Override
    protected void onSetContentView() {
        setContentView(R.layout.activity_start_screen);
    }

    @Override
    protected void setActiveNavigationMenuItem(BottomNavigation bottomNavigation) {
        bottomNavigation.setCurrentItem(R.id.action_offers);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume();

        // The screen view name goes by priority: the more menu's own id first, then the favourites
        // tab ("favoritesedit" while editing), then nearby, else "startscreen".
        if (getBottomNavigation().isMoreMenuVisible()) {
            tracker.screenView(getBottomNavigation().getMoreTrackerScreenViewId());
        } else if (tabView != null && tabView.hasStorefilterActive()) {
            tracker.screenView(tabView.hasStorefilterEditActive() ? "favoritesedit" : "favorites");
        } else if (tabView != null && tabView.hasNearbyActive()) {
            tracker.screenView("nearby");
        } else {
            tracker.screenView("startscreen");
        }
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back first leaves search mode, then closes an open FAB menu, and only then falls back to
        // the default behaviour.
        if (toolbar.isInSearchMode()) {
            toolbar.closeSearchMode();
        } else if (dimOverlay.getVisibility() == View.VISIBLE) {
            fabMenu.hide();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful speech result with data starts a search; the first recognition result
        // becomes the query, and the search is tagged "speech". Every result still reaches super.
        if (requestCode == SEARCH_SPEECH_INPUT_REQUEST && resultCode == RESULT_OK && data != null) {
            toolbar.startSearch(data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).get(0), "speech");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // StartscreenPresenter.View

    @Override
    public void setHasLocation(boolean hasLocation) {
        super.setHasLocation(hasLocation);
        // Without a location, the toolbar switches to its no-location mode and the bottom
        // navigation blocks the offers item.
        toolbar.setNoLocationMode(!hasLocation);
        getBottomNavigation().setOffersAccessible(hasLocation);
    }

    @Override
    public void showNoLocationScreen() {
        // The FAB menu only filters the discover tab, so it is hidden on every content except the
        // tabs.
        fabMenu.setVisibility(View.GONE);
        setContentView(new NoLocationView(settings, this, () -> activityLauncher.locationActivity(0).start()));
    }

    @Override
    public void showTabs() {
        tabView = tabViewFactory.create(this, -1);
        setContentView(tabView);
        // A restored tab has already reported its content; a new one starts on discover.
        if (tabView.getCurrentTab() == 0) {
            // Makes the FAB visible for the discover tab, since no tab change has been reported
            // yet.
            onContentChanged(TabView.CONTENT_DISCOVER);
        }
    }

    @Override
    public void showOffersStartscreen() {
        fabMenu.setVisibility(View.GONE);

        // New presenters are created on each call; the attach listener below connects them to the
        // view only once it is in the window.
        brochuresPresenter = brochuresPresenterFactory.create(TRACKING_FEATURE);
        productsPresenter = productsPresenterFactory.create(TRACKING_FEATURE);
        storesPresenter = storesPresenterFactory.create(TRACKING_FEATURE + ".favorite");

        // The three retry callbacks pass reload as true, which restarts that section's loader and
        // drops its old data.
        offerView = new OfferView(this,
                favoriteStoresOffersSliderPresenterFactory.create(TRACKING_FEATURE),
                () -> loadBrochures(true),
                () -> loadProducts(true),
                () -> loadStores(true));
        offerView.setOfferImpressionListener(tracker::offerImpression);
        offerView.setStoresImpressionListener(tracker::storeImpression);
        // The sliders' presenters follow the view's window attachment, as OfferView detaches
        // them again when it leaves the window.
        offerView.setOnAttachedToWindowListener(() -> {
            brochuresPresenter.attachView(offerView);
            productsPresenter.attachView(offerView);
            storesPresenter.attachView(offerView);
            // Each section shows its loading state and starts its loader as soon as the view is
            // attached.
            loadBrochures(false);
            loadProducts(false);
            loadStores(false);
        });
        setContentView(offerView);
    }

    @Override
    public void showPendingPopups() {
        // The push reminder is considered only when popupControl.showPopup returns false, the
        // reminder toggle is on and the day check in PnReminderPopupUtils passes.
        if (!popupControl.showPopup(getLayoutInflater()) && toggles.hasPnReminderPopup()
                && PnReminderPopupUtils.checkDayOfLastPnReminderPopup(settings)) {
            PnReminderPopupUtils.checkForShowingPnReminderPopup(this, settings, this, tracker);
        }
    }

    /**
     * The push reminder was shown and closed: the next one waits its interval.
     */
    @Override
    public void onPnPoppActionsCompleted() {
        PnReminderPopupUtils.updateDayOfLastPnReminderPopup(settings);
    }

    // TabView.OnContentChangeListener

    @Override
    public void onContentChanged(int index) {
        // The FAB menu picks the discover tab's brochure stream (popular or new).
        if (index == TabView.CONTENT_DISCOVER) {
            fabMenu.setVisibility(View.VISIBLE);
        } else {
            // hide runs before the button goes away, so an open menu is closed as well.
            fabMenu.hide();
            fabMenu.setVisibility(View.GONE);
        }
    }

    // Stories

    /**
     * Called with the popular brochures; the first call builds the story row for their companies.
     */
    void addStory(OfferList offers) {
        // Later calls, and any call with the stories toggle off, return at once, so the row is
        // built at most once per activity instance from the first brochures delivered.
        if (storyManager != null || !runtimeToggles.hasStories()) {
            return;
        }

        storyManager = new StoryManager(this, tracker, getString(R.string.story_token), offers);
        storyManager.initStory();

        // Both content views are checked, since either may still be null depending on what the
        // presenter has shown.
        if (tabView != null) tabView.showStory(storyManager);
        if (offerView != null) offerView.showStory(storyManager);
    }

    @Override
    public void onStoryActionClicked(Story story) {
        final Uri uri = Uri.parse(story.getMedia().getActionUrl());
        // URIs with the app's own scheme are routed in-app through the matcher with a silent
        // callback listener; anything else goes to ACTION_VIEW, and if no app can handle it the
        // error is only logged.
        if (appUriMatcher.hasValidScheme(uri)) {
            appUriMatcher.parse(uri, silentCallbackUriMatcherListenerFactory.create(this));
        } else {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException e) {
                Utils.logThrowable(e, "No app for the story's action");
            }
        }
    }

    @Override
    public void onStoryLoadFailed() {
        // Each existing content view is told of the failure so its stories row can react.
        if (tabView != null) tabView.onStoryLoadFail();
        if (offerView != null) offerView.onStoryLoadFail();
    }

    // Offers start screen

    private void loadBrochures(boolean reload) {
        // Each section switches to its loading state before its loader is started or restarted.
        offerView.setBrochuresLoading();
        this.<OfferList>load(LOADER_BROCHURES, reload,
                () -> brochureLoaderFactory.create(ApiUtils.SORT_BY_POPULARITY, null, null),
                offers -> {
                    brochuresPresenter.showBrochures(offers);
                    // A null result still reaches the slider presenter but never builds the
                    // stories row.
                    if (offers != null) addStory(offers);
                });
    }

    private void loadProducts(boolean reload) {
        offerView.setProductsLoading();
        this.<OfferList>load(LOADER_PRODUCTS, reload,
                () -> productLoaderFactory.create(null, null, null),
                productsPresenter::showProducts);
    }

    private void loadStores(boolean reload) {
        offerView.setStoresLoading();
        this.<StoreList>load(LOADER_STORES, reload,
                () -> storesLoaderFactory.create(STORES_PREVIEW_COUNT),
                storesPresenter::showStores);
    }

    /**
     * A reload (the section's retry) drops the loader's data; otherwise a loader kept across
     * recreation delivers what it has.
     */
    private <D> void load(int id, boolean reload, Supplier<Loader<D>> loader, Consumer<D> done) {
        if (reload) {
            LoaderUtil.restartLoader(this, id, loader, done);
        } else {
            LoaderUtil.startLoader(this, id, loader, done);
        }
    }

    private void startSearchSpeechInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // Asks for the web search language model in the device's default locale; if no app handles
        // the intent, a long toast says speech input is unavailable.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());

        try {
            startActivityForResult(intent, SEARCH_SPEECH_INPUT_REQUEST);
        } catch (ActivityNotFoundException e) {
            toaster.showLong(R.string.speech_unavailable);
        }
    }
}
