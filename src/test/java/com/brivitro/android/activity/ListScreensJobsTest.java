/*
 * Drives the list screens the way a user would. Each test launches the app through AppStart with a
 * saved location, then opens one screen by class name and checks its lists, filter dialogs, tabs
 * and the screen that a click starts. All helpers share the AppStart held in start: open sets it,
 * and reopen, next and waitFor depend on it, so open must run first in each test. Waiting means
 * letting AppStart settle in half-second steps until a condition holds. Lists are counted through
 * their adapters, where -1 means no list or no adapter yet.
 */
package com.brivitro.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brivitro.android.BuildConfig;
import com.brivitro.android.R;
import com.brivitro.android.dagger.ComponentProvider;
import com.brivitro.android.start.AppStart;
import com.brivitro.android.start.DeviceGeocoderShadow;
import com.brivitro.android.start.DeviceSettingsShadow;
import com.brivitro.android.widget.SelectiveTintLayerDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowViewRootImpl;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The list screens' jobs: search results, the older search screen, offer lists, store lists, favourite stores and
 * the bottom navigation. The app starts as Android starts it (AppStart, replacement server), then
 * each screen is opened with the intent ActivityLauncher builds for it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceSettingsShadow.class, DeviceGeocoderShadow.class})
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ListScreensJobsTest {
    // This is the package prefix of the screens' class names; both the component to open and the
    // names that next returns are built from it.
    private static final String APP = "com.brivitro.android.";
    // Set by open and reused by every later step of the same test; it is null before the first
    // open.
    private AppStart start;

    // Searches, narrows the offers with the last filter entry, switches to the stores tab and
    // searches again. bestHits is the unfiltered count, so the filtered count must lie strictly
    // between zero and it.
    @Test
    public void searchResultsListOffersAndStoresWithFiltersOpenThemAndSearchAgain() {
        Activity results = open("activity.SearchResultActivity", new Intent().putExtra("query", "Фреш"));
        TextView field = results.findViewById(R.id.toolbar_search);
        assertEquals("Фреш", field.getText().toString());
        RecyclerView items = results.findViewById(R.id.items);
        int bestHits = count(items);
        assertTrue(bestHits > 0);

        // The filter chooser: "brochures only" narrows the offers.
        results.findViewById(R.id.filter_selector).performClick();
        ListView filters = list(ShadowDialog.getLatestDialog());
        assertEquals(5, filters.getCount());
        // Position 4 is the last of the five entries; the label check that follows ties it to the
        // brochures-only filter.
        shadowOf(filters).performItemClick(4);
        waitFor(() -> count(items) > 0 && count(items) < bestHits);
        assertEquals(results.getString(R.string.brochures_only), text(results, R.id.filter_selector));
        assertTrue(count(items) > 0 && count(items) < bestHits);
        cell(items, 0).performClick();
        assertEquals(APP + "brochure.BrochureActivity", next());

        // The stores tab installs a different adapter. Waiting for a new adapter object proves the
        // switch happened, instead of reading the old offer count.
        RecyclerView.Adapter<?> offers = items.getAdapter();
        ((TabLayout) results.findViewById(R.id.tabs)).getTabAt(1).select();
        waitFor(() -> items.getAdapter() != offers && count(items) > 0);
        assertTrue(count(items) > 0);
        cell(items, 0).performClick();
        assertEquals(APP + "storemap.StoremapActivity", next());

        // A new search from the search bar opens its own results.
        field.requestFocus();
        field.setText("мляко");
        // The search action starts a new results screen; settle returns the intent it started,
        // whose query extra must match the typed text.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent again = start.settle(1500);
        assertEquals("мляко", again.getStringExtra("query"));

        // A query with no hits on the replacement server must show the empty hint instead of a
        // list.
        Activity none = reopen("activity.SearchResultActivity", new Intent().putExtra("query", "няма-такова"));
        assertEquals(View.VISIBLE, none.findViewById(R.id.hint_no_items_container).getVisibility());
    }

    // Short input is matched against terms built into the app, and longer input against the
    // suggestion server. A query with no matches closes the dropdown, while digits and plain text
    // start different screens.
    @Test
    public void olderSearchSuggestsBuiltInTermsAndSearchesTextAndBarcodes() {
        Activity search = open("activity.SearchActivity", null);
        AutoCompleteTextView field = search.findViewById(R.id.searchstring);
        // The dropdown needs a shown and focused window, as on a device (the host leaves it hidden).
        field.getViewRootImpl().dispatchAppVisibility(true);
        ((ShadowViewRootImpl) Shadow.extract(field.getViewRootImpl())).callWindowFocusChanged(true);
        field.requestFocus();
        field.setText("Ki");
        // Two characters stay below the four the server needs, so these suggestions come from the
        // app itself; settle lets the filtering run.
        start.settle(1000);
        assertTrue(field.getAdapter().getCount() > 0);
        assertTrue(String.valueOf(field.getAdapter().getItem(0)).toLowerCase().startsWith("ki"));
        // Four or more characters ask the suggestion server (the replacement server's data).
        field.setText("Смарт");
        // Server suggestions arrive asynchronously, so the wait covers both the shown popup and
        // the expected count of two.
        waitFor(() -> field.isPopupShowing() && field.getAdapter().getCount() == 2);
        assertTrue(field.isPopupShowing());
        assertEquals("Смартфон Nova X 128 GB", field.getAdapter().getItem(0));
        assertEquals("Смарт часовник Pulse 2", field.getAdapter().getItem(1));
        field.setText("Фреш");
        waitFor(() -> "Фреш Маркет".equals(field.getAdapter().getItem(0)));
        assertEquals(1, field.getAdapter().getCount());
        assertTrue(field.isPopupShowing());
        field.setText("няма-такова");
        waitFor(() -> !field.isPopupShowing());
        assertFalse(field.isPopupShowing());

        // A digits-only entry is searched as a barcode and opens the product summary, whereas
        // plain text opens the web view.
        field.setText("3800001000019");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(APP + "product_summary.ProductSummaryActivity", next());
        field.setText("банани");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(APP + "webview.WebViewActivity", next());
    }

    // Opens the offer list once per mode. For each mode it checks the page count and whether the
    // first page has offers. It also checks that picking the second page in the chooser moves the
    // pager and relabels the chooser.
    @Test
    public void offerListsShowEachModeAndTheirPageChooserSwitchesPages() {
        // The linked map keeps the modes in a fixed order. The first mode therefore goes through
        // open, which launches the app, and the rest go through reopen.
        Map<String, Integer> pagesOfMode = new LinkedHashMap<>();
        pagesOfMode.put("brochures", 2);
        pagesOfMode.put("products", 4);
        pagesOfMode.put("favorite_stores", 2);
        pagesOfMode.put("all_offers", 4);
        pagesOfMode.put("store_offers", 5);
        for (Map.Entry<String, Integer> mode : pagesOfMode.entrySet()) {
            Intent intent = new Intent().putExtra("mode", mode.getKey());
            // Only the store mode needs a store, which is given by its id.
            if (mode.getKey().equals("store_offers")) intent.putExtra("store_id", 2001L);
            Activity list = start == null ? open("activity.OfferListActivity", intent) : reopen("activity.OfferListActivity", intent);
            ViewPager pager = list.findViewById(R.id.view_pager);
            // The mode key is the assertion message, so a failure names the mode; for example,
            // products expects 4 pages.
            assertEquals(mode.getKey(), (int) mode.getValue(), pager.getAdapter().getCount());
            RecyclerView page = ((com.brivitro.android.offers.OffersGridView) pager.getChildAt(0)).getRecyclerView();
            // No favourite stores yet: that mode has no offers.
            assertEquals(mode.getKey(), !mode.getKey().equals("favorite_stores"), count(page) > 0);

            list.findViewById(R.id.filter_selector).performClick();
            ListView pages = list(ShadowDialog.getLatestDialog());
            assertEquals((int) mode.getValue(), pages.getCount());
            // Item 1 is the second page; both the pager's current item and the chooser's label
            // must follow it.
            shadowOf(pages).performItemClick(1);
            assertEquals(1, pager.getCurrentItem());
            assertEquals(pages.getItemAtPosition(1).toString(), text(list, R.id.filter_selector));
        }
    }

    // Checks that each of the four tabs fills its grid. It then checks that the favourite button
    // adds exactly one store and that tapping the store opens its map.
    @Test
    public void storeListsShowFourTabsAndAStoreIsFavouredAndOpened() {
        Activity stores = open("activity.StoreListActivity", null);
        TabLayout tabs = stores.findViewById(R.id.tabs);
        ViewPager pager = stores.findViewById(R.id.pager);
        assertEquals(4, tabs.getTabCount());
        // The list opens on its second tab, index 1, not the first.
        assertEquals(1, pager.getCurrentItem());
        for (int tab = 0; tab < tabs.getTabCount(); tab++) {
            // Without smooth scrolling the pager's scroll offset changes at once, and grid relies
            // on that offset to find the current page.
            pager.setCurrentItem(tab, false);
            waitFor(() -> count(grid(pager)) > 0);
            assertTrue(String.valueOf(tabs.getTabAt(tab).getText()), count(grid(pager)) > 0);
        }

        View store = cell(grid(pager), 0);
        store.findViewById(R.id.store_btn_favorite).performClick();
        waitFor(() -> favourites(stores) > 0);
        assertEquals(1, favourites(stores));
        start.settle(700); // the app's click debounce
        store.performClick();
        assertEquals(APP + "storemap.StoremapActivity", next());
    }

    // With no favourites, the hint shows and its button leads to the store list. After a store is
    // favoured there, a fresh favourites screen must list exactly that store and hide the hint.
    @Test
    public void favouriteStoresAreListedOpenedAndAddedToWithAHintWhenThereAreNone() {
        Activity favourites = open("activity.FavoriteStoreListActivity", null);
        assertEquals(View.VISIBLE, favourites.findViewById(R.id.fav_stores_hint_empty).getVisibility());
        favourites.findViewById(R.id.add_stores_button).performClick();
        assertEquals(APP + "activity.StoreListActivity", next());

        ViewPager storesPager = reopen("activity.StoreListActivity", null).findViewById(R.id.pager);
        waitFor(() -> count(grid(storesPager)) > 0);
        cell(grid(storesPager), 0).findViewById(R.id.store_btn_favorite).performClick();
        // The favourites manager comes from the app-wide component, so the store list's context
        // reaches the same set the favourites screen reads.
        waitFor(() -> favourites(storesPager.getContext()) > 0);
        favourites = reopen("activity.FavoriteStoreListActivity", null);
        RecyclerView list = favourites.findViewById(R.id.fav_stores_favorites);
        assertEquals(1, count(list));
        assertEquals(View.GONE, favourites.findViewById(R.id.fav_stores_hint_empty).getVisibility());
        cell(list, 0).performClick();
        assertEquals(APP + "storemap.StoremapActivity", next());

        // The favourites tab screen of builds without the tab bar.
        Activity favouritesTab = reopen("activity.FavoriteStoreActivity", null);
        assertNotNull(favouritesTab.findViewById(R.id.container));
    }

    // The unread count arrives only after the start screen's fetch. The more item's icon becomes a
    // SelectiveTintLayerDrawable once it is marked, so the loop settles up to ten times until it
    // does.
    @Test
    public void bottomNavigationAndItsMorePanelLeadToTheirScreensWithTheUnreadBadge() {
        // The start screen has fetched the notifications; the server holds unread ones.
        Activity favourites = open("activity.FavoriteStoreListActivity", null);
        BottomNavigationView bar = favourites.findViewById(R.id.bottom_navigation);
        // Unread notifications from the server mark the "more" entry (notifications sit in its panel).
        for (int i = 0; i < 10 && !(bar.getMenu().findItem(R.id.action_more).getIcon() instanceof SelectiveTintLayerDrawable); i++) {
            start.settle(500);
        }
        assertTrue(bar.getMenu().findItem(R.id.action_more).getIcon() instanceof SelectiveTintLayerDrawable);

        Map<Integer, String> bar2screen = new LinkedHashMap<>();
        bar2screen.put(R.id.action_offers, "activity.startscreen.StartScreenActivity");
        bar2screen.put(R.id.action_map, "storemap.StoremapActivity");
        bar2screen.put(R.id.action_product_stack, "product_stack.ProductStackActivity");
        for (Map.Entry<Integer, String> item : bar2screen.entrySet()) {
            // Each selection must start its mapped screen; next also waits out the click debounce
            // before the following selection.
            bar.setSelectedItemId(item.getKey());
            assertEquals(APP + item.getValue(), next());
        }

        Map<Integer, String> more2screen = new LinkedHashMap<>();
        more2screen.put(R.id.action_notifications, "notifications.NotificationsActivity");
        more2screen.put(R.id.action_industries, "industry.IndustriesActivity");
        more2screen.put(R.id.action_shopping_list, "shoppinglist.ShoppingListActivity");
        more2screen.put(R.id.action_settings, "activity.SettingsActivity");
        more2screen.put(R.id.action_location, "activity.LocationActivity");
        more2screen.put(R.id.action_about, "activity.AboutActivity");
        for (Map.Entry<Integer, String> item : more2screen.entrySet()) {
            // Each panel entry gets a fresh favourites screen, so every click starts from a panel
            // just opened by selecting the more item.
            favourites = reopen("activity.FavoriteStoreListActivity", null);
            bar = favourites.findViewById(R.id.bottom_navigation);
            bar.setSelectedItemId(R.id.action_more);
            View panel = favourites.findViewById(R.id.more_menu);
            assertEquals(View.VISIBLE, panel.getVisibility());
            panel.findViewById(item.getKey()).performClick();
            assertEquals(APP + item.getValue(), next());
        }
    }

    /** Starts the app from its launcher (it locates the user and opens the start screen), then opens the screen. */
    private Activity open(String activity, Intent intent) {
        // Two screens are allowed for the launch, which must end on the start screen, as the next
        // line checks.
        start = new AppStart().onboarded().location(42.6977, 23.3219).maxScreens(2).launch((Uri) null);
        assertEquals(APP + "activity.startscreen.StartScreenActivity", start.last().activity);
        // Lowered to one for every later open and settle in the same test.
        start.maxScreens(1);
        return reopen(activity, intent);
    }

    private Activity reopen(String activity, Intent intent) {
        // A null intent becomes an empty one. Either way, the explicit component is set to the
        // app's package and the given class, and the same name tells AppStart which screen to
        // expect.
        return start.open((intent == null ? new Intent() : intent).setClassName(BuildConfig.APPLICATION_ID, APP + activity), APP + activity);
    }

    private static int favourites(android.content.Context context) {
        // Counts the ids in the app-wide favourites manager, which the store cards' favourite
        // buttons add to.
        return ComponentProvider.getInstance(context).getApplicationComponent().getFavoritesManager().getAllIds().size();
    }

    /** Lets the app work until the condition holds (at most about five seconds). */
    private void waitFor(java.util.function.BooleanSupplier condition) {
        // This allows at most ten rounds of 500 ms and returns quietly on timeout, so every caller
        // asserts the condition again afterwards.
        for (int i = 0; i < 10 && !condition.getAsBoolean(); i++) start.settle(500);
    }

    /** The screen the last action started; waits past the app's click debounce too. */
    private String next() {
        // This is the intent the action started, or null if none came within 1500 ms. The extra
        // 700 ms keeps the next click out of the debounce window.
        Intent next = start.settle(1500);
        start.settle(700);
        // A null is passed through so that assertEquals reports a missing screen instead of this
        // line throwing.
        return next == null ? null : next.getComponent().getClassName();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int count(RecyclerView list) {
        // Returns -1 for no list or no adapter yet, so a wait for a count above zero keeps
        // waiting.
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private static View cell(RecyclerView list, int position) {
        // The host never lays the list out, and no view holder exists until it does, so the list
        // is laid out at 1080 by 1920 first. A position outside the laid-out rows gives no holder
        // and fails the assertion.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        return holder.itemView;
    }

    private static ListView list(Dialog dialog) {
        assertNotNull(dialog);
        // The chooser may be a framework or an AppCompat alert dialog; both expose their list
        // view.
        return dialog instanceof android.app.AlertDialog ? ((android.app.AlertDialog) dialog).getListView()
                : ((androidx.appcompat.app.AlertDialog) dialog).getListView();
    }

    /** The store grid of the store list's current tab. */
    private static RecyclerView grid(ViewPager pager) {
        // Pages sit side by side, and the current one is the child whose left edge equals the
        // pager's scroll offset. For example, an offset of 2160 on a 1080-wide pager picks the
        // page at 2160.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX()) return page.findViewById(R.id.stores_grid);
        }
        // If no child sits at that offset, grid returns null, which count turns into -1.
        return null;
    }
}
