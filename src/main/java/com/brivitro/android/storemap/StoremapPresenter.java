/*
 * Drives a store map screen: it decides when to load stores around the camera, which filter
 * request to send, and which store card mode the view and the hosting activity show (full map,
 * collapsed, expanded or fullscreen). Events from the View enter through the on… methods and
 * mostly end in showStore and switchTo. switchTo hands each target mode to its own method, which
 * updates the View, the activity's action bar, tracking and currentStorecardState. The current
 * store, cached offers, click track and view timer are shared by these paths, so a store's viewing
 * time is reported before the store or mode changes. Every subscription except the user-location
 * one goes into a CompositeDisposable that detachView clears, and attachView must come first
 * because most methods call getView().
 */
package com.brivitro.android.storemap;

import android.os.Bundle;

import androidx.annotation.IntDef;
import androidx.core.util.Pair;

import com.google.android.gms.maps.model.LatLng;
import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.brivitro.android.R;
import com.brivitro.android.entity.OfferResult;
import com.brivitro.android.entity.Store;
import com.brivitro.android.entity.StoreResult;
import com.brivitro.android.http.ApiUtils;
import com.brivitro.android.location.LocationManager;
import com.brivitro.android.location.UserLocation;
import com.brivitro.android.misc.FavoritesManager;
import com.brivitro.android.misc.Permissions;
import com.brivitro.android.misc.SessionTimer;
import com.brivitro.android.misc.Toaster;
import com.brivitro.android.misc.Utils;
import com.brivitro.android.presenter.Presenter;
import com.brivitro.android.rest.OfferService;
import com.brivitro.android.rest.StoreService;
import com.brivitro.android.tracking.PageImpressionManager;
import com.brivitro.android.tracking.Track;
import com.brivitro.android.tracking.Tracker;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@AutoFactory
public class StoremapPresenter extends Presenter<StoremapPresenter.View> {
    /**
     * Values of currentFilter; the dialog reports one of them, it is saved in the state bundle,
     * and storeRequestForCurrentFilter maps each to a different StoreService call.
     */
    public static final int FILTER_NEAR_BY = 0;
    public static final int FILTER_POPULAR = 1;
    public static final int FILTER_NOW_OPEN = 2;
    public static final int FILTER_WITH_OFFERS = 3;
    /**
     * Divisor for the visible radius in meters; integer division truncates, so 2500 m becomes 2
     * and any radius under 1000 becomes 0.
     */
    private static final int METERS_TO_KILOMETERS = 1000;
    /**
     * Each store request asks for one page of at most 50 stores, starting at offset 0.
     */
    private static final int STORE_BATCH_SIZE = 50;

    /**
     * Camera positions zoomed out below 13 load no stores at all.
     */
    private static final float MINIMUM_ZOOM_FOR_FETCHING_STORES = 13f;

    @IntDef({FILTER_NEAR_BY,
            FILTER_POPULAR,
            FILTER_NOW_OPEN,
            FILTER_WITH_OFFERS,})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Filter {}

    /**
     * Bundle keys written by assembleState and read back by parseState.
     */
    private static final String STATE_CURRENT_FILTER = "current_filter";
    private static final String STATE_CURRENT_STORE = "current_store";
    private static final String STATE_CURRENT_STORECARD_STATE = "current_storecard_state";

    /**
     * INITIAL holds only until attachView calls switchTo for the first time; switchTo refuses it
     * as a target.
     */
    private static final int STORECARD_STATE_INITIAL = 0;
    private static final int STORECARD_STATE_FULL_MAP = 1;
    private static final int STORECARD_STATE_STORE_COLLAPSED = 2;
    public static final int STORECARD_STATE_STORE_EXPANDED = 3;
    public static final int STORECARD_STATE_STORE_FULLSCREEN = 4;

    @IntDef({STORECARD_STATE_INITIAL,
            STORECARD_STATE_FULL_MAP,
            STORECARD_STATE_STORE_COLLAPSED,
            STORECARD_STATE_STORE_EXPANDED,
            STORECARD_STATE_STORE_FULLSCREEN})
    @Retention(RetentionPolicy.SOURCE)
    private @interface StorecardState {}

