/*
 * Drives the company and shopping-list screens end to end under Robolectric, opening each screen
 * from the intent an ActivityLauncher builds and handing it to AppStart together with the expected
 * activity class. One AppStart, onboarded and placed at fixed coordinates, backs both tests and
 * every helper, so the launcher, the dagger component and the opened activities all share one
 * application. The first test follows taps from the industry list to a company page and then opens
 * a company straight on its stores page. The second seeds a bookmark through ShoppingListManager,
 * deletes it through the edit menu, and checks both the screen and the stored bookmarks.
 */
package com.brivitro.android.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brivitro.android.R;
import com.brivitro.android.dagger.ComponentProvider;
import com.brivitro.android.dagger.components.ApplicationComponent;
import com.brivitro.android.industry.IndustriesActivity;
import com.brivitro.android.shoppinglist.ShoppingListActivity;
import com.brivitro.android.shoppinglist.ShoppingListManager;
import com.brivitro.android.start.AppStart;
import com.brivitro.android.start.DeviceGeocoderShadow;
import com.brivitro.android.start.DeviceSettingsShadow;
import com.brivitro.android.startup.ActivityLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * The companies' and the shopping list's jobs, each from its screen started with the intent
 * ActivityLauncher builds, against the replacement server (industry 1, company 101 "Фреш Маркет"
 * with stores 2001-2003, near Sofia). The store map's job is StoremapJobTest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceSettingsShadow.class, DeviceGeocoderShadow.class})
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CompaniesAndShoppingListJobsTest {
    // Created per test instance; every helper takes its application from here, so state written
    // through the component is what the screens later read.
    private final AppStart start = new AppStart().onboarded().location(42.6977, 23.3219);

    @Test
    public void industriesLeadToCompaniesAndACompanysOffersAndStores() {
        Activity industries = open(launcher().industriesActivity().getIntent(), IndustriesActivity.class);
        // The industry list is found by walking the view tree, not by id; the intent passed to
        // open next comes from start.settle(1000), which follows this tap.
        list(industries.getWindow().getDecorView()).getChildAt(0).performClick();
        Activity companies = open(start.settle(1000), CompaniesActivity.class);
        ((RecyclerView) companies.findViewById(R.id.companies_view)).getChildAt(0).performClick();
        Activity company = open(start.settle(1000), CompanyActivity.class);
        // Both lists must hold at least one item, so the company page loaded its offers and its
        // stores rather than only opening.
        assertTrue(((RecyclerView) company.findViewById(R.id.offers)).getAdapter().getItemCount() > 0);
        assertTrue(((RecyclerView) company.findViewById(R.id.stores_grid)).getAdapter().getItemCount() > 0);

        Activity stores = open(launcher().companyActivityForStores(101).getIntent(), CompanyActivity.class);
        // Page index 1 shows that the stores intent selects the pager's second page rather than
        // the default first one.
        assertEquals(1, ((ViewPager) stores.findViewById(R.id.pager)).getCurrentItem());
        // getTitle returns a CharSequence, so it is turned into a String before comparing.
        assertEquals("Фреш Маркет", String.valueOf(stores.getTitle()));
    }

    @Test
    public void theShoppingListShowsBookmarksAndDeletesTheSelectedOnes() {
        ShoppingListManager manager = component().getShoppingListManager();
        // blockingAwait makes the insert finish before the screen opens, so the bookmark is there
        // on its first load.
        manager.insert(new ShoppingListManager.Item(Integer.MAX_VALUE, 2, 101, "Фреш Маркет", 101, 3001, "Кисело мляко", null)).blockingAwait();
        Activity list = open(launcher().shoppingListActivity().getIntent(), ShoppingListActivity.class);
        // The groups list is looked up under the pager's second child view, so the test relies on
        // that child being the products page.
        RecyclerView products = ((ViewPager) list.findViewById(R.id.pager)).getChildAt(1).findViewById(R.id.shopping_list_groups);
        assertEquals(1, products.getAdapter().getItemCount());

        // Edit mode comes first so the select-all and delete menu items act; the pager is moved to
        // page 1 before select-all so the selection covers the page holding the bookmark.
        shadowOf(list).clickMenuItem(R.id.action_shopping_list_edit);
        ((ViewPager) list.findViewById(R.id.pager)).setCurrentItem(1);
        shadowOf(list).clickMenuItem(R.id.action_shopping_list_select_all);
        shadowOf(list).clickMenuItem(R.id.action_shopping_list_delete);
        // Gives the deletion time to finish before the adapter and the stored bookmarks are
        // checked.
        start.settle(1500);
        assertEquals(0, products.getAdapter().getItemCount());
        // Reading the bookmarks from the manager shows the delete reached storage, not only the
        // adapter.
        assertTrue(manager.getBookmarks().blockingFirst().isEmpty());
    }

    private Activity open(Intent intent, Class<? extends Activity> screen) {
        return start.open(intent, screen.getName());
    }

    // Depth-first, pre-order search that returns the first RecyclerView found, or null when the
    // tree has none; the loop condition also stops at non-group views.
    private static RecyclerView list(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private ApplicationComponent component() {
        // Taken from the ComponentProvider of the same application, so it is the graph the screens
        // use.
        return ComponentProvider.getInstance(start.application()).getApplicationComponent();
    }

    private ActivityLauncher launcher() {
        Application app = start.application();
        // A new launcher is built on every call, with settings, tracker and toggles from that same
        // graph, so its intents reflect what the test has set up.
        return new ActivityLauncher(app, null, null, component().getAppSettings(), component().getTracker(),
                ComponentProvider.getInstance(app).getCimBackendComponent().getRuntimeToggles(), component().getToggles());
    }

    private static String text(Activity activity, int id) {
        return String.valueOf(((TextView) activity.findViewById(id)).getText());
    }
}
