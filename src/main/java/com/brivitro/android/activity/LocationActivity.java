/*
 * Hosts the location map screen and connects it to its presenter. The activity builds the map
 * view, forwards each lifecycle call to the embedded map, and passes permission, settings and Play
 * services results to the presenter. The presenter decides when the user leaves. onLeave then
 * rebuilds the task with the start screen at the bottom and, if the extra names another screen,
 * that screen on top, so the screen reloads for the new location.
 */
package com.brivitro.android.activity;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.TaskStackBuilder;

import com.brivitro.android.activity.startscreen.StartScreenActivity;
import com.brivitro.android.feature.RuntimeToggles;
import com.brivitro.android.industry.IndustriesActivity;
import com.brivitro.android.location.AddressAutocompleteAdapter;
import com.brivitro.android.location.LocationManager;
import com.brivitro.android.location.LocationMapView;
import com.brivitro.android.location.LocationMapViewPresenter;
import com.brivitro.android.location.LocationPermissionsPresenter;
import com.brivitro.android.notifications.NotificationsActivity;
import com.brivitro.android.shoppinglist.ShoppingListActivity;
import com.brivitro.android.storemap.StoremapActivity;

import javax.inject.Inject;

import dagger.android.AndroidInjection;

/**
 * The location screen: a map with the current location, the recent locations and a search for
 * addresses. Leaving it after a new location was chosen restarts the screen named by
 * RETURN_TO_ACTIVITY (0 start screen, 2 favourites, 3 industries, 4 shopping list, 5 map,
 * 6 notifications) so it loads for the new location.
 */
public class LocationActivity extends BaseActivity implements
        LocationPermissionsPresenter.PermissionRequestListener,
        LocationMapViewPresenter.OnLeaveListener {
    public static final String RETURN_TO_ACTIVITY = "RETURN_TO_ACTIVITY";
    /**
     * Request code for Play services errors raised by the address autocomplete. Its result arrives
     * in onActivityResult, which passes every code on to the presenter.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 901;

    @Inject LocationMapViewPresenter presenter;
    @Inject AddressAutocompleteAdapter addressAutocompleteAdapter;
    @Inject RuntimeToggles runtimeToggles;

    private LocationMapView locationMapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injected before super.onCreate, so BaseActivity finds fragmentInjector already set and
        // does not inject again.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);

        locationMapView = new LocationMapView(this, addressAutocompleteAdapter, settings);
        setContentView(locationMapView);
        // The embedded map is driven by this activity's lifecycle, starting here with the saved
        // state. Any lifecycle callback added to this class needs a matching forward to the map.
        locationMapView.getMap().onCreate(savedInstanceState);

        presenter.setOnLeaveListener(this);
        presenter.setPermissionRequestListener(this);
        addressAutocompleteAdapter.setResolvablePlayServicesErrorListener(this::onResolvePlayServicesError);
        // The listeners are set before the view is attached, so callbacks the presenter makes
        // while attaching already reach this activity.
        presenter.attachView(locationMapView);
    }

    @Override
    protected void onStart() {
        super.onStart();
        locationMapView.getMap().onStart();
        presenter.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        locationMapView.getMap().onResume();
        tracker.screenView("location");
    }

    @Override
    protected void onPause() {
        locationMapView.getMap().onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        locationMapView.getMap().onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Detaching first drops the presenter's hold on the view before the map inside it is
        // destroyed.
        presenter.detachView();
        locationMapView.getMap().onDestroy();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        locationMapView.getMap().onLowMemory();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        locationMapView.getMap().onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // The presenter first leaves search mode; otherwise it calls onLeave.
        presenter.onBackButtonPressed();
    }

    @Override
    public void onLeave(boolean locationChanged) {
        if (locationChanged) {
            // A fresh task, as the bottom navigation builds it, so the target loads for the new
            // location.
            Class<? extends Activity> target = getReturnActivity();
            TaskStackBuilder stack = TaskStackBuilder.create(this)
                    .addNextIntent(new Intent(this, StartScreenActivity.class));
            // The start screen is already at the bottom, so it is not added twice. For example,
            // extra 4 gives the start screen and then the shopping list, while extra 0 gives the
            // start screen alone.
            if (target != StartScreenActivity.class) {
                stack.addNextIntent(new Intent(this, target));
            }
            stack.startActivities();
        }
        finish();
    }

    private Class<? extends Activity> getReturnActivity() {
        // A missing extra reads as 0. Like 1 or any other unlisted value, it falls through to the
        // start screen.
        switch (getIntent().getIntExtra(RETURN_TO_ACTIVITY, 0)) {
            case 2:
                // FavoriteStoreActivity is chosen when isTabBarNotRequired is true, and
                // FavoriteStoreListActivity otherwise.
                return runtimeToggles.isTabBarNotRequired() ? FavoriteStoreActivity.class : FavoriteStoreListActivity.class;
            case 3:
                return IndustriesActivity.class;
            case 4:
                return ShoppingListActivity.class;
            case 5:
                return StoremapActivity.class;
            case 6:
                return NotificationsActivity.class;
            default:
                return StartScreenActivity.class;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on with only its request and result codes, and the data intent is
        // dropped. The presenter picks out the requests that belong to it.
        presenter.onActivityForResult(requestCode, resultCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        presenter.onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onRequestLocationPermission(int requestCode) {
        LocationManager.requestLocationPermission(this, requestCode);
    }

    @Override
    public void onEnableLocationProviders(PendingIntent resolution, int requestCode) throws IntentSender.SendIntentException {
        // The resolution's intent sender opens the system dialog. Its answer comes back to
        // onActivityResult under the request code the caller passed.
        startIntentSenderForResult(resolution.getIntentSender(), requestCode, null, 0, 0, 0);
    }

    @Override
    public void onResolvePlayServicesError(PendingIntent resolution) throws IntentSender.SendIntentException {
        startIntentSenderForResult(resolution.getIntentSender(), PLAY_SERVICES_RESOLUTION_REQUEST, null, 0, 0, 0);
    }
}