    /**
     * Store the screen was opened with, or null when it opened on the plain map; it decides the
     * first mode, what back does and whether a map tap can close the card.
     */
    private final Store initialStore;
    /**
     * Store shown in the card; switchToFullmap sets it back to null.
     */
    public Store currentStore;

    /**
     * Lets sendTracks skip the first resume that doesn't follow an activity restart.
     */
    private boolean isFirstStart = true;
    /**
     * Track returned by tracker.storeClick, paired with storeViewTimer so a storeDuration can be
     * reported when the store is left; set to null once reported.
     */
    private Track currentStoreClickTrack;
    private final SessionTimer storeViewTimer = new SessionTimer();

    // loaded when needed
    private Pair<OfferResult, OfferResult> currentStoreOffers;

    // the favorite job for the last selected store
    private Disposable currentStoreFavoriteStatus;

    private final ActivityCallbacks activityCallbacks;
    private final LocationManager locationManager;
    private final Permissions permissions;
    private final StoreService storeService;
    private final FavoritesManager favoritesManager;
    private final Tracker tracker;
    private final PageImpressionManager pageImpressionManager;
    private final OfferService offerService;
    private final Toaster toaster;

    /**
     * Cleared in detachView, which ends pending store, offer, favorite and favorite-status
     * requests.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Starts as FILTER_NEAR_BY.
     */
    private int currentFilter = 0;
    /**
     * True only when attached without saved state; onMapReady moves the camera only then.
     */
    private boolean initial = true;
    /**
     * Mode that attachView applies: expanded when opened with a store, full map otherwise, or the
     * saved mode after a restore.
     */
    @StorecardState
    private int initialStorecardState;
    @StorecardState
    private int currentStorecardState;
    /**
     * Set after a finished store load re-shows currentStore, so the single camera callback that
     * follows is ignored and starts no new load.
     */
    private boolean skipNextCameraUpdate = false;
    /**
     * Informed of every switchTo target, every resume and every pause.
     */
    private StoreSurveyManager storeSurveyManager;

    public StoremapPresenter(Store initialStore,
                      ActivityCallbacks activityCallbacks,
                      @Provided LocationManager locationManager,
                      @Provided Permissions permissions,
                      @Provided StoreService storeService,
                      @Provided FavoritesManager favoritesManager,
                      @Provided Tracker tracker,
                      @Provided PageImpressionManager pageImpressionManager,
                      @Provided OfferService offerService,
                      @Provided Toaster toaster) {
        this.initialStore = initialStore;
        this.activityCallbacks = activityCallbacks;
        this.locationManager = locationManager;
        this.permissions = permissions;
        this.storeService = storeService;
        this.favoritesManager = favoritesManager;
        this.tracker = tracker;
        this.pageImpressionManager = pageImpressionManager;
        this.offerService = offerService;
        this.toaster = toaster;

        this.storeSurveyManager = new StoreSurveyManager();

        this.currentStorecardState = STORECARD_STATE_INITIAL;
        // With an initial store the screen will open expanded on it; without one it opens on the
        // full map. The current mode stays INITIAL until attachView switches.
        this.initialStorecardState = initialStore != null? STORECARD_STATE_STORE_EXPANDED : STORECARD_STATE_FULL_MAP;
        this.currentStore = initialStore;
    }

    /**
     * The current mode is saved, and parseState puts it into initialStorecardState so attachView
     * switches back into it.
     */
    @Override
    public Bundle assembleState() {
        Bundle outState = new Bundle();
        outState.putInt(STATE_CURRENT_FILTER, currentFilter);
        outState.putParcelable(STATE_CURRENT_STORE, currentStore);
        outState.putInt(STATE_CURRENT_STORECARD_STATE, currentStorecardState);
        return outState;
    }

