/*
 * Checks four product screens, one test each: the product page, the product summary for an EAN,
 * the scan history and the product stack. Every test opens its screen alone through AppStart.open,
 * which starts the app fresh against the stub server with onboarding done and a location. Each
 * test then asserts on the loaded views and on what the screen writes to the shopping list or to
 * the scan history database. The helpers build an ActivityLauncher from the app's own components,
 * fetch the application component and read a TextView's text.
 */
package com.brivitro.android.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.android.R;
import com.brivitro.android.dagger.ComponentProvider;
import com.brivitro.android.dagger.components.ApplicationComponent;
import com.brivitro.android.entity.cim.ScanHistoryItem;
import com.brivitro.android.product_stack.ProductStackActivity;
import com.brivitro.android.product_summary.ProductSummaryActivity;
import com.brivitro.android.scan.ScanHistoryActivity;
import com.brivitro.android.start.AppStart;
import com.brivitro.android.start.DeviceGeocoderShadow;
import com.brivitro.android.start.DeviceSettingsShadow;
import com.brivitro.android.startup.ActivityLauncher;
import com.brivitro.android.storage.DatabaseHelper;
import com.brivitro.android.storage.ScanHistory;
import com.yuyakaido.android.cardstackview.CardStackView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * The product screens' jobs, each from its screen started with the intent ActivityLauncher (or, for the
 * product stack, the bottom navigation) builds, against the replacement server (product 3001 of
 * company 101 with EAN 3800001000019, near Sofia).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceSettingsShadow.class, DeviceGeocoderShadow.class})
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ProductJobsTest {
    private static final String EAN = "3800001000019";
    // This is a field initializer, and JUnit makes a new instance per test, so each test gets its
    // own start and its own Application.
    private final AppStart start = new AppStart().onboarded().location(42.6977, 23.3219);

    @Test
    public void aProductPageShowsTheOfferItsStoreAndRelatedOffersAndBookmarksAndSharesIt() {
        // open starts only this screen, with maxScreens set to 1, and fails unless it is
        // ProductActivity created without error.
        Activity activity = open(launcher(start.application()).productActivity(3001, 101L).getIntent(), ProductActivity.class);
        assertEquals("Кисело мляко 3,6% 400 г", text(activity, R.id.offer_title));
        assertTrue(text(activity, R.id.store_title).startsWith("Фреш Маркет"));
        assertTrue(((RecyclerView) activity.findViewById(R.id.related_offers)).getAdapter().getItemCount() > 0);

        shadowOf(activity).clickMenuItem(R.id.action_shopping_list);
        start.settle(1000);
        // get(0) relies on the bookmark list being empty before the click, which the fresh start
        // per test provides.
        assertEquals(3001, component(start.application()).getShoppingListManager().getBookmarks().blockingFirst().get(0).id);

        shadowOf(activity).clickMenuItem(R.id.action_share);
        // The share action starts a chooser, and the actual share intent travels in the chooser's
        // EXTRA_INTENT extra.
        Intent share = shadowOf(start.application).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Кисело мляко"));
    }

    @Test
    public void theProductSummaryOfAnEanShowsPricesAndInfosAndJoinsTheScanHistory() {
        Activity activity = open(launcher(start.application()).productSummaryActivity(EAN, "EAN", "BG").getIntent(), ProductSummaryActivity.class);
        assertEquals("Кисело мляко 3,6% 400 г", text(activity, R.id.product_title));
        // Without a location the prices tab asks for one; given, it shows the offers near it.
        activity.findViewById(R.id.give_location_permission).performClick();
        // Two seconds lets the prices tab load the nearby offers before the slider is checked.
        start.settle(2000);
        assertTrue(((RecyclerView) activity.findViewById(R.id.single_offers_slider)).isShown());
        // The summary's EAN must head the first ten history entries, which shows that opening the
        // screen recorded the scan.
        assertEquals(EAN, ScanHistory.fetch(new DatabaseHelper(activity), 0, 10).get(0).pi);
    }

    @Test
    public void theScanHistoryListsTheScansOpensOneAndDeletesIt() {
        // Seeds exactly one history entry before the screen opens, and the count of 1 below
        // depends on it.
        ScanHistory.insertOrUpdate(new DatabaseHelper(start.application()), ScanHistoryItem.createProduct(EAN, "EAN", "BG", "Кисело мляко"));
        Activity activity = open(launcher(start.application()).scanHistoryActivity().getIntent(), ScanHistoryActivity.class);
        RecyclerView list = activity.findViewById(R.id.scan_history_list);
        assertEquals(1, list.getAdapter().getItemCount());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // settle hands back the intent the row click started without creating that screen, so the
        // history list stays the one under test.
        Intent summary = start.settle(500);
        assertEquals(ProductSummaryActivity.class.getName(), summary.getComponent().getClassName());
        assertEquals(EAN, summary.getStringExtra(ProductSummaryActivity.ARG_PI));

        start.settle(700);
        // The row is looked up again after the wait, and its delete button must remove the entry
        // both from the list and from the database.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.scan_history_item_delete).performClick();
        start.settle(500);
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(ScanHistory.fetch(new DatabaseHelper(activity), 0, 10).isEmpty());
    }

    @Test
    public void theProductStackShowsTodaysCardsAndASwipeTakesOneOff() {
        // No launcher method is used here; a plain explicit intent names the stack screen.
        Activity activity = open(new Intent(start.application(), ProductStackActivity.class), ProductStackActivity.class);
        CardStackView cards = activity.findViewById(R.id.card_stack_view);
        int count = cards.getAdapter().getItemCount();
        assertTrue(count > 0);

        // A swipe of the top card must shrink the adapter by exactly one once the wait is over.
        cards.swipe();
        start.settle(1000);
        assertEquals(count - 1, cards.getAdapter().getItemCount());
    }

    private Activity open(Intent intent, Class<? extends Activity> screen) {
        return start.open(intent, screen.getName());
    }

    private static ActivityLauncher launcher(Application app) {
        // The two null arguments match OfferCollectionJobsTest, and the other five come from the
        // running app's components.
        return new ActivityLauncher(app, null, null, component(app).getAppSettings(), component(app).getTracker(),
                ComponentProvider.getInstance(app).getCimBackendComponent().getRuntimeToggles(), component(app).getToggles());
    }

    private static ApplicationComponent component(Application app) {
        return ComponentProvider.getInstance(app).getApplicationComponent();
    }

    private static String text(Activity activity, int id) {
        // String.valueOf turns a null text into the string null instead of throwing.
        return String.valueOf(((TextView) activity.findViewById(id)).getText());
    }
}
