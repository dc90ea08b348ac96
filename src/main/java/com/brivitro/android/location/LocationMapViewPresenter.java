/*
 * Drives the location picker screen. It decides whether the map is shown alone or with a history
 * panel, switches between browsing and search layouts, and moves the map to locations the user
 * picks, gets from a fresh fix or recalls from history. View callbacks enter through the public
 * on* methods, and picked locations pass LocationManager's country check before they are shown.
 * Permission and settings results come back from LocationPermissionsPresenter through the
 * overridden hooks. attachView must run first, since it fixes fullMapMode and supplies the view
 * that the layout methods write to; searchState and locationChanged are shared across the handlers
 * and steer showLocation and leave.
 */
package com.brivitro.android.location;

import android.app.Activity;
import android.os.Bundle;

import com.mirinix.cimTracker.CimTrackerEventClient;
import com.brivitro.android.R;
import com.brivitro.android.misc.Permissions;
import com.brivitro.android.misc.Preconditions;
import com.brivitro.android.tracking.Tracker;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Locale;

public class LocationMapViewPresenter extends LocationPermissionsPresenter<LocationMapViewPresenter.View> {
    /**
     * Request codes passed through the base class's permission round trip. isLocationRequest
     * claims only these two, so the base flow ignores results with any other code.
     */
    private static final int LOCATION_REQUEST_FOR_LOCATE = 300;
    private static final int LOCATION_REQUEST_FOR_ENABLE = 301;

    private final CompositeDisposable disposables = new CompositeDisposable();
    private final CimTrackerEventClient cimTrackerEventClient;
    private final Permissions permissions;
    private final LocationManager manager;
    private final Tracker tracker;

    /**
     * True while a search layout is shown. While it is true, showLocation does nothing and the
     * back button returns to the initial layout instead of leaving.
     */
    private boolean searchState = false;
    /**
     * Set in attachView. With an empty history the screen starts as a bare map with the top search
     * bar; otherwise it starts as the map plus the history panel.
     */
    private boolean fullMapMode = false;
    /**
     * Becomes true once any location not taken from history is shown and is never reset. Its value
     * is reported to the leave listener.
     */
    private boolean locationChanged = false;
    private OnLeaveListener onLeaveListener;

    public LocationMapViewPresenter(LocationManager manager, Permissions permissions, CimTrackerEventClient cimTrackerEventClient, Tracker tracker) {
        super(manager, permissions, tracker);
        this.permissions = permissions;
        this.manager = manager;
        this.cimTrackerEventClient = cimTrackerEventClient;
        this.tracker = tracker;
    }

    public void setOnLeaveListener(OnLeaveListener onLeaveListener) {
        this.onLeaveListener = onLeaveListener;
    }

    @Override
    public void attachView(View view) {
        super.attachView(view);
        // Read after super.attachView, so the history as it stands at attach time decides which
        // layout showInitialState builds below.
        fullMapMode = manager.getHistory().isEmpty();
        //Set presenter and history in view
        view.setPresenter(this);
        view.setHistory(manager.getHistory());

        // Every history update, such as a location stored by onLocationSelected, shows a
        // confirmation snackbar while a view is attached.
        disposables.add(manager.getHistory().updates().subscribe(location -> {
            if (hasViewAttached()) {
                getView().showSnackBar(R.string.location_selected);
            }
        }));

        showInitialState(false);
    }

    @Override
    public Bundle detachView() {
        // Cancels the history subscription made in attachView before the base class releases the
        // view.
        disposables.dispose();
        return super.detachView();
    }

    /**
     * No screen state survives recreation. The layout is rebuilt from the history on the next
     * attach.
     */
    @Override
    public void parseState(Bundle state) {
    }

    @Override
    public Bundle assembleState() {
        return new Bundle();
    }

    /**
     * Refreshes the locate-me button, then shows the newest history location without requesting a
     * fresh fix. That path reports fromHistory as true, so locationChanged is left as it was.
     */
    public void onStart() {
        updateLocateMeButton();
        updateLocation(false);
    }

    /**
     * Called when the user clicks a location in the history list
     */
    public void onLocationSelectedFromHistory(UserLocation location) {
        tracker.userAppEvent("location.history.click");
        onLocationSelected(location);
    }

    /**
     * Called when the user clicks on one of the suggestions while typing
     */
    public void onLocationSelectedFromSuggestions(UserLocation location) {
        tracker.userAppEvent("location.suggestion.click");
        onLocationSelected(location);
    }