    @Override
    public void parseState(Bundle state) {
        if (state != null) {
            // A missing filter key keeps the present filter.
            currentFilter = state.getInt(STATE_CURRENT_FILTER, currentFilter);
            // A missing store key yields null, and attachView then shows no store.
            currentStore = state.getParcelable(STATE_CURRENT_STORE);
            //noinspection WrongConstant
            initialStorecardState = state.getInt(STATE_CURRENT_STORECARD_STATE);
        }
    }

    @Override
    public void attachView(View view, Bundle savedInstanceState) {
        super.attachView(view, savedInstanceState);

        // Any saved state, even an empty bundle, counts as a restore.
        initial = savedInstanceState == null;
        view.setPresenter(this);

        if (currentStore != null) {
            // After a restore currentStore equals the store being shown, so showStore skips its
            // click tracking, screen view and impression.
            showStore(currentStore);

            // Because of that skip, a restored screen that was opened without an initial store
            // records the store detail screen view here.
            if (!initial && initialStore == null) {
                //Fallback
                tracker.screenView("storedetailpage",
                        "storeid", currentStore.getId(),
                        "companyid", currentStore.getCompany().id);
            }
        }

        // From INITIAL, switching to expanded or fullscreen starts the page impression, screen
        // view, click track and timer; e.g. opening on a store tracks it right here.
        switchTo(initialStorecardState);
    }

    @Override
    public Bundle detachView() {
        // Pending requests are stopped before the view loses its presenter, so no callback reaches
        // a detached view through them.
        disposables.clear();
        getView().setPresenter(null);
        return super.detachView();
    }

    /**
     * Centers the map on the user's location, or focuses the initial store, once the map is ready.
     */
    public void onMapReady() {
        // Only a first start without an initial store positions the camera on the user.
        if (initial && initialStore == null) {
            if (locationManager.hasLocation()) {
                // The last known location centres the map at once without its visible radius; a
                // fresh fix may then replace it.
                getView().setMapCenter(getLastLocation(), false);
            }

            if (permissions.hasLocationPermission() && permissions.hasLocationProvidersEnabled()) {
                locationManager.locateUser()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(userLocation -> {
                            // The location can arrive after the view has detached, so the view is
                            // checked first.
                            if (hasViewAttached()) {
                                getView().setMapCenter(new LatLng(userLocation.getLatitude(), userLocation.getLongitude()), true);
                            }
                        }, throwable -> {
                            Utils.logThrowable(throwable, "Failed to locate user");

                            // If locating fails, the last known location is used instead, now
                            // including the visible radius.
                            if (hasViewAttached() && locationManager.hasLocation()) {
                                getView().setMapCenter(getLastLocation(), true);
                            }
                        });
            } else {
                // Without permission or providers it falls back to the last known location, if
                // one exists.
                if (locationManager.hasLocation()) {
                    getView().setMapCenter(getLastLocation(), false);
                }
            }
        } else if (initial) {
            // On a first start with an initial store, the camera focuses on that store instead.
            getView().setStoreFocusPoint(new LatLng(initialStore.getLatitude(), initialStore.getLongitude()), false);
        }
    }

    public void onShowFilter() {
        getView().showFilterDialog(currentFilter);
    }

    /**
     * Picking the filter already in use does nothing; otherwise markers are cleared and stores
     * reloaded for the current map center and visible radius, once the map is ready.
     */
    public void onFilterSelected(@Filter int filter) {
        if (filter != currentFilter) {
            currentFilter = filter;
            getView().clearStores();

            if (hasViewAttached() && getView().isMapReady()) {
                fetchStores(getView().getMapCenter(), getView().getVisibleRadius());
            }
        }
    }

    /**
     * A callback consumed by skipNextCameraUpdate is dropped even at a high enough zoom; e.g. zoom
     * 12.5 loads nothing, zoom 13 loads stores within the given radius.
     */
    public void onNewCameraPosition(LatLng center, float zoomLevel, int radius) {
        if (skipNextCameraUpdate) {
            skipNextCameraUpdate = false;
            return;
        }

        if (zoomLevel >= MINIMUM_ZOOM_FOR_FETCHING_STORES) {
            fetchStores(center, radius);
        }
    }

