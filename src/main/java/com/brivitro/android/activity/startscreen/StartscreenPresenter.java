/*
 * Chooses which start screen content the attached view shows, from whether a location is known and
 * one feature toggle. attachView reports the location flag and then picks the content, ending each
 * time with pending popups; onResume separately asks for notifications. No state is saved or
 * restored.
 */
package com.brivitro.android.activity.startscreen;

import android.os.Bundle;

import com.brivitro.android.feature.Toggles;
import com.brivitro.android.location.LocationManager;
import com.brivitro.android.notifications.NotificationsManager;
import com.brivitro.android.presenter.Presenter;

public class StartscreenPresenter extends Presenter<StartscreenPresenter.View> {

    private final LocationManager locationManager;
    private final Toggles toggles;
    private final NotificationsManager notificationsManager;

    public StartscreenPresenter(LocationManager locationManager, Toggles toggles, NotificationsManager notificationsManager) {
        this.locationManager = locationManager;
        this.toggles = toggles;
        this.notificationsManager = notificationsManager;
    }

    @Override
    public Bundle assembleState() {
        // Always returns an empty Bundle, so nothing from this presenter survives a saved state.
        return new Bundle();
    }

    @Override
    public void parseState(Bundle savedInstanceState) {
    }

    @Override
    public void attachView(View view) {
        // Attaches first so that getView() in showMainContent returns this view.
        super.attachView(view);
        view.setHasLocation(locationManager.hasLocation());
        showMainContent();
    }

    public void onResume(){
        notificationsManager.requestNotifications();
    }

    private void showMainContent(){
        // Example: location known and toggle on gives showTabs; location known and toggle off
        // gives showOffersStartscreen; no location gives showNoLocationScreen, whatever the
        // toggle.
        if (locationManager.hasLocation()) {
            if (toggles.hasStorefilterStartscreen()) {
                getView().showTabs();
            } else {
                getView().showOffersStartscreen();
            }
        } else {
            getView().showNoLocationScreen();
        }
        // Runs after any of the three branches, so pending popups are shown on every path.
        getView().showPendingPopups();
    }

    public interface View {
        void setHasLocation(boolean hasLocation);
        void showNoLocationScreen();
        void showTabs();
        void showOffersStartscreen();
        void showPendingPopups();
    }
}
