package com.brivitro.android.activity.startscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.brivitro.android.R;
import com.brivitro.android.activity.LocationActivity;
import com.brivitro.android.adapter.FavoriteStoreListAdapter;
import com.brivitro.android.location.LocationHistory;
import com.brivitro.android.start.AppStart;
import com.brivitro.android.start.DeviceGeocoderShadow;
import com.brivitro.android.start.DeviceSettingsShadow;
import com.brivitro.android.widget.SearchSuggestionsAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The jobs of issue 8, each from the app's launcher or the screen's intent, with the replacement
 * server in this process (AppStart starts it on 8765).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceSettingsShadow.class, DeviceGeocoderShadow.class})
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartScreenJobsTest {
    private static final String APP = "com.brivitro.android.";
    private static final String BROCHURE_ACTIVITY = APP + "brochure.BrochureActivity";
    private static final double SOFIA_LAT = 42.6977;
    private static final double SOFIA_LNG = 23.3219;

    @Test
    public void onboardingWithATypedPlaceAndThreeFavouritesEndsOnTheStartScreen() throws Exception {
        AppStart start = new AppStart().maxScreens(2).launch((Uri) null);
        Activity onboarding = start.last().instance;
        assertEquals(APP + "activity.onboarding.OnboardingActivity", start.last().activity);

        // welcome → local slide (GDPR notice) → the location disclosure, declined: type a place
        onboarding.findViewById(R.id.next_button).performClick();
        idle();
        onboarding.findViewById(R.id.next_button).performClick();
        idle();
        Dialog disclosure = ShadowDialog.getLatestDialog();
        assertNotNull(disclosure);
        disclosure.findViewById(R.id.btn_cancel).performClick();
        idle();
        assertNotNull(onboarding.findViewById(R.id.manual_location_view_root));

        ((TextView) onboarding.findViewById(R.id.location_search)).setText("Sofia");
        RecyclerView suggestions = onboarding.findViewById(R.id.list_location_suggestions);
        waitFor("address suggestions", () -> laidOutRows(suggestions) > 0);
        suggestions.getChildAt(0).performClick();
        waitFor("the onboarding view again", () -> onboarding.findViewById(R.id.onboarding_view) != null);
        assertNotNull(new LocationHistory(start.application).getLast());

        // companies slide: heart three stores, then finish
        waitFor("companies", () -> favouriteButtons(onboarding).size() >= 3);
        List<View> hearts = favouriteButtons(onboarding);
        for (int i = 0; i < 3; i++) hearts.get(i).performClick();
        idle();
        onboarding.findViewById(R.id.next_button).performClick();

        Intent next = start.settle(3000);
        assertNotNull(next);
        assertEquals(StartScreenActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(start.application).getBoolean("MJ_ONBOARDING_COMPLETED", false));
        waitFor("favourites on the user API", () -> serverFavourites(start.application) >= 3);
    }

    @Test
    public void discoverTabShowsTheServersBrochuresAndATapOpensOne() throws Exception {
        AppStart start = startScreen(true);
        Activity screen = start.last().instance;

        RecyclerView stream = waitForList(screen, BrochurestreamAdapter.class);
        assertTrue(stream.getAdapter().getItemCount() > 0);
        assertEquals(BROCHURE_ACTIVITY, tapRowsUntilStarted(stream, BROCHURE_ACTIVITY));
    }

    @Test
    public void nearbyTabShowsStoresNearTheLocationAndAHeartFavouritesTheStore() throws Exception {
        AppStart start = startScreen(true);
        Activity screen = start.last().instance;

        selectTab(screen, 1);
        RecyclerView nearby = waitForList(screen, NearbyAdapter.class);
        waitFor("a store row", () -> !views(nearby, R.id.store_btn_favorite).isEmpty());
        views(nearby, R.id.store_btn_favorite).get(0).performClick();
        waitFor("the favourite on the user API", () -> serverFavourites(start.application) == 1);
    }

    @Test
    public void favouritesTabListsTheFavouriteStoresForEditingAndOffersTheDailyPushLimit() throws Exception {
        AppStart start = startScreen(true);
        Activity screen = start.last().instance;
        selectTab(screen, 1);
        RecyclerView nearby = waitForList(screen, NearbyAdapter.class);
        waitFor("a store row", () -> !views(nearby, R.id.store_btn_favorite).isEmpty());
        views(nearby, R.id.store_btn_favorite).get(0).performClick();
        waitFor("the favourite on the user API", () -> serverFavourites(start.application) == 1);

        selectTab(screen, 2);
        RecyclerView edit = waitForList(screen, FavoriteStoreListAdapter.class);
        waitFor("the favourite store in the edit list", () -> edit.getAdapter().getItemCount() == 1);
        // The daily push limit sheet is offered once, on the first visit of the favourites.
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void offersStartScreenFillsItsSlidersFromTheServer() throws Exception {
        AppStart start = startScreen(true);
        StartScreenActivity screen = (StartScreenActivity) start.last().instance;

        // What StartscreenPresenter shows when the storefilter start screen is off.
        screen.showOffersStartscreen();
        OfferView offers = screen.findViewById(R.id.offer_view);
        waitFor("popular brochures", () -> offers.getBrochuresAdapter().getItemCount() > 0);
        RecyclerView stores = offers.findViewById(R.id.preview_stores_list);
        waitFor("stores", () -> stores.getAdapter() != null && stores.getAdapter().getItemCount() > 0);
    }

    @Test
    public void withoutLocationTheLocationScreenSetsATypedPlaceAndTheStartScreenReloadsForIt() throws Exception {
        AppStart start = startScreen(false).maxScreens(4);
        Activity screen = start.last().instance;
        assertNotNull(screen.findViewById(R.id.no_location_card));

        screen.findViewById(R.id.no_location_card).performClick();
        Intent location = start.settle(3000);
        assertEquals(LocationActivity.class.getName(), location.getComponent().getClassName());
        assertEquals(0, location.getIntExtra(LocationActivity.RETURN_TO_ACTIVITY, -1));
        start.launch(location);
        Activity locationScreen = start.last().instance;

        TextView search = locationScreen.findViewById(R.id.top_location_search);
        search.requestFocus();
        search.setText("Sofia");
        RecyclerView suggestions = locationScreen.findViewById(R.id.list_location_suggestions);
        waitFor("address suggestions", () -> laidOutRows(suggestions) > 0);
        suggestions.getChildAt(0).performClick();
        waitFor("the chosen place in the history", () -> new LocationHistory(start.application).getLast() != null);

        locationScreen.onBackPressed();
        Intent reloaded = start.settle(3000);
        assertNotNull(reloaded);
        assertEquals(StartScreenActivity.class.getName(), reloaded.getComponent().getClassName());
        start.launch(reloaded);
        assertNotNull(start.last().instance.findViewById(R.id.tab_view));
    }

    @Test
    public void toolbarSearchSuggestsCompaniesBrochuresAndTermsFromTheServerAndOpensTheCompany() throws Exception {
        AppStart start = startScreen(true);
        Activity screen = start.last().instance;

        AutoCompleteTextView search = screen.findViewById(R.id.toolbar_search);
        search.requestFocus();
        search.setText("Фреш");
        SearchSuggestionsAdapter adapter = (SearchSuggestionsAdapter) search.getAdapter();
        waitFor("suggestions", () -> adapter.getCount() > 0);

        int company = -1;
        boolean brochure = false;
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).isCompany() && company < 0) company = i;
            brochure |= adapter.getItem(i).isBrochure();
        }
        assertTrue(company >= 0);
        assertTrue(brochure);

        ListView list = new ListView(screen);
        list.setAdapter(adapter);
        search.getOnItemClickListener().onItemClick(list, null, company, company);
        Intent next = start.settle(3000);
        assertEquals(APP + "company.CompanyActivity", next.getComponent().getClassName());
        assertEquals(adapter.getItem(company).getCompanyId(), next.getLongExtra("company_id", 0));
    }

    // ---------------------------------------------------------------- helpers

    /** The start screen from its intent, after onboarding, with or without the device's location. */
    private static AppStart startScreen(boolean withLocation) throws Exception {
        AppStart start = new AppStart().onboarded().maxScreens(1);
        if (withLocation) start.location(SOFIA_LAT, SOFIA_LNG);
        Application app = start.application();
        start.launch(new Intent().setClassName(app.getPackageName(), StartScreenActivity.class.getName()));
        assertEquals(StartScreenActivity.class.getName(), start.last().activity);
        if (start.last().error != null) throw new AssertionError(start.last().error);
        return start;
    }

    private static void selectTab(Activity screen, int index) {
        TabLayout tabs = screen.findViewById(R.id.tabs);
        tabs.getTabAt(index).select();
        idle();
    }

    /** Taps the list's rows in turn until one starts the wanted activity; returns what it started. */
    private static String tapRowsUntilStarted(RecyclerView list, String activity) {
        Application app = (Application) list.getContext().getApplicationContext();
        for (int i = 0; i < list.getChildCount(); i++) {
            list.getChildAt(i).performClick();
            idle();
            Intent started;
            while ((started = shadowOf(app).getNextStartedActivity()) != null) {
                if (started.getComponent() != null && started.getComponent().getClassName().equals(activity)) {
                    return activity;
                }
            }
        }
        return null;
    }

    private static RecyclerView waitForList(Activity screen, Class<?> adapterType) throws Exception {
        final RecyclerView[] found = new RecyclerView[1];
        waitFor(adapterType.getSimpleName(), () -> {
            for (RecyclerView list : views(screen.getWindow().getDecorView(), RecyclerView.class)) {
                if (adapterType.isInstance(list.getAdapter()) && list.getAdapter().getItemCount() > 0) {
                    found[0] = list;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static int laidOutRows(RecyclerView list) {
        return list.getAdapter() == null || list.getAdapter().getItemCount() == 0 ? 0 : list.getChildCount();
    }

    private static List<View> favouriteButtons(Activity screen) {
        return views(screen.getWindow().getDecorView(), R.id.store_btn_favorite);
    }

    private static List<View> views(View root, int id) {
        List<View> found = new ArrayList<>();
        for (View view : views(root, View.class)) {
            if (view.getId() == id && view.isShown()) found.add(view);
        }
        return found;
    }

    private static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) found.addAll(views(group.getChildAt(i), type));
        }
        return found;
    }

    /** Favourites the user API holds for the app's user. */
    private static int serverFavourites(Application app) {
        String uuid = PreferenceManager.getDefaultSharedPreferences(app).getString("uuid", "");
        String rfc = uuid.length() == 32
                ? uuid.substring(0, 8) + "-" + uuid.substring(8, 12) + "-" + uuid.substring(12, 16) + "-" + uuid.substring(16, 20) + "-" + uuid.substring(20)
                : uuid;
        int count = 0;
        for (String user : new String[] {uuid, rfc}) {
            if (user.isEmpty()) continue;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(AppStart.SERVER + "/users/" + user + "/favorites").openConnection();
                try (InputStream in = connection.getInputStream()) {
                    String xml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    count = Math.max(count, xml.split("<favorite ", -1).length - 1);
                }
            } catch (Exception e) {
                // not this user's form
            }
            if (user.equals(rfc)) break;
        }
        return count;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper while the app works in the background (15 s at most). */
    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(25);
        }
        fail("timed out waiting for " + what);
    }
}