    /**
     * The card mode decides what a marker tap means: in fullscreen nothing, in expanded it only
     * collapses the card, and on the full map or collapsed it shows the tapped store collapsed. In
     * INITIAL no case matches and the tap is ignored.
     */
    public void onStoreClick(Store store) {
        switch (currentStorecardState) {
            case STORECARD_STATE_STORE_FULLSCREEN:
                //do nothing for fullscreen
                break;

            case STORECARD_STATE_STORE_EXPANDED:
                onMapClick();
                break;

            case STORECARD_STATE_FULL_MAP:
            case STORECARD_STATE_STORE_COLLAPSED:
                showStore(store);
                switchTo(STORECARD_STATE_STORE_COLLAPSED);
                break;
        }
    }

    /**
     * With an initial store a collapsed card stays open on map taps; only screens opened without
     * one go back to the full map.
     */
    public void onMapClick() {
        if (currentStorecardState == STORECARD_STATE_STORE_EXPANDED) {
            switchTo(STORECARD_STATE_STORE_COLLAPSED);
        } else if (currentStorecardState == STORECARD_STATE_STORE_COLLAPSED && initialStore == null) {
            switchTo(STORECARD_STATE_FULL_MAP);
        }
    }

    /**
     * Moving the map collapses an expanded card and leaves every other mode as it is.
     */
    public void onMapMove() {
        if (currentStorecardState == STORECARD_STATE_STORE_EXPANDED) {
            switchTo(STORECARD_STATE_STORE_COLLAPSED);
        }
    }

    /**
     * Opens the card in expanded mode, which loads the store's offers.
     */
    public void onStoreCardMoreInfos() {
        switchTo(STORECARD_STATE_STORE_EXPANDED);
    }

    public void onStoreCardCollapsed() {
        switchTo(STORECARD_STATE_STORE_COLLAPSED);
    }

    public void onStoreCardExpanded() {
        switchTo(STORECARD_STATE_STORE_EXPANDED);
    }

    public void onStoreCardFullscreen() {
        switchTo(STORECARD_STATE_STORE_FULLSCREEN);
    }

