/*
 * Base presenter that checks location permission and provider settings before a subclass receives
 * a location, and that fetches the location itself. ensureLocationIsAvailable checks permission
 * first, then provider settings, and asks the PermissionRequestListener to show system prompts.
 * Their outcomes return through onRequestPermissionResult and onActivityForResult, which either
 * retry the check or report refusal through the protected hooks. A request code travels unchanged
 * through the whole round trip, and isLocationRequest lets the subclass say which codes are its
 * own. updateLocation delivers a location, a failure or an out-of-country result to the remaining
 * hooks, and all subscriptions share one container that is cleared on detach.
 */
package com.brivitro.android.location;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.IntentSender.SendIntentException;
import android.os.Bundle;

import com.mirinix.geocampaignframework.Geo;
import com.google.android.gms.common.api.ResolvableApiException;
import com.brivitro.android.misc.Permissions;
import com.brivitro.android.misc.Utils;
import com.brivitro.android.presenter.Presenter;
import com.brivitro.android.tracking.Tracker;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import timber.log.Timber;

public abstract class LocationPermissionsPresenter<T> extends Presenter<T> {
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final Permissions permissions;
    private final LocationManager manager;
    private final Tracker tracker;

    /**
     * When this is null, permission and provider prompts are skipped silently and no later
     * callback arrives for that request.
     */
    private PermissionRequestListener permissionRequestListener;

    public LocationPermissionsPresenter(LocationManager manager, Permissions permissions, Tracker tracker) {
        this.manager = manager;
        this.permissions = permissions;
        this.tracker = tracker;
    }

    public void setPermissionRequestListener(PermissionRequestListener permissionRequestListener) {
        this.permissionRequestListener = permissionRequestListener;
    }

    /**
     * No state is saved; assembleState always returns an empty Bundle.
     */
    @Override
    public void parseState(Bundle state) {
    }

    @Override
    public Bundle assembleState() {
        return new Bundle();
    }

    @Override
    public Bundle detachView() {
        // clear() disposes pending location and settings requests but leaves the container usable,
        // so the presenter can be attached again.
        disposables.clear();
        return super.detachView();
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for codes the subclass does not claim are ignored.
        if (isLocationRequest(requestCode)) {
            if (Utils.isPermissionGranted(grantResults)) {
                tracker.setAppEventProperty("hasLocationPermission", Boolean.TRUE);
                // A grant restarts the whole check, so the provider settings are verified next.
                ensureLocationIsAvailable(requestCode);
            } else {
                onLocationPermissionUnavailable(requestCode);
            }
        }
    }

    protected abstract boolean isLocationRequest(int requestCode);

    /**
     * Handle accepting of Location or failure
     */
    public void onActivityForResult(int requestCode, int resultCode) {
        // The settings dialog started from ensureLocationIsAvailable returns here with the same
        // code. OK updates the geo framework and re-runs the check; any other result is reported
        // as refusal.
        if (isLocationRequest(requestCode)) {
            if (resultCode == Activity.RESULT_OK) {
                updateGeoFrameworkStatus();
                ensureLocationIsAvailable(requestCode);
            } else {
                onLocationPermissionUnavailable(requestCode);
            }
        }
    }

    /**
     * The default hooks do nothing, so subclasses override only the ones they need.
     */
    protected void onLocationPermissionAvailable(int requestCode) {}

    protected void onLocationPermissionUnavailable(int requestCode) {}

