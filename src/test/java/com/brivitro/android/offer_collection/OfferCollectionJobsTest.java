/*
 * Drives one end-to-end job through the offer collection screen under Robolectric. AppStart
 * creates the app against the stub server with onboarding done and a device location, and the
 * brochure intent from ActivityLauncher is followed to OfferCollectionActivity. The test then
 * selects tabs and clicks a banner, a product tile, the bookmark toggle and a video play button on
 * the live views. After each click, settle runs the main looper so that loading and the next
 * started intent land before the assertions. The two find helpers search the view tree depth-first
 * for the first shown view with a given class or id.
 */
package com.brivitro.android.offer_collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.android.R;
import com.brivitro.android.dagger.ComponentProvider;
import com.brivitro.android.dagger.components.ApplicationComponent;
import com.brivitro.android.offer_collection.detail.ProductDetailPager;
import com.brivitro.android.shoppinglist.ShoppingListManager;
import com.brivitro.android.start.AppStart;
import com.brivitro.android.start.DeviceGeocoderShadow;
import com.brivitro.android.start.DeviceSettingsShadow;
import com.brivitro.android.startup.ActivityLauncher;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * The offer collection job from the brochure screen's intent for brochure 1003, which has a layout: the
 * server's toggles turn on offer collections and the new product detail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceSettingsShadow.class, DeviceGeocoderShadow.class})
@LazyApplication(LazyApplication.LazyLoad.ON)
public class OfferCollectionJobsTest {

    @Test
    public void aBrochureWithALayoutOpensAsOfferCollectionWhoseProductOpensItsDetailAndIsBookmarkedToTheShoppingList() {
        // follow creates at most two screens: the one the brochure intent names and whatever that
        // screen starts next, which must be OfferCollectionActivity.
        final AppStart start = new AppStart().onboarded().location(42.6977, 23.3219).maxScreens(2);
        final Application app = start.application();
        final ComponentProvider provider = ComponentProvider.getInstance(app);
        final ApplicationComponent component = provider.getApplicationComponent();
        // The launcher reads settings, tracker and both toggle sources from the components the app
        // itself created, so the brochure intent depends on the same toggles the app sees.
        final ActivityLauncher launcher = new ActivityLauncher(app, null, null, component.getAppSettings(), component.getTracker(),
                provider.getCimBackendComponent().getRuntimeToggles(), component.getToggles());

        final AppStart.Screen screen = start.launch(launcher.brochureActivity(1003, null, null, false).getIntent()).last();
        assertEquals(OfferCollectionActivity.class.getName(), screen.activity);
        // The error's text is the assertion message, so a screen that failed during setup shows
        // its exception.
        assertNull(String.valueOf(screen.error), screen.error);
        start.settle(2000);
        final OfferCollectionActivity activity = (OfferCollectionActivity) screen.instance;

        final RecyclerView blocks = activity.findViewById(R.id.blocks);
        // More than one block and more than one tab are needed, because the steps below select
        // tabs 1 and 2.
        assertTrue(blocks.getAdapter().getItemCount() > 1);
        final TabLayout tabs = activity.findViewById(R.id.tabbar);
        assertTrue(tabs.getTabCount() > 1);

        // a category tab scrolls its block into view
        tabs.getTabAt(1).select();
        start.settle(1000);
        // its banner clicks out to the banner's page
        View banner = find(blocks, R.id.banner);
        while (!(banner.getParent() instanceof RecyclerView)) banner = (View) banner.getParent();
        // The loop above raised the banner to the RecyclerView's direct child, so this click lands
        // on the item view rather than on an inner view.
        banner.performClick();
        // settle returns the intent the click started, and its url extra must be brochure 1003's
        // page on the stub server.
        assertEquals(AppStart.SERVER + "/portal/brochures/1003", start.settle(1000).getStringExtra("url"));
        final View tile = find(blocks, OfferCollectionProductView.class);
        assertNotNull(tile);
        tile.performClick();
        start.settle(1000);
        final ProductDetailPager detail = activity.findViewById(R.id.product_detail_pager);
        assertTrue(detail.isVisible());

        final View bookmark = find(detail, R.id.offer_collection_product_detail_toggle_bookmark);
        assertNotNull(bookmark);
        bookmark.performClick();
        start.settle(1000);
        boolean bookmarked = false;
        for (ShoppingListManager.Item item : component.getShoppingListManager().getBookmarks().blockingFirst()) {
            // The OR over all bookmarks passes if any item belongs to collection 1003, wherever
            // that item sits in the list.
            bookmarked |= item.collectionId == 1003;
        }
        assertTrue(bookmarked);

        // the last category's video banner plays on its play button (the player's stand-in)
        activity.onBackPressed();
        tabs.getTabAt(2).select();
        start.settle(1000);
        find(blocks, R.id.offer_collection_video_banner_play).performClick();
        // Reads whichever player the activity's players map yields first, and that player must be
        // playing after the click.
        assertTrue(OfferCollectionActivity.players.values().iterator().next().getPlayer().isPlaying());

        // with the runtime toggle off, a product opens in the old detail pager
        component.getSettings().getSharedPreferences().edit().putBoolean("HAS_NEW_PRODUCT_DETAIL", false).commit();
        // commit wrote the flag off at once, so this click already sees it and the old detail
        // pager opens instead of ProductDetailPager.
        find(blocks, OfferCollectionProductView.class).performClick();
        start.settle(1000);
        assertTrue(((DetailPagerView) activity.findViewById(R.id.detail_pager)).isVisible());
    }

    // Returns the first shown view of the type in depth-first order, checking the view itself
    // before its children, or null when none matches. Views under a hidden parent are visited but
    // never match, because isShown also checks the ancestors.
    private static View find(View view, Class<? extends View> type) {
        if (type.isInstance(view) && view.isShown()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                final View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    // Runs the same search by view id, so when several rows reuse an id, the first shown one in
    // tree order wins.
    private static View find(View view, int id) {
        if (view.getId() == id && view.isShown()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                final View found = find(((ViewGroup) view).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }
}