    /**
     * Adds a new location to the history if it lies in a valid country and moves the map to it.
     */
    public void onLocationSelected(UserLocation location) {
        // Fails fast on null before the source is stamped and the location is stored.
        Preconditions.checkNotNull(location);
        location.setSource(1);

        if (manager.addLocationIfInValidCountry(location)) {
            tracker.setAppEventProperty("hasManualLocation", Boolean.TRUE);

            // Track set user location
            String coordinates = String.format(Locale.ENGLISH, "lat:%.6f,lon:%.6f", location.getLatitude(), location.getLongitude());
            // Locale.ENGLISH keeps a dot as the decimal separator, so latitude 52.5 and longitude
            // 13.4 are sent as lat:52.500000,lon:13.400000 whatever the device locale.
            cimTrackerEventClient.trackUserEvent("SETLOCATION", "SET", null, null, coordinates);

            // Leaves search mode first, because showLocation ignores every location while
            // searchState is true.
            if (searchState) showInitialState(true);
            // fromHistory is false here, so picking from the history list or from the suggestions
            // still sets locationChanged.
            onLocationAvailable(location, false);
        } else {
            // Nothing is stored, and the map falls back to the last known location.
            onOutsideValidCountry();
        }
    }

    public void onLocateMe() {
        tracker.userAppEvent("location.autolocation.click");
        ensureLocationIsAvailable(LOCATION_REQUEST_FOR_LOCATE);
    }

    public void onActivateLocation() {
        tracker.userAppEvent("location.autolocation.click");
        ensureLocationIsAvailable(LOCATION_REQUEST_FOR_LOCATE);
    }

    /**
     * The top bar belongs to the full-map layout and the bottom bar to the map-and-history layout.
     * Focus in a bar switches to its search layout, and losing focus returns to the layout that
     * bar belongs to.
     */
    public void onTopLocationSearchFocused() {
        tracker.userAppEvent("location.search.focus");
        showSearchModeFromFullMap();
    }

    public void onTopLocationSearchFocusLost() {
        showFullMap();
    }

    public void onBottomLocationSearchFocused() {
        tracker.userAppEvent("location.search.focus");
        showSearchModeFromHistory();
    }

    public void onBottomLocationSearchFocusLost() {
        showMapAndHistory(true);
    }

    /**
     * The keyboard is hidden on touch only in search mode.
     */
    public void onLocationSuggestionsTouched() {
        if (searchState) {
            getView().hideKeyboard();
        }
    }

    /**
     * The first back press leaves search mode. A press outside search mode notifies the leave
     * listener.
     */
    public void onBackButtonPressed() {
        if (searchState) {
            showInitialState(false);
        } else {
            leave();
        }
    }

    @Override
    public void onActivityForResult(int requestCode, int resultCode) {
        // The base class acts only on codes 300 and 301, so a 901 result passes through it
        // untouched and is handled here, where any non-OK result counts as a failure to locate.
        super.onActivityForResult(requestCode, resultCode);

        // Request 901 was not completed successfully
        if (requestCode == 901 && resultCode != Activity.RESULT_OK) {
            onFailedToLocate();
        }
    }

    @Override
    protected void onLocationPermissionAvailable(int requestCode) {
        super.onLocationPermissionAvailable(requestCode);

        // Only the locate request goes on to fetch a precise location. Every other code just
        // refreshes both buttons.
        if (requestCode == LOCATION_REQUEST_FOR_LOCATE) {
            updateLocation(true);
        }
        updateActivateLocationButton();
        updateLocateMeButton();
    }

    @Override
    protected void onLocationPermissionUnavailable(int requestCode) {
        super.onLocationPermissionUnavailable(requestCode);

        // A refused locate request resets the layout, recentres on the last known location and
        // shows the failure snackbar. The locate-me button is refreshed for every code.
        if (requestCode == LOCATION_REQUEST_FOR_LOCATE) {
            showInitialState(false);
            onFailedToLocate();
        }

        updateLocateMeButton();
    }

    @Override
    protected void onLocationAvailable(UserLocation location, boolean fromHistory) {
        super.onLocationAvailable(location, fromHistory);

        // The OR-assignment keeps the flag true once set. For example, a history location
        // (fromHistory true) leaves it false, while a fresh fix (fromHistory false) sets it.
        locationChanged |= !fromHistory;
        showLocation(location, true);
    }

    @Override
    protected boolean isLocationRequest(int requestCode) {
        return requestCode == LOCATION_REQUEST_FOR_ENABLE || requestCode == LOCATION_REQUEST_FOR_LOCATE;
    }

    /**
     * Both failure hooks recentre on the manager's last location, if there is one, and then show a
     * snackbar.
     */
    @Override
    protected void onFailedToLocate() {
        showLastKnownLocation(true);
        getView().showSnackBar(R.string.locating_failed);
    }

    @Override
    protected void onOutsideValidCountry() {
        showLastKnownLocation(true);
        getView().showSnackbarOutOfLocation();
    }