    /**
     * Nothing happens without a current store. Both updating flags are set before the toggle
     * request; toggle emits true when the store was added, which picks the tracking state and
     * toast.
     */
    public void onToggleStoreFavorite() {
        if (currentStore != null) {
            getView().setStoreFavoriteUpdating(true);
            activityCallbacks.setStoreFavoriteUpdating(true);

            disposables.add(favoritesManager.toggle(currentStore, locationManager.getLastLocation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(added -> {
                        if (added) {
                            tracker.userAppEvent("storedetailpage.favorite.click", "state", "added");
                            toaster.showShort(R.string.store_marked_favorite);
                        } else {
                            tracker.userAppEvent("storedetailpage.favorite.click", "state", "removed");
                            toaster.showShort(R.string.store_unmarked_favorite);
                        }
                    }, throwable -> {
                        // On failure both updating flags are cleared, the error is logged and a
                        // long toast is shown.
                        getView().setStoreFavoriteUpdating(false);
                        activityCallbacks.setStoreFavoriteUpdating(false);

                        Utils.logThrowable(throwable, "Failed to (un-) favorite store");
                        toaster.showLong(R.string.fav_stores_network_failure);
                    }));
        }
    }

    /**
     * Both "more" actions need a current store and an attached view; otherwise they do nothing.
     */
    public void onMoreSingleOffers() {
        if (currentStore != null && hasViewAttached()) {
            getView().showMoreSingleOffers(currentStore);
        }
    }

    public void onMoreBrochures() {
        if (currentStore != null && hasViewAttached()) {
            getView().showMoreBrochures(currentStore);
        }
    }

    /**
     * Sends the screen view for the return, then passes the current mode to the survey manager.
     */
    public void onReturning(boolean activityRestarted, String trackingKey) {
        sendTracks(activityRestarted, trackingKey);
        storeSurveyManager.onStoreScreenResume(currentStorecardState);
    }

    /**
     * Order matters: after an activity restart the given key is tracked; the first plain resume
     * tracks nothing; afterwards the map is tracked without a shown store, or the store detail
     * page with one.
     */
    private void sendTracks(boolean activityWasRestarted, String trackingKey) {
        if (activityWasRestarted) {
            tracker.screenView(trackingKey);
            return;
        }

        if (isFirstStart) {
            isFirstStart = false;
            return;
        }

        if (currentStorecardState == STORECARD_STATE_FULL_MAP || currentStorecardState == STORECARD_STATE_INITIAL || currentStore == null)  {
            tracker.screenView("map");
            return;
        }

        tracker.screenView("storedetailpage",
                "storeid", currentStore.getId(),
                "companyid", currentStore.getCompany().id);
    }

    /**
     * Reports how long the current store was viewed and clears the track, so a later showStore or
     * switchToFullmap doesn't report the same time again.
     */
    public void onLeaving() {
        //Send the store duration track when leaving
        if (currentStoreClickTrack != null && storeViewTimer.isRunning()) {
            tracker.storeDuration(currentStoreClickTrack, Math.round(storeViewTimer.getDuration()));
            currentStoreClickTrack = null;
            storeViewTimer.stopTimer();
        }

        storeSurveyManager.onStoreScreenPause(currentStorecardState);
    }

    /**
     * Back leaves the screen from the map. With a card open it returns to the full map when there
     * was no initial store, finishes when the initial store is shown, and otherwise goes back to
     * the initial store. From expanded or fullscreen it also collapses the card; a collapsed card
     * stays collapsed. E.g. opened on store A, tapped store B, expanded: back shows A collapsed,
     * and back again finishes.
     */
    public void onBack() {
        switch (currentStorecardState) {
            case STORECARD_STATE_INITIAL:
            case STORECARD_STATE_FULL_MAP:
                activityCallbacks.finish();
                break;

            case STORECARD_STATE_STORE_COLLAPSED:
                if (initialStore == null) {
                    switchTo(STORECARD_STATE_FULL_MAP);
                } else if (currentStore.equals(initialStore)) {
                    activityCallbacks.finish();
                } else {
                    showStore(initialStore);
                }
                break;

            case STORECARD_STATE_STORE_EXPANDED:
                if (initialStore == null) {
                    switchTo(STORECARD_STATE_FULL_MAP);
                } else if (currentStore.equals(initialStore)) {
                    activityCallbacks.finish();
                } else {
                    showStore(initialStore);
                    switchTo(STORECARD_STATE_STORE_COLLAPSED);
                }
                break;

            case STORECARD_STATE_STORE_FULLSCREEN:
                if (initialStore == null) {
                    switchTo(STORECARD_STATE_FULL_MAP);
                } else if (currentStore.equals(initialStore)) {
                    activityCallbacks.finish();
                } else {
                    showStore(initialStore);
                    switchTo(STORECARD_STATE_STORE_COLLAPSED);
                }
                break;
        }
    }

    private void showStore(Store store) {
        // The previous favorite lookup is disposed, so a late answer for another store cannot
        // overwrite this one.
        if (currentStoreFavoriteStatus != null) {
            currentStoreFavoriteStatus.dispose();
        }

        final Disposable storeFavoredJob;

        // Tracking runs only for a store that differs from currentStore: the previous store's
        // duration is reported, then a new impression, click track, timer and screen view start.
        if (!store.equals(this.currentStore)) {
            if (currentStoreClickTrack != null && storeViewTimer.isRunning()) {
                tracker.storeDuration(currentStoreClickTrack, Math.round(storeViewTimer.getDuration()));
            }

            activityCallbacks.startStorePageImpression(store, pageImpressionManager);

            currentStoreClickTrack = tracker.storeClick(store);

            storeViewTimer.restartTimer();

            tracker.screenView("storedetailpage",
                    "storeid", store.getId(),
                    "companyid", store.getCompany().id);
        }

        // Offers are cached per store id, so they are dropped only when the id changes.
        if (currentStore == null || currentStore.getId() != store.getId()) {
            currentStore = store;
            currentStoreOffers = null;
        }

        // The favorite state goes to the activity even when the view has detached; only the view
        // update is guarded.
        storeFavoredJob = favoritesManager.isFavored(store)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((fav) -> {
                    if (hasViewAttached()) {
                        getView().setStoreFavored(fav);
                    }

                    activityCallbacks.setStoreFavored(fav);
                });

        currentStoreFavoriteStatus = storeFavoredJob;
        disposables.add(currentStoreFavoriteStatus);

        getView().showStore(store);

        // Cached offers are shown right away; without them the offer area is emptied until
        // fetchOffers loads them.
        if (currentStoreOffers != null) {
            getView().setStorecardOffers(currentStoreOffers);
        } else  {
            getView().removeOffers();
        }

        // Showing a store from the full map opens the card collapsed.
        if (currentStorecardState == STORECARD_STATE_FULL_MAP) {
            switchTo(STORECARD_STATE_STORE_COLLAPSED);
        }
    }

    /**
     * Each target method returns early when the view is detached or already in that mode, yet the
     * survey manager is informed of the requested mode in every case.
     */
    private void switchTo(@StorecardState int state) {
        switch (state) {
            case STORECARD_STATE_INITIAL:
                throw new IllegalArgumentException("Cannot switch back to initial state");

            case STORECARD_STATE_FULL_MAP:
                switchToFullmap();
                break;

            case STORECARD_STATE_STORE_COLLAPSED:
                switchToStoreCollapsed();
                break;

            case STORECARD_STATE_STORE_EXPANDED:
                switchToStoreExpanded();
                break;

            case STORECARD_STATE_STORE_FULLSCREEN:
                switchToStoreFullscreen();
                break;

            default:
                throw new IllegalArgumentException("Unknown state");
        }

        storeSurveyManager.onStoreScreenStateChanged(state);
    }

    /**
     * Reports the store's viewing time, ends the page impression and tracks the map before the
     * view changes, then clears store and offers so the next store shown counts as new.
     */
    private void switchToFullmap() {
        if (!hasViewAttached() || currentStorecardState == STORECARD_STATE_FULL_MAP) {
            return;
        }

        if (currentStoreClickTrack != null && storeViewTimer.isRunning()) {
            tracker.storeDuration(currentStoreClickTrack, Math.round(storeViewTimer.getDuration()));
            currentStoreClickTrack = null;
            storeViewTimer.stopTimer();
        }

        activityCallbacks.finishPageImpression(pageImpressionManager);

        tracker.screenView("map");

        getView().showFullmap();
        activityCallbacks.showFullmapActionbar();
        currentStorecardState = STORECARD_STATE_FULL_MAP;
        currentStore = null;
        currentStoreOffers = null;
    }

    /**
     * Only the view and action bar change here; tracking for a newly shown store already ran in
     * showStore.
     */
    private void switchToStoreCollapsed() {
        if (!hasViewAttached() || currentStorecardState == STORECARD_STATE_STORE_COLLAPSED) {
            return;
        }

        getView().showStoreCollapsed();
        // Offers are marked as loading even though collapsing starts no request.
        getView().setStorecardOffersLoading();
        activityCallbacks.showTransparentActionbar();
        currentStorecardState = STORECARD_STATE_STORE_COLLAPSED;
    }

    /**
     * Without a store there is nothing to expand, so the card falls back to the full map.
     */
    private void switchToStoreExpanded() {
        if (!hasViewAttached() || currentStorecardState == STORECARD_STATE_STORE_EXPANDED) {
            return;
        }

        if (currentStore == null) {
            switchTo(STORECARD_STATE_FULL_MAP);
            return;
        }

        // Tracking starts only when entering from the full map or INITIAL; coming from collapsed,
        // showStore has already tracked the store.
        if (currentStorecardState ==  STORECARD_STATE_FULL_MAP ||
                currentStorecardState ==  STORECARD_STATE_INITIAL) {

            activityCallbacks.startStorePageImpression(currentStore, pageImpressionManager);

            tracker.screenView("storedetailpage",
                    "storeid", currentStore.getId(),
                    "companyid", currentStore.getCompany().id);

            currentStoreClickTrack = tracker.storeClick(currentStore);

            storeViewTimer.restartTimer();
        }

        // Uses the cached offers for this store if present, else requests them.
        fetchOffers(currentStore);

        getView().showStoreExpanded();
        activityCallbacks.showTransparentActionbar();
        currentStorecardState = STORECARD_STATE_STORE_EXPANDED;
    }

    /**
     * Without a store this does nothing, unlike expanded, which falls back to the full map.
     */
    private void switchToStoreFullscreen() {
        if (!hasViewAttached() || currentStorecardState == STORECARD_STATE_STORE_FULLSCREEN) {
            return;
        }

        if (currentStore == null) {
            return;
        }

        if (currentStorecardState ==  STORECARD_STATE_FULL_MAP ||
                currentStorecardState ==  STORECARD_STATE_INITIAL) {

            activityCallbacks.startStorePageImpression(currentStore, pageImpressionManager);

            tracker.screenView("storedetailpage",
                    "storeid", currentStore.getId(),
                    "companyid", currentStore.getCompany().id);

            currentStoreClickTrack = tracker.storeClick(currentStore);

            storeViewTimer.restartTimer();
        }
        // The action bar shows the company title only in fullscreen.
        activityCallbacks.setStoreTitle(currentStore.getCompany().title);

        fetchOffers(currentStore);

        getView().showStoreFullscreen();
        activityCallbacks.showStorecardActionbar();
        currentStorecardState = STORECARD_STATE_STORE_FULLSCREEN;
    }

    /**
     * Callers must first check locationManager.hasLocation(); a missing location throws.
     */
    private LatLng getLastLocation() {
        UserLocation location = locationManager.getLastLocation();

        if (location == null) {
            throw new IllegalStateException("Do not call this view when there's no user location!");
        }

        return new LatLng(location.getLatitude(), location.getLongitude());
    }

    /**
     * The store list is requested on the io scheduler and handled on the main thread. Each store
     * becomes a marker through addStore, and the whole chain completes once every marker's
     * Completable has.
     */
    private void fetchStores(LatLng center, int radius) {
        getView().startLoading();

        disposables.add(storeRequestForCurrentFilter(center, radius)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flattenAsObservable(StoreResult::getStores)
                .concatWith(currentStore != null ? Observable.just(currentStore) : Observable.empty())
                .flatMapCompletable(getView()::addStore)
                .subscribe(() -> {
                            getView().stopLoading();

                            // On success the current store is shown again, and the camera callback
                            // this causes is skipped.
                            if (currentStore != null){
                                skipNextCameraUpdate = true;
                                showStore(currentStore);
                            }
                        },
                        throwable -> {
                            Utils.logThrowable(throwable, "Failed to fetch stores");
                            // A failed load still stops the loading indicator, but markers already
                            // added stay on the map.
                            toaster.informUserOfRequestError(throwable);
                            getView().stopLoading();
                        }));
    }

    private Single<StoreResult> storeRequestForCurrentFilter(LatLng center, int radius) {
        // E.g. a visible radius of 3400 m is sent as 3.
        String storeGeo = ApiUtils.getGeo(center.latitude, center.longitude, radius / METERS_TO_KILOMETERS);
        String limit = ApiUtils.getLimit(0, STORE_BATCH_SIZE);

        switch (currentFilter) {
            case FILTER_NEAR_BY:
                return storeService.getNearStores(storeGeo, limit, null, null);

            case FILTER_POPULAR:
                return storeService.getPopularStoresByLocation(null, null, storeGeo, limit);

            case FILTER_NOW_OPEN:
                // The now-open filter also sends the current opening-hours period from ApiUtils.
                String timeFilter = ApiUtils.getCurrentStoreHoursPeriod();
                return storeService.getStoresNowOpenByLocation(storeGeo, limit, timeFilter, null, null);

            case FILTER_WITH_OFFERS:
                return storeService.getNearStoresWithOffers(storeGeo, limit);

            default:
                throw new IllegalStateException("Invalid filter set!");
        }
    }

    /**
     * A null store loads nothing; cached offers for the same store only end the loading state.
     * Otherwise brochures and offers are requested together and shown only when both succeed.
     */
    private void fetchOffers(Store store) {
        if (store == null) {
            return;
        }

        if (currentStoreOffers != null && currentStore.equals(store)) {
            getView().showContent();  // stops loading
            return;
        }

        getView().setStorecardOffersLoading();  // starts loading

        // The offer geo uses the user's last location, or the store's coordinates when none is
        // known, both with -1 as the radius.
        String geo = null;
        UserLocation location = locationManager.getLastLocation();
        if (location != null) {
            geo = ApiUtils.getGeo(location, -1);
        } else {
            geo = ApiUtils.getGeo(store.getLatitude(), store.getLongitude(), -1);
        }

        // Brochures are requested for up to 1000 entries, offers for up to 30.
        Single<OfferResult> brochures = offerService.getBrochuresByStore(store.getId(),
                ApiUtils.getLimit(0, 1000),
                "visible_from");

        Single<OfferResult> offers = offerService.getOffersWithStore(store.getId(),
                null,
                null,
                null,
                null,
                "product",
                ApiUtils.getLimit(0, 30),
                geo,
                "visible_from");

        disposables.add(brochures.zipWith(offers, Pair::new)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(offerResults -> {
                            // The answer is dropped if another store, or none, is shown by now, so
                            // offers never land on the wrong card.
                            if (currentStore == null || currentStore.getId() != store.getId()) {
                                return;
                            }
                            currentStoreOffers = offerResults;
                            getView().setStorecardOffers(currentStoreOffers);

                        }, throwable -> {
                            // When either request fails, nothing is cached and the user sees the
                            // request error.
                            Utils.logThrowable(throwable, "Failed to fetch currentStoreOffers");
                            toaster.informUserOfRequestError(throwable);
                        }));

    }

    /**
     * Implemented by the hosting screen, which owns the action bar, title, favorite flags, page
     * impressions and finishing.
     */
    public interface ActivityCallbacks {
        void setStoreTitle(String title);
        void setStoreFavored(boolean favored);
        void setStoreFavoriteUpdating(boolean updating);
        void startStorePageImpression(Store store, PageImpressionManager pageImpressionManager);
        void finishPageImpression(PageImpressionManager pageImpressionManager);

        void showFullmapActionbar();
        void showStorecardActionbar();
        void showTransparentActionbar();

        void finish();
    }

    /**
     * Map and store card view; setPresenter links it to the presenter on attach and unlinks it
     * with null on detach.
     */
    public interface View {
        void showStore(Store s);
        void setStoreFavored(boolean favored);
        void setStoreFavoriteUpdating(boolean updating);

        void setStorecardOffers(Pair<OfferResult, OfferResult> results);
        void setStorecardOffersLoading();

        void showContent();
        void startLoading();
        void stopLoading();
        void showFilterDialog(@Filter int currentFilter);
        void removeOffers();
        void showFullmap();
        void showStoreCollapsed();
        void showStoreExpanded();
        void showStoreFullscreen();
        void showMoreSingleOffers(Store store);
        void showMoreBrochures(Store store);


        LatLng getMapCenter();
        int getVisibleRadius();
        boolean isMapReady();
        void setStoreFocusPoint(LatLng focusPoint, boolean includeVisibleRadius);
        void setMapCenter(LatLng mapCenter, boolean includeVisibleRadius);
        void clearStores();

        /**
         * Its Completable must complete for fetchStores to finish and re-show the current store.
         */
        Completable addStore(Store store);
        void setPresenter(StoremapPresenter presenter);
    }
}
