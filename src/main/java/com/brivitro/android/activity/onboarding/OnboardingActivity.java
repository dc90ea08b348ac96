/*
 * Runs onboarding and swaps its content between the shared OnboardingView and a
 * ManualLocationView. onCreate injects dependencies, builds the OnboardingPresenter and view and
 * attaches them. The presenter calls back for permission requests and screen views. Permission and
 * resolution results are forwarded to the presenter. When location permission is unavailable, the
 * manual location view replaces the content. After a location is set, the original OnboardingView
 * returns. The locationMode flag is saved in the instance state, so the manual screen is rebuilt
 * after recreation. Finishing starts the start screen in a cleared task.
 */
package com.brivitro.android.activity.onboarding;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.work.WorkManager;

import butterknife.ButterKnife;

import com.mirinix.cimTracker.CimTrackerEventClient;
import com.brivitro.android.R;
import com.brivitro.android.activity.startscreen.StartScreenActivity;
import com.brivitro.android.favorites.FavoritesSyncService;
import com.brivitro.android.feature.Toggles;
import com.brivitro.android.location.AddressAutocompleteAdapter;
import com.brivitro.android.location.LocationManager;
import com.brivitro.android.location.LocationPermissionsPresenter;
import com.brivitro.android.misc.FavoritesManager;
import com.brivitro.android.misc.LegacyWGWMigrator;
import com.brivitro.android.misc.Settings;
import com.brivitro.android.misc.Utils;
import com.brivitro.android.popup.LocationUserInfoPopup;
import com.brivitro.android.tracking.Tracker;

import dagger.android.AndroidInjection;

import javax.inject.Inject;

