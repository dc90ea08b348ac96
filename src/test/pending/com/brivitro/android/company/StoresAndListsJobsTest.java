package com.brivitro.android.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brivitro.android.R;
import com.brivitro.android.dagger.ComponentProvider;
import com.brivitro.android.dagger.components.ApplicationComponent;
import com.brivitro.android.industry.IndustriesActivity;
import com.brivitro.android.location.LocationManager;
import com.brivitro.android.location.UserLocation;
import com.brivitro.android.shoppinglist.ShoppingListActivity;
import com.brivitro.android.shoppinglist.ShoppingListManager;
import com.brivitro.android.start.AppStart;
import com.brivitro.android.start.DeviceSettingsShadow;
import com.brivitro.android.startup.ActivityLauncher;
import com.brivitro.android.storemap.StoremapActivity;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.lang.reflect.Field;

import javax.inject.Provider;

/**
 * Issue 12's jobs, each from its screen started with the intent ActivityLauncher builds, against
 * the replacement server (industry 1, company 101 "Фреш Маркет" with stores 2001-2003, store 2007 in
 * the centre of Sofia).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceSettingsShadow.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@SuppressWarnings("unchecked")
public class StoresAndListsJobsTest {
    private final AppStart start = new AppStart().onboarded().location(42.6977, 23.3219);

    @Test
    public void industriesLeadToCompaniesAndACompanysOffersAndStores() {
        Activity industries = open(launcher().industriesActivity().getIntent(), IndustriesActivity.class);
        list(industries.getWindow().getDecorView()).getChildAt(0).performClick();
        Activity companies = open(start.settle(1000), CompaniesActivity.class);
        ((RecyclerView) companies.findViewById(R.id.companies_view)).getChildAt(0).performClick();
        Activity company = open(start.settle(1000), CompanyActivity.class);
        assertTrue(((RecyclerView) company.findViewById(R.id.offers)).getAdapter().getItemCount() > 0);
        assertTrue(((RecyclerView) company.findViewById(R.id.stores_grid)).getAdapter().getItemCount() > 0);

        Activity stores = open(launcher().companyActivityForStores(101).getIntent(), CompanyActivity.class);
        assertEquals(1, ((ViewPager) stores.findViewById(R.id.pager)).getCurrentItem());
        assertEquals("Фреш Маркет", String.valueOf(stores.getTitle()));
    }

    @Test
    public void aStoreLinkOpensItsCardWhereItIsFavouredAndTheMapShowsPinsThatOpenTheirCards() {
        Activity store = open(launcher().storeActivity(2002).getIntent(), StoremapActivity.class);
        assertEquals("Фреш Маркет Младост", text(store, R.id.store_title));
        store.findViewById(R.id.store_favorite).performClick();
        start.settle(1500);
        assertEquals(Boolean.TRUE, store.findViewById(R.id.store_favorite).getTag(R.id.store_favorite));

        Activity map = open(launcher().storemapActivity().getIntent(), StoremapActivity.class);
        MapView mapView = map.findViewById(R.id.map);
        // The user zooms in to the streets around them, where the map shows the stores.
        mapView.getMapAsync(googleMap -> googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(
                new CameraPosition.Builder().target(new LatLng(42.6977, 23.3219)).zoom(15).build())));
        start.settle(1500);
        mapView.getMapAsync(googleMap -> {
            Point pin = googleMap.getProjection().toScreenLocation(new LatLng(42.693, 23.326));
            long now = SystemClock.uptimeMillis();
            mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, pin.x, pin.y, 0));
            mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, pin.x, pin.y, 0));
        });
        start.settle(1500);
        assertEquals("ТехноСвят Център", text(map, R.id.store_title));
    }

    @Test
    public void theShoppingListShowsBookmarksAndDeletesTheSelectedOnes() {
        ShoppingListManager manager = component().getShoppingListManager();
        manager.insert(new ShoppingListManager.Item(Integer.MAX_VALUE, 2, 101, "Фреш Маркет", 101, 3001, "Кисело мляко", null)).blockingAwait();
        Activity list = open(launcher().shoppingListActivity().getIntent(), ShoppingListActivity.class);
        RecyclerView products = ((ViewPager) list.findViewById(R.id.pager)).getChildAt(1).findViewById(R.id.shopping_list_groups);
        assertEquals(1, products.getAdapter().getItemCount());

        shadowOf(list).clickMenuItem(R.id.action_shopping_list_edit);
        ((ViewPager) list.findViewById(R.id.pager)).setCurrentItem(1);
        shadowOf(list).clickMenuItem(R.id.action_shopping_list_select_all);
        shadowOf(list).clickMenuItem(R.id.action_shopping_list_delete);
        start.settle(1500);
        assertEquals(0, products.getAdapter().getItemCount());
        assertTrue(manager.getBookmarks().blockingFirst().isEmpty());
    }

    private Activity open(Intent intent, Class<? extends Activity> screen) {
        start.screens.clear();
        AppStart.Screen last = start.maxScreens(1).launch(intent).last();
        assertEquals(screen.getName(), last.activity);
        assertNull(String.valueOf(last.error), last.error);
        start.settle(1500);
        return last.instance;
    }

    /** The app, with the user's location kept as the app's start keeps it once it has located the user. */
    private Application app() {
        Application app = start.application();
        try {
            ApplicationComponent component = ComponentProvider.getInstance(app).getApplicationComponent();
            Field locationManager = component.getClass().getDeclaredField("locationManagerProvider");
            locationManager.setAccessible(true);
            ((Provider<LocationManager>) locationManager.get(component)).get()
                    .addLocationIfInValidCountry(new UserLocation(42.6977, 23.3219, "София", UserLocation.SOURCE_USER));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return app;
    }

    private static RecyclerView list(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private ApplicationComponent component() {
        return ComponentProvider.getInstance(app()).getApplicationComponent();
    }

    private ActivityLauncher launcher() {
        Application app = app();
        return new ActivityLauncher(app, null, null, component().getAppSettings(), component().getTracker(),
                ComponentProvider.getInstance(app).getCimBackendComponent().getRuntimeToggles(), component().getToggles());
    }

    private static String text(Activity activity, int id) {
        return String.valueOf(((TextView) activity.findViewById(id)).getText());
    }
}
