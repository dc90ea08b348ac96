/*
 * Works through the store card and the store map end to end. Both screens are started with intents
 * from an ActivityLauncher built from the app's own Dagger components. The test clicks the
 * favourite, route, share and website actions, and taps map pins by projecting their coordinates
 * to screen points. One AppStart, onboarded and with a location, is shared by the test and its
 * helpers. After each action, settle lets the work settle and returns the next started Intent.
 */
package com.brivitro.android.storemap;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivitro.android.R;
import com.brivitro.android.dagger.ComponentProvider;
import com.brivitro.android.dagger.components.ApplicationComponent;
import com.brivitro.android.start.AppStart;
import com.brivitro.android.start.DeviceGeocoderShadow;
import com.brivitro.android.start.DeviceSettingsShadow;
import com.brivitro.android.startup.ActivityLauncher;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The store map's job, from the store screen started with the intent ActivityLauncher builds, against
 * the replacement server (store 2002 of company 101, store 2007 in the centre of Sofia).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceSettingsShadow.class, DeviceGeocoderShadow.class})
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StoremapJobTest {
    // A field, so the test and its helpers share one application; the location puts the user near
    // the pins tapped later.
    private final AppStart start = new AppStart().onboarded().location(42.6977, 23.3219);

    @Test
    public void aStoreLinkOpensItsCardWhereItIsFavouredAndTheMapShowsPinsThatOpenTheirCards() {
        // The store card is a StoremapActivity too; storeActivity(2002) builds its intent for that
        // store.
        Activity store = open(launcher().storeActivity(2002).getIntent(), StoremapActivity.class);
        assertEquals("Фреш Маркет Младост", text(store, R.id.store_title));
        store.findViewById(R.id.store_favorite).performClick();
        // Favouring goes through the server; once settled, the button's tag under its own id is
        // Boolean.TRUE.
        start.settle(1500);
        assertEquals(Boolean.TRUE, store.findViewById(R.id.store_favorite).getTag(R.id.store_favorite));
        store.findViewById(R.id.action_route).performClick();
        // The route action starts a view intent whose destination is the store's coordinates at
        // six decimals.
        assertEquals("https://maps.google.com/maps?daddr=42.645000,23.379000", start.settle(1000).getDataString());
        // the offers tab lists the store's two brochures; the infos tab shares the store and opens its website
        assertEquals(2, ((ViewGroup) store.findViewById(R.id.store_brochures)).getChildCount());
        start.settle(700); // past the clicks' debounce
        store.findViewById(R.id.action_share).performClick();
        // Share is wrapped in a chooser, so the SEND intent is the chooser's EXTRA_INTENT.
        assertEquals(Intent.ACTION_SEND, start.settle(1000).<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
        start.settle(700);
        store.findViewById(R.id.action_website).performClick();
        assertEquals("https://fresh-market.example/mladost", start.settle(1000).getDataString());

        // The map opens at street level around the user, showing the stores there; a pin opens its card.
        Activity map = open(launcher().storemapActivity().getIntent(), StoremapActivity.class);
        MapView mapView = map.findViewById(R.id.map);
        // Tapping the point of a known store on the newly opened map opens that store's card.
        tapPin(mapView, new LatLng(42.6905, 23.3192));
        assertEquals("Фреш Маркет Витоша", text(map, R.id.store_title));
        // the filter "with offers" fetches the stores again, the store among them
        map.onOptionsItemSelected(new RoboMenuItem(R.id.action_storemap_filter));
        // Picks the with-offers entry by its position in the filter dialog's list.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, StoremapPresenter.FILTER_WITH_OFFERS, 0);
        start.settle(1500);
        // This pin is only expected to be there after the filtered fetch has settled.
        tapPin(mapView, new LatLng(42.693, 23.326));
        assertEquals("ТехноСвят Център", text(map, R.id.store_title));
    }

    // Once the map is ready, projects the coordinates to a screen point and sends a down and an up
    // there at the same time. Settling afterwards lets the marker click open its card.
    private void tapPin(MapView mapView, LatLng where) {
        mapView.getMapAsync(googleMap -> {
            Point pin = googleMap.getProjection().toScreenLocation(where);
            long now = SystemClock.uptimeMillis();
            mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, pin.x, pin.y, 0));
            mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, pin.x, pin.y, 0));
        });
        start.settle(1500);
    }

    // Passes the expected activity's class name to AppStart.open, which returns the started
    // Activity.
    private Activity open(Intent intent, Class<? extends Activity> screen) {
        return start.open(intent, screen.getName());
    }

    // Builds the launcher from the same settings, tracker and toggles the app uses, so its intents
    // match the app's own; the two nulls are passed as they stand.
    private ActivityLauncher launcher() {
        Application app = start.application();
        ComponentProvider provider = ComponentProvider.getInstance(app);
        ApplicationComponent component = provider.getApplicationComponent();
        return new ActivityLauncher(app, null, null, component.getAppSettings(), component.getTracker(),
                provider.getCimBackendComponent().getRuntimeToggles(), component.getToggles());
    }

    // Converts the view's CharSequence to a String so assertEquals compares text, not object
    // types.
    private static String text(Activity activity, int id) {
        return String.valueOf(((TextView) activity.findViewById(id)).getText());
    }
}