public class OnboardingActivity extends AppCompatActivity
            implements LocationPermissionsPresenter.PermissionRequestListener,
                        OnboardingView.OnboardingFinishedListener,
                        OnboardingView.LocationPermissionUnavailableListener,
                        ManualLocationView.OnLocationSetListener,
                        OnboardingCompaniesView.CompaniesLoadedListener {

    @Inject OnboardingPresenterFactory onboardingPresenterFactory;
    @Inject Settings settings;
    @Inject CimTrackerEventClient cimTrackerEventClient;
    @Inject OnboardingCompaniesPresenter onboardingCompaniesPresenter;
    @Inject FavoritesManager favoritesManager;
    @Inject ManualLocationViewPresenter manualLocationViewPresenter;
    @Inject AddressAutocompleteAdapter addressAutocompleteAdapter;
    @Inject LegacyWGWMigrator legacyWGWMigrator;
    @Inject Toggles toggles;
    @Inject Tracker tracker;
    @Inject WorkManager workManager;

    /**
     * Key under which locationMode is stored in the saved instance state.
     */
    public static final String MANUAL_LOCATION_MODE = "manualLocationMode";
    public static final int PLAY_SERVICES_RESOLUTION_REQUEST = 901;

    private OnboardingPresenter onboardingPresenter;
    /**
     * True while ManualLocationView is the content; set in locationPermissionUnavailable and
     * cleared in locationSet.
     */
    private boolean locationMode;
    /**
     * Stays null until the first companiesLoaded call; this lets the first store count be reported
     * at once.
     */
    private Integer lastStoreCount = null;

    private OnboardingView onboardingView;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(Utils.getLocalizedContext(newBase));
    }

    protected void onCreate(Bundle savedInstanceState) {
        // Injection must come first because the fields are used below and by views created from
        // them.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        Utils.updateAppConfiguration(this);

        FavoritesSyncService.scheduleNow(workManager);

        // The presenter receives triggerScreenView so it can report a screen view when the slide
        // changes.
        onboardingPresenter = onboardingPresenterFactory.create(this::triggerScreenView);
        onboardingPresenter.setPermissionRequestListener(this);

        onboardingView = new OnboardingView(this, onboardingPresenter, onboardingCompaniesPresenter, favoritesManager, toggles, settings, cimTrackerEventClient, tracker, this, this, this, legacyWGWMigrator);
        setContentView(onboardingView);

        ButterKnife.bind(this);

        hideStatusBar();

        // Resolvable Play services errors from the autocomplete adapter start a resolution flow;
        // its result comes back through onActivityResult.
        addressAutocompleteAdapter.setResolvablePlayServicesErrorListener(this::onResolvePlayServicesError);

        onboardingPresenter.attachView(onboardingView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        triggerScreenView();
    }


    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // onRestoreInstanceState runs after onCreate, so the OnboardingView built there is
        // replaced again by the manual view.
        locationMode = savedInstanceState.getBoolean(MANUAL_LOCATION_MODE);
        if (locationMode)
            locationPermissionUnavailable();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(MANUAL_LOCATION_MODE, locationMode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request and result codes reach the presenter; the data intent is not passed on.
        onboardingPresenter.onActivityForResult(requestCode, resultCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        onboardingPresenter.onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    /**
     * OK asks the system for permission with the same request code; cancel records the decline and
     * sends the presenter to its failure path.
     */
    private void showForegroundLocationAccessPopUp(int requestCode) {
        LocationUserInfoPopup locationUserInfoPopup = new LocationUserInfoPopup(this, new LocationUserInfoPopup.PopUpCallback() {
            @Override
            public void okClicked() {
                LocationManager.requestLocationPermission(OnboardingActivity.this, requestCode);
            }

            @Override
            public void cancelClicked() {
                // status 2: user declined, location is entered manually
                settings.setInt("FOREGROUND_LOCATION_POPUP_STATUS", 2);
                onboardingPresenter.onFailedToLocate();
            }
        }, true);
        locationUserInfoPopup.showDialog();
    }

    @Override
    public void onRequestLocationPermission(int requestCode) {
        // Once the decline status is stored, later requests skip the popup and go straight to the
        // failure path.
        if (settings.getInt("FOREGROUND_LOCATION_POPUP_STATUS") != 2) {
            showForegroundLocationAccessPopUp(requestCode);
        } else {
            onboardingPresenter.onFailedToLocate();
        }
    }

    @Override
    public void onEnableLocationProviders(PendingIntent intent, int requestCode) throws IntentSender.SendIntentException {
        // The outcome arrives in onActivityResult with the given request code.
        startIntentSenderForResult(intent.getIntentSender(), requestCode, null, 0, 0, 0);
    }

    @Override
    public void onResolvePlayServicesError(PendingIntent intent) throws IntentSender.SendIntentException{
        startIntentSenderForResult(intent.getIntentSender(), PLAY_SERVICES_RESOLUTION_REQUEST, null, 0, 0, 0);
    }

    @Override
    public void companiesLoaded(int numberOfCompanies) {
        // Only the first load is reported here. For example, loads of 12 then 15 report 12 and
        // keep 15 for triggerScreenView.
        if(lastStoreCount == null) {
            tracker.screenView("onboarding", "page", "favorites", "storecount", numberOfCompanies);
        }
        lastStoreCount = numberOfCompanies;
    }

    @Override
    public void finished() {
        Intent intent = new Intent(this, StartScreenActivity.class);
        // Clearing the task means Back cannot return to onboarding.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK );
        startActivity(intent);
        finish();
    }

    @Override
    public void locationPermissionUnavailable() {
        locationMode = true;

        // Each call builds a new manual view, and the shared presenter is attached to that newest
        // view.
        ManualLocationView view = new ManualLocationView(this, manualLocationViewPresenter, this, addressAutocompleteAdapter, settings);
        setContentView(view);
        manualLocationViewPresenter.attachView(view);

        showStatusBar();
    }

    @Override
    public void locationSet() {
        locationMode = false;

        // The same OnboardingView instance is reused, so its slide state survives the detour to
        // the manual screen.
        onboardingView.setManualLocationSet(true);
        onboardingPresenter.onManualLocationAvailable();
        setContentView(onboardingView);

        hideStatusBar();
    }

    private void triggerScreenView() {
        String pagename;

        // The manual screen is detected by its root id rather than by the current slide.
        if (findViewById(R.id.manual_location_view_root) != null) {
            pagename = "manuallocation";
        } else {
            switch (onboardingView.getCurrentSlide()) {
                case "ONBOARDING_SLIDE_WELCOME":
                    if(legacyWGWMigrator.isUpgradingUser()) {
                        pagename = "wgwupdate";
                    } else {
                        pagename = "welcome";
                    }
                    break;
                case "ONBOARDING_MANUAL_LOCATION_SLIDE":
                    pagename = "manuallocation";
                    break;
                case "ONBOARDING_LOCAL_SLIDE":
                    pagename = "local";
                    break;
                case "ONBOARDING_FAVORITE_STORES":
                    pagename = "wgwstores";
                    break;
                case "ONBOARDING_COMPANIES_SLIDE":
                    // The companies slide reports its store count only once one is known. It
                    // returns early, so no referrer element is set for it.
                    if (lastStoreCount != null) {
                        tracker.screenView("onboarding", "page", "favorites", "storecount", lastStoreCount);
                    }

                    return;
                default:
                    // Any slide name not listed here throws, so new slides must be added to this
                    // switch.
                    throw new RuntimeException("Handle missing page type!");
            }
        }

        tracker.screenView("onboarding", "page", pagename);
        // For example, the welcome slide sets the referrer "onboarding.welcome".
        tracker.setNextReferrerElement("onboarding." + pagename);
    }

    private void showStatusBar(){
        // Without LAYOUT_FULLSCREEN the content is laid out below the status bar.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.black_10));
    }

    private void hideStatusBar(){
        // Adding LAYOUT_FULLSCREEN lets the content draw behind the status bar; the color matches
        // showStatusBar.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.black_10));
    }
}