    private void showLocation(UserLocation location, boolean withAnimation) {
        // Skipped when no view is attached and during search, so neither the map nor the search
        // text changes while the user is typing.
        if (!hasViewAttached() || searchState) return;

        getView().setLocationSearchText(location);
        getView().showLocationOnMap(location, withAnimation);
    }

    /**
     * Enables the button from the permission state only; location providers are not checked here.
     */
    private void updateLocateMeButton() {
        boolean hasLocationPermission = permissions.hasLocationPermission();
        getView().updateLocateMeButton(hasLocationPermission);
    }

    private void showFullMap() {
        searchState = false;
        // The flag is cleared before the view check, so it is correct even when no view is
        // attached.
        if (!hasViewAttached()) return;

        getView().setTopLocationSearchVisibility(true);
        getView().setLocateMeButtonVisibility(true);
        getView().hideKeyboard();
        getView().retractTopLocationSearch();
        getView().dismissSearchFocus();
        getView().hideBottomPanel();
    }

    /**
     * Calls getView() without checking for a view, so a view must be attached. It ends by
     * recentring on the last location, which showLocation allows because searchState is already
     * false.
     */
    private void showMapAndHistory(boolean withAnimation) {
        searchState = false;
        getView().setTopLocationSearchVisibility(false);
        getView().setBottomLocationSearchVisibility(true);
        getView().setLocateMeButtonVisibility(true);
        updateActivateLocationButton();
        getView().hideKeyboard();
        getView().suggestLocationHistory();
        getView().dismissSearchFocus();
        getView().showBottomPanelOnHalfScreen();
        showLastKnownLocation(withAnimation);
    }

    /**
     * Both search layouts hide the locate-me and activate buttons and switch the list to
     * autocompletions. From the full map the top bar expands and the panel opens with the flag
     * true; from history the bottom bar stays and the flag is false.
     */
    private void showSearchModeFromFullMap() {
        searchState = true;
        getView().setTopLocationSearchVisibility(true);
        getView().setBottomLocationSearchVisibility(false);
        getView().setActivateLocationButtonVisibility(false);
        getView().setLocateMeButtonVisibility(false);
        getView().suggestAutoCompletions();
        getView().expandTopLocationSearch();
        getView().showBottomPanelOnFullScreen(true);
    }

    private void showSearchModeFromHistory() {
        searchState = true;
        getView().setActivateLocationButtonVisibility(false);
        getView().setLocateMeButtonVisibility(false);
        getView().setBottomLocationSearchVisibility(true);
        getView().suggestAutoCompletions();
        getView().showBottomPanelOnFullScreen(false);
    }

    private void updateActivateLocationButton() {
        boolean canActivateLocation = permissions.hasLocationPermission() &&
                permissions.hasLocationProvidersEnabled();
        // The activate button is visible whenever permission is missing or providers are off. For
        // example, granted permission with providers off makes canActivateLocation false, so the
        // button shows.
        getView().setActivateLocationButtonVisibility(!canActivateLocation);
    }

    private void showLastKnownLocation(boolean withAnimation) {
        UserLocation lastLocation = manager.getLastLocation();
        if (lastLocation != null) {
            showLocation(lastLocation, withAnimation);
        }
    }

    /**
     * fullMapMode, fixed at attach, decides which layout counts as the initial one.
     */
    private void showInitialState(boolean withAnimation) {
        if (fullMapMode) showFullMap();
        else showMapAndHistory(withAnimation);
    }

    private void leave() {
        // Without a listener, leaving does nothing.
        if (onLeaveListener != null) onLeaveListener.onLeave(locationChanged);
    }

    /**
     * Screen operations the presenter calls. attachView hands the view this presenter and the
     * location history.
     */
    public interface View {
        void setPresenter(LocationMapViewPresenter presenter);

        void setHistory(final LocationHistory history);

        void setLocateMeButtonVisibility(boolean visible);

        void setBottomLocationSearchVisibility(boolean visible);

        void setTopLocationSearchVisibility(boolean visible);

        void setLocationSearchText(UserLocation location);

        void setActivateLocationButtonVisibility(boolean visible);

        void showSnackbarOutOfLocation();

        void showSnackBar(int messageResId);

        void updateLocateMeButton(boolean enabled);

        void showLocationOnMap(UserLocation location, boolean withAnimation);

        void hideKeyboard();

        void showBottomPanelOnFullScreen(boolean topSearchFocused);

        void showBottomPanelOnHalfScreen();

        void hideBottomPanel();

        void suggestAutoCompletions();

        void suggestLocationHistory();

        void retractTopLocationSearch();

        void dismissSearchFocus();

        void expandTopLocationSearch();
    }

    /**
     * Receives locationChanged when the user presses back outside search mode.
     */
    public interface OnLeaveListener {
        void onLeave(boolean locationChanged);
    }
}
