/*
 * Drives the start screen's user journeys end to end under Robolectric, using AppStart to launch
 * screens and a local server to supply data. Each test launches either the launcher or a screen's
 * own intent, then taps views, and checks which activity the next intent names or what the server
 * now stores. The shared helpers follow one pattern: tap with `click`, then poll with `waitFor`,
 * which idles the main looper between short sleeps until the background work settles. Most helpers
 * look a view up by walking the window's decor view tree.
 */
package com.brivitro.android.activity.startscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.material.tabs.TabLayout;
import com.brivitro.android.R;
import com.brivitro.android.activity.LocationActivity;
import com.brivitro.android.adapter.FavoriteStoreListAdapter;
import com.brivitro.android.location.LocationHistory;
import com.brivitro.android.location.UserLocation;
import com.brivitro.android.misc.Settings;
import com.brivitro.android.misc.Utils;
import com.brivitro.android.start.AppStart;
import com.brivitro.android.start.DeviceGeocoderShadow;
import com.brivitro.android.start.DeviceSettingsShadow;
import com.brivitro.android.widget.SearchSuggestionsAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The start screen's jobs, each from the app's launcher or the screen's intent, with the replacement
 * server in this process (AppStart starts it on 8765).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceSettingsShadow.class, DeviceGeocoderShadow.class})
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartScreenJobsTest {
    // Prefix for the activity class names that intents are compared against, so the app's classes
    // need not be imported.
    private static final String APP = "com.brivitro.android.";
    private static final String BROCHURE_ACTIVITY = APP + "brochure.BrochureActivity";
    // Sofia is where onboarded starts are located; Plovdiv (below) is the place `grantLocation`
    // puts the device in, so a Plovdiv latitude in the history proves that the device's location
    // was used.
    private static final double SOFIA_LAT = 42.6977;
    private static final double SOFIA_LNG = 23.3219;
    private static final double PLOVDIV_LAT = 42.1354;

    @Test
    public void onboardingWithATypedPlaceAndThreeFavouritesEndsOnTheStartScreen() throws Exception {
        // With maxScreens(2) the run stops after the launcher and the screen it leads to, so
        // `last()` is the onboarding screen.
        AppStart start = new AppStart().maxScreens(2).launch((Uri) null);
        Activity onboarding = start.last().instance;
        assertEquals(APP + "activity.onboarding.OnboardingActivity", start.last().activity);

        // welcome → local slide (GDPR notice) → the location disclosure, declined: type a place
        click(onboarding.findViewById(R.id.next_button));
        click(onboarding.findViewById(R.id.next_button));
        // The second tap reaches the location disclosure; declining it must leave the manual
        // location view in place.
        Dialog disclosure = ShadowDialog.getLatestDialog();
        assertNotNull(disclosure);
        click(disclosure.findViewById(R.id.btn_cancel));
        assertNotNull(onboarding.findViewById(R.id.manual_location_view_root));

        ((TextView) onboarding.findViewById(R.id.location_search)).setText("Sofia");
        RecyclerView suggestions = onboarding.findViewById(R.id.list_location_suggestions);
        // Typing alone does not fill the list; the suggestions arrive from the server in the
        // background, so the test polls until rows are laid out.
        waitFor("address suggestions", () -> laidOutRows(suggestions) > 0);
        click(suggestions.getChildAt(0));
        waitFor("the onboarding view again", () -> onboarding.findViewById(R.id.onboarding_view) != null);
        // Choosing a suggestion must record the place in the location history before the companies
        // slide appears.
        assertNotNull(new LocationHistory(start.application).getLast());

        // companies slide: heart three stores, then finish
        waitFor("companies", () -> favouriteButtons(onboarding).size() >= 3);
        List<View> hearts = favouriteButtons(onboarding);
        // Only the first three visible hearts are tapped; each `click` waits out the debounce, so
        // all three taps register.
        for (int i = 0; i < 3; i++) click(hearts.get(i));
        click(onboarding.findViewById(R.id.next_button));

        // `settle` waits up to 3000 ms and returns the intent the finished onboarding started, or
        // null if it started none.
        Intent next = start.settle(3000);
        assertNotNull(next);
        assertEquals(StartScreenActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(start.application).getBoolean("MJ_ONBOARDING_COMPLETED", false));
        // Favouriting syncs to the user API asynchronously, so the server count is polled rather
        // than asserted at once.
        waitFor("favourites on the user API", () -> serverFavourites(start.application) >= 3);

        // Onboarding again, the disclosure accepted and the permission granted: the device is located, the companies follow.
        PreferenceManager.getDefaultSharedPreferences(start.application).edit().putInt("FOREGROUND_LOCATION_POPUP_STATUS", 0).commit();
        // The limit is raised to 4 screens because the same AppStart already holds the screens of
        // the first run.
        Activity again = start.maxScreens(4).launch(new Intent(start.application, onboarding.getClass())).last().instance;
        click(again.findViewById(R.id.next_button));
        click(again.findViewById(R.id.next_button));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        // The device is placed in Plovdiv and the pending permission request is answered as
        // granted.
        grantLocation(start, again);
        // An exact double comparison works because `grantLocation` stores this same constant;
        // before any place is recorded, `lastLatitude` gives NaN, so the check stays false.
        waitFor("the device's location", () -> lastLatitude(start.application) == PLOVDIV_LAT);
        waitFor("companies", () -> favouriteButtons(again).size() > 0);
    }

    @Test
    public void discoverTabShowsTheServersBrochuresAndATapOpensOne() throws Exception {
        AppStart start = startScreen(true);
        Activity screen = start.last().instance;

        // `waitForList` returns only a shown list with laid-out rows, so the rows below can be
        // found by view type.
        RecyclerView stream = waitForList(screen, BrochurestreamAdapter.class);
        // The server's settings choose the for-you section (NEW_STARTSCREEN_TYPE); no ad loads here,
        // so the ad row stays hidden.
        position(stream, R.layout.item_notifications_reminder);
        assertEquals(screen.getString(R.string.for_you_section_header),
                ((TextView) row(stream, R.layout.for_you_section).findViewById(R.id.header_offers)).getText().toString());
        // `row` scrolls the ad row into view, so its visibility is checked on a bound holder.
        assertEquals(View.GONE, row(stream, R.layout.full_width_ad).getVisibility());
        click(row(stream, R.layout.new_brochures_ui_item, R.layout.grid_item_brochure_staggered_grid));
        assertEquals(BROCHURE_ACTIVITY, start.settle(3000).getComponent().getClassName());

        // The same stored setting chooses the top-deal section instead (the server has no route to vary its settings).
        PreferenceManager.getDefaultSharedPreferences(start.application).edit().putString("NEW_STARTSCREEN_TYPE", "top_deals").commit();
        start.maxScreens(4).launch(new Intent(start.application, StartScreenActivity.class));
        RecyclerView topDealStream = waitForList(start.last().instance, BrochurestreamAdapter.class);
        View deals = row(topDealStream, R.layout.top_deal_section);
        // The brochure after the section takes one span, as its view type says.
        BrochurestreamAdapter topDealAdapter = (BrochurestreamAdapter) topDealStream.getAdapter();
        // The position after the section comes from its own adapter position plus 1; for example,
        // a section at 3 makes this query the span of position 4.
        assertEquals(1, topDealAdapter.getSpanSize(topDealStream.getChildAdapterPosition(deals) + 1));
        assertEquals(screen.getString(R.string.top_deal_section_header), ((TextView) deals.findViewById(R.id.header_offers)).getText().toString());
        // It lists the popular offers that have a performance.
        RecyclerView offers = deals.findViewById(R.id.preview_offers_rv);
        // The offers list is filled by a second load, so both its visibility and a non-empty
        // adapter are awaited.
        waitFor("the top deals loaded", () -> offers.getVisibility() == View.VISIBLE && offers.getAdapter().getItemCount() > 0);
    }

    @Test
    public void nearbyTabShowsStoresNearTheLocationAHeartFavouritesAndTheFailureRowRetries() throws Exception {
        AppStart start = startScreen(true);
        Activity screen = start.last().instance;
        // With the server stopped, the nearby load has to fail, which produces the failure row at
        // position 0.
        AppStart.stopServer();

        selectTab(screen, 1);
        RecyclerView nearby = waitForList(screen, NearbyAdapter.class);
        waitFor("the failure row", () -> nearby.getAdapter().getItemViewType(0) == R.layout.item_failure_content);
        // The server is restarted before the failure row is tapped, so the retry that tap starts
        // can succeed and fill in store rows.
        AppStart.server();
        click(row(nearby, R.layout.item_failure_content));
        click(row(nearby, R.layout.item_store_with_offers).findViewById(R.id.store_btn_favorite));
        // Exactly one favourite is expected, because the user API starts this test empty.
        waitFor("the favourite on the user API", () -> serverFavourites(start.application) == 1);
    }

    @Test
    public void favouritesTabListsTheFavouriteStoresForEditingAndOffersTheDailyPushLimit() throws Exception {
        AppStart start = startScreen(true);
        Activity screen = start.last().instance;
        selectTab(screen, 1);
        RecyclerView nearby = waitForList(screen, NearbyAdapter.class);
        // A store is favourited from the nearby tab first, so the favourites tab has one store to
        // list.
        click(row(nearby, R.layout.item_store_with_offers).findViewById(R.id.store_btn_favorite));
        waitFor("the favourite on the user API", () -> serverFavourites(start.application) == 1);

        selectTab(screen, 2);
        RecyclerView edit = waitForList(screen, FavoriteStoreListAdapter.class);
        waitFor("the favourite store in the edit list", () -> edit.getAdapter().getItemCount() == 1);
        // The daily push limit sheet is offered once, on the first visit of the favourites.
        assertNotNull(ShadowDialog.getLatestDialog());
        // The store's page shows its brochures; a tap opens one (its layout makes it an offer collection).
        click(waitForList(screen, com.brivitro.android.slider.OffersCarouselAdapter.class).getChildAt(0));
        assertEquals(APP + "offer_collection.OfferCollectionActivity", start.settle(3000).getComponent().getClassName());
        // `Utils.findFAB` locates the floating action button under the content view, and that
        // button leads to the store list.
        click(Utils.findFAB(screen.findViewById(android.R.id.content)));
        assertEquals(APP + "activity.StoreListActivity", start.settle(3000).getComponent().getClassName());
    }

    @Test
    public void withNotificationsOffTheStartScreenRemindsOnceAndLeadsToTheirSettings() throws Exception {
        AppStart start = new AppStart().onboarded().location(SOFIA_LAT, SOFIA_LNG).maxScreens(2)
                .setting(Settings.RATING_REMINDER_ENABLED, false);
        // Notifications are turned off through the shadow before launch, so the start screen sees
        // them as disabled when it is created.
        shadowOf((NotificationManager) start.application().getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        start.launch((Uri) null);
        assertEquals(StartScreenActivity.class.getName(), start.last().activity);
        // The reminder is expected to be the latest dialog and already showing right after launch.
        Dialog reminder = ShadowDialog.getLatestDialog();
        assertTrue(reminder.isShowing());
        click(reminder.findViewById(R.id.btn_ok));
        // The reminder's OK leads to the app notification settings, which is checked through the
        // action of the started intent.
        assertEquals(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS, start.settle(3000).getAction());

        // Not again within its 30 days.
        start.maxScreens(1).launch(new Intent(start.application, StartScreenActivity.class));
        // Equality with the earlier dialog object shows that relaunching created no new dialog.
        assertEquals(reminder, ShadowDialog.getLatestDialog());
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
        // Fingers put a device in touch mode, where a field that loses focus hands it to nobody.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        // Without a location, only the start screen itself is launched; the raised limit leaves
        // room for the location screens that follow.
        AppStart start = startScreen(false).maxScreens(4);
        Activity screen = start.last().instance;
        // A touch on the toolbar's search offers the location screen in a snackbar, so does the card.
        screen.findViewById(R.id.toolbar_search).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        idle();
        click(screen.findViewById(com.google.android.material.R.id.snackbar_action));
        assertEquals(LocationActivity.class.getName(), start.settle(3000).getComponent().getClassName());
        click(screen.findViewById(R.id.no_location_card));
        Intent location = start.settle(3000);
        assertEquals(LocationActivity.class.getName(), location.getComponent().getClassName());
        // The default of -1 separates a missing extra from the expected 0.
        assertEquals(0, location.getIntExtra(LocationActivity.RETURN_TO_ACTIVITY, -1));
        start.launch(location);
        Activity locationScreen = start.last().instance;

        TextView search = locationScreen.findViewById(R.id.top_location_search);
        // Focus is requested first so the typed text drives the suggestion search in touch mode.
        search.requestFocus();
        search.setText("Sofia");
        RecyclerView suggestions = locationScreen.findViewById(R.id.list_location_suggestions);
        waitFor("address suggestions", () -> laidOutRows(suggestions) > 0);
        click(suggestions.getChildAt(0));
        // The history is polled because the chosen place is stored in the background.
        waitFor("the chosen place in the history", () -> new LocationHistory(start.application).getLast() != null);

        locationScreen.onBackPressed();
        // Leaving the location screen is expected to start the start screen again for the new
        // place.
        Intent reloaded = start.settle(3000);
        assertNotNull(reloaded);
        assertEquals(StartScreenActivity.class.getName(), reloaded.getComponent().getClassName());
        start.launch(reloaded);
        assertNotNull(start.last().instance.findViewById(R.id.tab_view));

        // Again: a recent place from the history, then the device's location; each reloads the start screen.
        for (int pick = 0; pick < 2; pick++) {
            // The same location intent is reused on each pass; 12 screens leave room for the
            // screens that earlier launches have recorded.
            Activity again = start.maxScreens(12).launch(location).last().instance;
            RecyclerView history = again.findViewById(R.id.list_location_suggestions);
            // Only the history pass needs rows; the locate-me pass taps a button that is always on
            // the screen.
            if (pick == 0) waitFor("the history", () -> laidOutRows(history) > 0);
            click(pick == 0 ? history.getChildAt(0) : again.findViewById(R.id.locate_me_button));
            if (pick == 1) grantLocation(start, again);
            // The snackbar's text view appearing is the signal that a place was chosen, for both
            // passes.
            waitFor("the location chosen", () -> again.findViewById(com.google.android.material.R.id.snackbar_text) != null);
            // A delta of 0 demands the exact Plovdiv latitude.
            if (pick == 1) assertEquals(PLOVDIV_LAT, lastLatitude(start.application), 0);
            again.onBackPressed();
            Intent reload = start.settle(3000);
            assertEquals(StartScreenActivity.class.getName(), reload.getComponent().getClassName());
            assertNotNull(start.launch(reload).last().instance.findViewById(R.id.tab_view));
        }
    }

    @Test
    public void toolbarSearchSuggestsFromTheServerAndOpensTheBrochureTheCompanyOrTheResults() throws Exception {
        AppStart start = startScreen(true);
        Activity screen = start.last().instance;
        AutoCompleteTextView search = screen.findViewById(R.id.toolbar_search);
        SearchSuggestionsAdapter adapter = (SearchSuggestionsAdapter) search.getAdapter();
        // A throwaway ListView serves as the parent handed to the item-click listener; the adapter
        // is shared with the search field.
        ListView list = new ListView(screen);
        list.setAdapter(adapter);

        String[] opens = {BROCHURE_ACTIVITY, APP + "company.CompanyActivity", APP + "activity.SearchResultActivity"};
        for (int kind = 0; kind < opens.length; kind++) {
            search.requestFocus();
            // Clearing the text and waiting for an empty adapter keeps the previous kind's
            // suggestions from satisfying the next wait.
            search.setText("");
            waitFor("no suggestions", () -> adapter.getCount() == 0);
            search.setText("Фреш");
            waitFor("suggestions", () -> adapter.getCount() > 0);
            int chosen = -1;
            // Scanning from last to first leaves `chosen` at the lowest index that matches; -1
            // means no match and fails the assertion below.
            for (int i = adapter.getCount() - 1; i >= 0; i--) {
                SearchSuggestionsAdapter.Entry entry = adapter.getItem(i);
                // Kind 2 selects a plain search entry, one that is neither a brochure nor a
                // company.
                if (kind == 0 ? entry.isBrochure() : kind == 1 ? entry.isCompany() : !entry.isBrochure() && !entry.isCompany()) chosen = i;
            }
            assertTrue(opens[kind], chosen >= 0);
            search.getOnItemClickListener().onItemClick(list, null, chosen, chosen);
            assertEquals(opens[kind], start.settle(3000).getComponent().getClassName());
        }
    }

    // ---------------------------------------------------------------- helpers

    /**
     * The start screen after onboarding: with the device's location, from the launcher, which puts
     * the located place into the history as on a device; without one, from its intent.
     */
    private static AppStart startScreen(boolean withLocation) throws Exception {
        // Launched from the launcher, the run needs two screens (launcher, then start screen);
        // from the screen's own intent, it needs one.
        AppStart start = new AppStart().onboarded().maxScreens(withLocation ? 2 : 1);
        if (withLocation) {
            start.location(SOFIA_LAT, SOFIA_LNG).launch((Uri) null);
        } else {
            start.launch(new Intent().setClassName(start.application().getPackageName(), StartScreenActivity.class.getName()));
        }
        assertEquals(StartScreenActivity.class.getName(), start.last().activity);
        // A screen that failed while starting is turned into a test failure here instead of
        // surfacing later as a missing view.
        if (start.last().error != null) throw new AssertionError(start.last().error);
        return start;
    }

    /** The user grants the location the screen asked for; the device is in Plovdiv. */
    private static void grantLocation(AppStart start, Activity screen) {
        // The device is given a fix before the permission result is delivered, because the result
        // makes the screen locate the device.
        start.location(PLOVDIV_LAT, 24.7453).setUpDevice();
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        // Both entries are 0, which is PackageManager.PERMISSION_GRANTED, and the request code and
        // permissions are echoed from the screen's own last request.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {0, 0});
    }

    private static double lastLatitude(Application app) {
        UserLocation last = new LocationHistory(app).getLast();
        // NaN stands for "no place yet"; it compares unequal to every latitude, including itself.
        return last == null ? Double.NaN : last.getLatitude();
    }

    private static void selectTab(Activity screen, int index) {
        TabLayout tabs = screen.findViewById(R.id.tabs);
        tabs.getTabAt(index).select();
        idle();
    }

    /** The list's first position of one of the view types (layouts), once it has one. */
    private static int position(RecyclerView list, int... viewTypes) throws Exception {
        // A one-element array lets the lambda store the match, because captured locals must be
        // effectively final.
        int[] found = {-1};
        waitFor("a row of " + list.getAdapter().getClass().getSimpleName(), () -> {
            for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
                // The view types are checked at each position in turn, so the first position
                // matching any of them wins. For example, with types at 2 and 5, the result is 2.
                for (int type : viewTypes) if (list.getAdapter().getItemViewType(position) == type) found[0] = position;
                if (found[0] >= 0) return true;
            }
            return false;
        });
        return found[0];
    }

    /** Scrolls the list to its first row of one of the view types, and returns that row. */
    private static View row(RecyclerView list, int... viewTypes) throws Exception {
        int position = position(list, viewTypes);
        // Holders exist only for laid-out rows, so the list is scrolled first and the holder is
        // then polled for.
        list.scrollToPosition(position);
        waitFor("the row on screen", () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A tap past the debounce window the app's buttons share (Debounce, 600 ms). */
    private static void click(View view) throws InterruptedException {
        // Sleeping 650 ms keeps each tap outside the 600 ms window that follows the previous tap.
        Thread.sleep(650);
        view.performClick();
        idle();
    }

    private static RecyclerView waitForList(Activity screen, Class<?> adapterType) throws Exception {
        final RecyclerView[] found = new RecyclerView[1];
        waitFor(adapterType.getSimpleName(), () -> {
            for (RecyclerView list : views(screen.getWindow().getDecorView(), RecyclerView.class)) {
                // A list counts only if it is shown and has at least one laid-out child, so
                // adapters in hidden tabs or still empty lists are skipped.
                if (adapterType.isInstance(list.getAdapter()) && list.isShown() && list.getChildCount() > 0) {
                    found[0] = list;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static int laidOutRows(RecyclerView list) {
        // Returns 0 when the adapter is missing or empty, even if stale child views remain;
        // otherwise it returns the number of laid-out children.
        return list.getAdapter() == null || list.getAdapter().getItemCount() == 0 ? 0 : list.getChildCount();
    }

    private static List<View> favouriteButtons(Activity screen) {
        return views(screen.getWindow().getDecorView(), R.id.store_btn_favorite);
    }

    private static List<View> views(View root, int id) {
        List<View> found = new ArrayList<>();
        for (View view : views(root, View.class)) {
            // Views that are not shown are left out, so hidden pages do not add favourite buttons.
            if (view.getId() == id && view.isShown()) found.add(view);
        }
        return found;
    }

    private static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        // The tree is walked depth-first, root before children, so results come in layout order.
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
        // A 32-character id is also tried in the 8-4-4-4-12 hyphenated form. For example, 32
        // characters split at offsets 8, 12, 16 and 20 give five groups; any other length is used
        // as it stands.
        String rfc = uuid.length() == 32
                ? uuid.substring(0, 8) + "-" + uuid.substring(8, 12) + "-" + uuid.substring(12, 16) + "-" + uuid.substring(16, 20) + "-" + uuid.substring(20)
                : uuid;
        int count = 0;
        // When the id is not 32 characters long, `rfc` equals `uuid`, and the break after the
        // first request stops the loop after one query.
        for (String user : new String[] {uuid, rfc}) {
            if (user.isEmpty()) continue;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(AppStart.SERVER + "/users/" + user + "/favorites").openConnection();
                try (InputStream in = connection.getInputStream()) {
                    String xml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    // With a limit of -1, split keeps trailing empties, so n occurrences of
                    // "<favorite " give n+1 pieces. For example, 2 tags give 3 pieces, so the
                    // count is 2; the larger count of the two id forms is kept.
                    count = Math.max(count, xml.split("<favorite ", -1).length - 1);
                }
            } catch (Exception e) {
                // not this user's form
            }
            // After the hyphenated form has been tried, the loop stops.
            if (user.equals(rfc)) break;
        }
        return count;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper while the app works in the background (15 s at most). */
    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // 600 rounds of 25 ms sleep set the 15 s limit; the condition is checked right after each
        // idle, so work posted to the main looper is seen before the next sleep.
        for (int i = 0; i < 600; i++) {
            idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(25);
        }
        fail("timed out waiting for " + what);
    }
}