    protected void ensureLocationIsAvailable(int requestCode) {
        if (permissions.hasLocationPermission()) {
            if (permissions.hasLocationProvidersEnabled()) {
                // Location providers are already enabled.
                onLocationPermissionAvailable(requestCode);
            } else {
                // Settings are fetched asynchronously, and the result is observed on the main
                // thread before any hook runs. Success counts as providers being available; a
                // resolvable error becomes a dialog request; any other error is logged and treated
                // as refusal.
                disposables.add(manager.fetchLocationSettings()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                response -> onLocationPermissionAvailable(requestCode),
                                throwable -> {
                                    if (throwable instanceof ResolvableApiException) {
                                        // Location settings are not satisfied, but this can be fixed
                                        // by showing the user a dialog.
                                        try {
                                            // Let the listener show the dialog; the result comes back
                                            // in onActivityForResult().
                                            PendingIntent resolution = ((ResolvableApiException) throwable).getResolution();
                                            requestLocationProviders(resolution, requestCode);
                                        } catch (SendIntentException sendEx) {
                                            onLocationPermissionUnavailable(requestCode);
                                        }
                                    } else {
                                        Utils.logThrowable(throwable, "Failed to fetch location settings");
                                        onLocationPermissionUnavailable(requestCode);
                                    }
                                }
                        ));
            }
        } else {
            // The answer to the prompt arrives in onRequestPermissionResult with the same code.
            requestLocationPermission(requestCode);
        }
    }

    protected void onLocationAvailable(UserLocation location, boolean fromHistory) {

    }

    protected abstract void onFailedToLocate();

    protected abstract void onOutsideValidCountry();

    /**
     * Locates the user, or takes the most recent location from the history, and reports it
     * if it lies in a valid country.
     */
    protected void updateLocation(boolean useMostAccurate) {
        Single<UserLocation> source;
        // true asks the manager to locate the user now; false reads the most recent location from
        // history.
        if (useMostAccurate) {
            source = manager.locateUserWithHistory();
        } else {
            source = manager.recentUserLocationFromHistory();
        }

        // filter turns the Single into a Maybe, so an out-of-country location completes empty and
        // the third callback reports onOutsideValidCountry. Each run therefore ends in exactly one
        // of the three callbacks. A fresh fix is passed on with fromHistory false, and a history
        // entry with true.
        disposables.add(source
                .filter(manager::isLocationInValidCountry)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        location -> onLocationAvailable(location, !useMostAccurate),
                        e -> {
                            // Errors are logged, then dropped if no view is attached. A resolvable
                            // Play services error is handed to the listener and ends here. If
                            // resolving throws, or for any other error, only a fresh locate
                            // attempt reports onFailedToLocate; a failed history read stays
                            // silent.
                            Utils.logThrowable(e, "Failed to locate");
                            if (hasViewAttached()) {
                                if (e instanceof ResolvableApiException) {
                                    try {
                                        PendingIntent resolution = ((ResolvableApiException) e).getResolution();
                                        permissionRequestListener.onResolvePlayServicesError(resolution);
                                        return;
                                    } catch (SendIntentException e1) {
                                        Timber.d(e1, "Failed to resolve play services error");
                                    }
                                }
                                if (useMostAccurate) {
                                    onFailedToLocate();
                                }
                            }
                        },
                        this::onOutsideValidCountry
                ));
    }

    private void requestLocationPermission(int requestCode) {
        if (permissionRequestListener != null) {
            permissionRequestListener.onRequestLocationPermission(requestCode);
        }
    }

    private void requestLocationProviders(PendingIntent resolution, int requestCode) throws SendIntentException {
        if (permissionRequestListener != null) {
            permissionRequestListener.onEnableLocationProviders(resolution, requestCode);
        }
    }

    private void updateGeoFrameworkStatus() {
        // Runs after the user accepts the settings dialog. The geo framework opts in and checks
        // for updates when isGCFAllowedToRun allows it; otherwise it opts out using the listener's
        // application context.
        if (permissions.isGCFAllowedToRun()) {
            Geo.instance().optIn();
            Geo.instance().checkForUpdates();
        } else {
            Geo.instance().optOut(permissionRequestListener.getApplicationContext());
        }
    }

    /**
     * Implemented by whatever shows the system prompts. Results of the two request methods must be
     * fed back through onRequestPermissionResult and onActivityForResult with the given code.
     */
    public interface PermissionRequestListener {
        void onRequestLocationPermission(int requestCode);

        void onEnableLocationProviders(PendingIntent resolution, int requestCode) throws SendIntentException;

        Context getApplicationContext();

        void onResolvePlayServicesError(PendingIntent resolution) throws SendIntentException;
    }
}
