/*
 * Starts the app from a splash screen and hands startup to a StartupPresenter created in onCreate.
 * The presenter is attached only after the GDPR popup, which is shown once the window is attached,
 * reports that it is done. From then on the presenter drives this screen through the View
 * callbacks, and any activity it starts closes this one. Location permission, Play services
 * dialogs and their results are relayed back to the presenter.
 */
package com.brivitro.android.activity;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.brivitro.android.App;
import com.brivitro.android.R;
import com.brivitro.android.feature.RuntimeToggles;
import com.brivitro.android.feature.Toggles;
import com.brivitro.android.location.LocationManager;
import com.brivitro.android.misc.RemoteSettings;
import com.brivitro.android.misc.Settings;
import com.brivitro.android.notifications.SystemNotificationsManager;
import com.brivitro.android.popup.GDPRPopup;
import com.brivitro.android.popup.LocationUserInfoPopup;
import com.brivitro.android.product_stack.ProductStackManager;
import com.brivitro.android.startup.ActivityLauncher;
import com.brivitro.android.startup.StartupPresenter;
import com.brivitro.android.startup.StartupPresenterFactory;
import com.brivitro.android.tracking.Tracker;
import com.brivitro.android.widget.GDPRNoticeView;
import com.google.android.gms.common.GoogleApiAvailability;
import com.mirinix.cimTracker.CimTrackerEventClient;

import javax.inject.Inject;

import dagger.android.AndroidInjection;

/**
 * The launcher: the splash screen whose StartupPresenter runs the first-run work and routes the
 * launch intent (deep link, notification) to its screen, once the GDPR notice is done. Results of
 * the dialogs it shows go back to the presenter.
 */
public class MainActivity extends AppCompatActivity implements StartupPresenter.View, GDPRPopup.OnGDPRPopupListener {
    /**
     * The error dialog and the resolution intent share this code, so onActivityResult forwards
     * both results the same way.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    @Inject RemoteSettings remoteSettings;
    @Inject StartupPresenterFactory startupPresenterFactory;
    @Inject RuntimeToggles runtimeToggles;
    @Inject GDPRPopup gdprPopup;
    @Inject Settings settings;
    @Inject CimTrackerEventClient cimTrackerEventClient;
    @Inject Tracker tracker;
    @Inject SystemNotificationsManager manager;
    @Inject ActivityLauncher activityLauncher;
    @Inject Toggles toggles;
    @Inject LocationManager locationManager;
    @Inject ProductStackManager productStackManager;

    private StartupPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);

        // The presenter is created here but attached only in onGDPRPopupDone. detachView in
        // onDestroy relies on it having been created.
        presenter = startupPresenterFactory.create(activityLauncher);
    }

    /**
     * The notice is a popup on this window, so it is shown once the window is attached; when it
     * is not due, the start goes on at once.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        gdprPopup.show(getLayoutInflater(), this, null);
    }

    @Override
    public void onGDPRPopupConfirmed(GDPRNoticeView view) {
        // The view's accept receives settings and both tracking clients. Attaching the presenter
        // still waits for onGDPRPopupDone.
        view.accept(settings, cimTrackerEventClient, tracker);
    }

    @Override
    public void onGDPRPopupDone() {
        presenter.attachView(this);
    }

    /**
     * The splash screen is left as soon as it starts the screen the presenter routed to.
     */
    @Override
    public void startActivity(Intent intent, Bundle options) {
        super.startActivity(intent, options);
        // Activity.startActivity(Intent) delegates to this overload, so any start from this
        // activity closes it, not just the presenter's.
        finish();
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

    /**
     * Explains the location use first (as onboarding does); declining it, now or before, is a
     * rejected location request.
     */
    @Override
    public void requestLocationPermission() {
        // A user who once cancelled the explanation is not asked again: the stored status turns
        // the request straight into a rejection.
        if (settings.getInt(Settings.FOREGROUND_LOCATION_POPUP_STATUS) == Settings.POPUP_CLOSED_BY_USER) {
            presenter.locationRequestrejected();
            return;
        }
        new LocationUserInfoPopup(this, new LocationUserInfoPopup.PopUpCallback() {
            @Override
            public void okClicked() {
                // The system dialog's answer comes back through onRequestPermissionsResult, which
                // passes it on to the presenter.
                LocationManager.requestLocationPermission(MainActivity.this, App.PERMISSIONS_REQUEST_LOCATION);
            }

            @Override
            public void cancelClicked() {
                // The cancel is stored before the rejection is reported, so later requests skip
                // the popup.
                settings.setInt(Settings.FOREGROUND_LOCATION_POPUP_STATUS, Settings.POPUP_CLOSED_BY_USER);
                presenter.locationRequestrejected();
            }
        }, true).showDialog();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request code and grant results go to the presenter; the permission names are
        // dropped.
        presenter.onRequestPermissionResult(requestCode, grantResults);
    }

    @Override
    public void showGooglePlayServicesErrorDialog(GoogleApiAvailability instance, int code) {
        instance.getErrorDialog(this, code, PLAY_SERVICES_RESOLUTION_REQUEST).show();
    }

    @Override
    public void informNoPlayServices() {
        Toast.makeText(this, R.string.play_services_missing, Toast.LENGTH_LONG).show();
        // A toast outlives its activity, so the message still shows after finish closes the splash
        // screen.
        finish();
    }

    @Override
    public void resolvePlayServicesError(PendingIntent resolution) throws IntentSender.SendIntentException {
        startIntentSenderForResult(resolution.getIntentSender(), PLAY_SERVICES_RESOLUTION_REQUEST, null, 0, 0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are ignored here. Only the Play services request reaches the
        // presenter, and only with its result code.
        if (requestCode == PLAY_SERVICES_RESOLUTION_REQUEST) {
            presenter.onPlayServicesResolutionResult(resultCode);
        }
    }
}
