/*
 * Drives the brochure screens end to end. Each test opens a BrochureActivity through open, which
 * builds the launch intent with an ActivityLauncher made from the app's Dagger components and
 * launches it through AppStart; the test then taps views and lets the app settle. Results are
 * checked on the views, on the fragment filling the content area, in the brochure history
 * database, and in the trackings the server received, read through tracked and trackings. within
 * and tracked poll by settling AppStart in 100 ms steps between checks.
 */
package com.brivitro.android.brochure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.brivitro.android.R;
import com.brivitro.android.activity.BrochureLoadErrorActivity;
import com.brivitro.android.dagger.ComponentProvider;
import com.brivitro.android.dagger.components.ApplicationComponent;
import com.brivitro.android.start.AppStart;
import com.brivitro.android.start.DeviceGeocoderShadow;
import com.brivitro.android.start.DeviceSettingsShadow;
import com.brivitro.android.startup.ActivityLauncher;
import com.brivitro.android.storage.BrochureHistory;
import com.brivitro.android.storage.DatabaseHelper;
import com.brivitro.android.webview.VideoWebViewFragment;
import com.brivitro.android.webview.WebViewFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * The brochure jobs, each from a brochure screen started with the intent ActivityLauncher builds for it,
 * against the replacement server (brochure 1001: four pages of company 101, with clickouts).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceSettingsShadow.class, DeviceGeocoderShadow.class})
@LazyApplication(LazyApplication.LazyLoad.ON)
public class BrochureJobsTest {
    private static final double SOFIA_LAT = 42.6977;
    private static final double SOFIA_LNG = 23.3219;

    // JUnit creates a new test instance for each method, so every test gets its own AppStart,
    // onboarded and located, with a one-screen limit that tests raise as needed.
    private final AppStart start = new AppStart().onboarded().location(SOFIA_LAT, SOFIA_LNG).maxScreens(1);

    @Test
    public void aBrochureIsReadPageByPageItsPagesTrackedItsClickoutOpenedAndItsVisitRemembered() {
        final BrochureActivity activity = open(1001, null);
        final ViewPager pages = activity.findViewById(R.id.brochure_pager_pages);
        // The pager holds one view per page of the brochure.
        assertEquals(4, pages.getAdapter().getCount());

        pages.setCurrentItem(1);
        start.settle(700);
        // Current item 1 is the second page, and the toolbar subtitle counts from 1.
        assertEquals("Page 2", String.valueOf(((Toolbar) activity.findViewById(R.id.toolbar)).getSubtitle()));

        // the second page's one link opens in the web view, over the pages
        final ViewGroup page = pages.findViewWithTag(1);
        // clickFirst looks only at the page's direct children.
        clickFirst(page, BrochureClickoutButton.class);
        start.settle(1000);
        // The clickout is a child fragment of the brochure fragment, placed in its content
        // container.
        final Fragment clickout = brochureFragment(activity).getChildFragmentManager().findFragmentById(R.id.content);
        assertTrue(String.valueOf(clickout), clickout instanceof WebViewFragment);
        final WebView webView = clickout.requireView().findViewById(R.id.web);
        assertEquals(AppStart.SERVER + "/portal/p/3005", shadowOf(webView).getLastLoadedUrl());
        // The tab bar is hidden while the clickout covers the pages.
        assertEquals(View.GONE, activity.findViewById(R.id.tabbar).getVisibility());

        // Page numbers in the trackings count from 1, so the second page is 2; tracked polls the
        // server for up to 30 rounds.
        assertNotNull(tracked("BROCHUREPAGE_VIEW", 1001, 2));
        assertNotNull(tracked("BROCHUREPAGE_CLICKOUT", 1001, 2));
        // Opening the brochure must record it in the history database.
        assertTrue(BrochureHistory.isVisited(new DatabaseHelper(activity), 1001));

        // back closes the clickout
        activity.onBackPressed();
        start.settle(500);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tabbar).getVisibility());

        // a link the web view does not take goes to another app; a video link opens the video web view
        brochureFragment(activity).showClickout("mailto:info@example.com");
        // A mailto link leaves the app as an intent whose data is the link itself.
        assertEquals("mailto:info@example.com", start.settle(1000).getDataString());
        brochureFragment(activity).showVideoClickout("https://www.youtube.com/watch?v=abc");
        start.settle(1000);
        // A video link puts the video fragment in the content area instead of the plain web view.
        assertTrue(brochureFragment(activity).getChildFragmentManager().findFragmentById(R.id.content) instanceof VideoWebViewFragment);
    }

    @Test
    public void theTabsShowTheOverviewWhereAPageIsChosenTheRelatedBrochuresAndTheStoresOnTheMap() {
        final BrochureActivity activity = open(1001, null);

        activity.findViewById(R.id.tabbar_overview).performClick();
        start.settle(700);
        final RecyclerView overview = activity.findViewById(R.id.brochure_pages);
        // The overview lists all four pages.
        assertEquals(4, overview.getAdapter().getItemCount());
        // Tapping the image at position 2 switches back to the pager at that page index.
        overview.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.image).performClick();
        start.settle(700);
        final ViewPager pages = activity.findViewById(R.id.brochure_pager_pages);
        assertNotNull(pages);
        assertEquals(2, pages.getCurrentItem());

        activity.findViewById(R.id.tabbar_related).performClick();
        start.settle(700);
        final RecyclerView related = activity.findViewById(R.id.related_brochures);
        assertTrue(related.isShown());
        // Related brochures load from the server, so the count is polled for up to 5 s.
        assertTrue(within(5000, () -> related.getAdapter() != null && related.getAdapter().getItemCount() > 0));

        activity.findViewById(R.id.tabbar_storemap).performClick();
        start.settle(700);
        // the nearest of the brochure's stores has its card open
        final TextView company = activity.findViewById(R.id.company_title);
        assertTrue(within(5000, () -> company.isShown() && company.getText().length() > 0));

        // on the related tab the autoplay counts down to the next brochure, then shows it
        activity.findViewById(R.id.tabbar_related).performClick();
        start.settle(700);
        // FragmentManager.findFragment returns the fragment that owns the related list view.
        final RelatedBrochures autoplay = FragmentManager.findFragment(activity.findViewById(R.id.related_brochures));
        autoplay.showAutoplay();
        assertTrue(autoplay.requireView().findViewById(R.id.autoplay_overlay).isShown());
        // After the countdown, a brochure other than 1001 must take its place within 6 s.
        assertTrue(within(6000, () -> brochureFragment(activity).getBrochureId() != 1001));
    }

    @Test
    public void aBrochureTheServerDoesNotKnowLeadsToTheErrorScreenOrToItsCompanysBrochure() {
        // The limit of 2 covers the brochure screen and the error screen; 9999 is a brochure the
        // server does not have.
        AppStart.Screen error = start.maxScreens(2).launch(launcher(start.application()).brochureActivity(9999, null, null, false).getIntent()).last();
        // If only one screen was recorded, the error intent is waited for and launched here.
        if (start.screens.size() < 2) {
            // the error screen came later than the start waits
            final Intent next = start.settle(5000);
            assertNotNull(next);
            error = start.launch(next).last();
        }
        assertEquals(BrochureLoadErrorActivity.class.getName(), error.activity);
        assertNull(String.valueOf(error.error), error.error);
        // The error intent marks the brochure expired and carries its id; the -1 default makes a
        // missing extra fail.
        assertTrue(error.intent.getBooleanExtra("expired", false));
        assertEquals(9999, error.intent.getLongExtra("brochure_id", -1));

        // The recorded screens are cleared before the second launch.
        start.screens.clear();
        // Passing company 101 lets that company's brochure be shown in place of the unknown one.
        final BrochureActivity activity = open(9999, 101L);
        // the company's brochure is shown in place of the unknown one
        assertNotEquals(9999, brochureFragment(activity).getBrochureId());
        assertTrue(((ViewPager) activity.findViewById(R.id.brochure_pager_pages)).getAdapter().getCount() > 0);
    }

    @Test
    public void aBrochureTappedOnTheStartScreenSwipesUpToTheNextBrochure() {
        // the launcher leads on to the start screen once the app has its settings and location
        start.maxScreens(2).launch((Uri) null);
        final Activity startScreen = start.last().instance;
        assertEquals("StartScreenActivity", startScreen.getClass().getSimpleName());
        // The stream's images load from the server, so the wait lasts up to 8 s for a shown one.
        assertTrue(within(8000, () -> shownView(startScreen.getWindow().getDecorView(), R.id.offer_image) != null));

        // the tile around the first brochure image of the stream
        View tile = shownView(startScreen.getWindow().getDecorView(), R.id.offer_image);
        while (!(tile.getParent() instanceof RecyclerView)) tile = (View) tile.getParent();
        tile.performClick();
        Intent next = start.settle(3000);
        // the start screen's survey may have been started before
        while (next != null && !next.hasExtra("next_brochure_model")) next = start.settle(3000);
        assertNotNull(next);
        assertTrue(next.hasExtra("next_brochure_model"));
        // The limit is raised to 3 before the brochure screen is launched.
        final BrochureActivity activity = (BrochureActivity) start.maxScreens(3).launch(next).last().instance;
        assertNotNull(String.valueOf(start.last().error), activity);

        // the server's toggles swipe vertically from brochure to brochure
        assertTrue(within(5000, () -> activity.findViewById(R.id.view_pager) != null
                && ((ViewPager2) activity.findViewById(R.id.view_pager)).getAdapter().getItemCount() > 1));
        final ViewPager2 brochures = activity.findViewById(R.id.view_pager);
        final long first = brochureFragment(activity).getBrochureId();
        // Moving the vertical pager on by one item must change the brochure fragment's id.
        brochures.setCurrentItem(brochures.getCurrentItem() + 1);
        start.settle(1500);
        assertNotEquals(first, brochureFragment(activity).getBrochureId());
    }

    private static View shownView(View view, int id) {
        // Depth-first search returning the first shown view with the id, or null if there is none.
        if (view.getId() == id && view.isShown()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                final View found = shownView(((ViewGroup) view).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    private BrochureActivity open(long brochureId, Long companyId) {
        final Application app = start.application();
        final Intent intent = launcher(app).brochureActivity(brochureId, null, companyId, false).getIntent();
        final AppStart.Screen screen = start.launch(intent).last();
        // The error check comes before the settle, so a failed launch is reported with its own
        // error.
        assertNull(String.valueOf(screen.error), screen.error);
        // Settling 1500 ms gives the brochure time to load before the test inspects it.
        start.settle(1500);
        return (BrochureActivity) screen.instance;
    }

    private static ActivityLauncher launcher(Application app) {
        final ComponentProvider provider = ComponentProvider.getInstance(app);
        final ApplicationComponent component = provider.getApplicationComponent();
        // Passes null for the second and third constructor arguments; the settings, tracker and
        // toggles come from the app's own components.
        return new ActivityLauncher(app, null, null, component.getAppSettings(), component.getTracker(),
                provider.getCimBackendComponent().getRuntimeToggles(), component.getToggles());
    }

    private static BrochureFragment brochureFragment(FragmentActivity activity) {
        // The brochure fragment fills android.R.id.content; any other fragment there fails the
        // cast.
        return (BrochureFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private static void clickFirst(ViewGroup group, Class<? extends View> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (type.isInstance(group.getChildAt(i))) {
                group.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("No " + type.getSimpleName() + " in " + group);
    }

    private boolean within(long ms, java.util.function.BooleanSupplier condition) {
        for (long waited = 0; waited < ms; waited += 100) {
            if (condition.getAsBoolean()) return true;
            start.settle(100);
        }
        // One last check after the time runs out, so a condition met during the final settle still
        // counts.
        return condition.getAsBoolean();
    }

    /**
     * The track as the replacement server received it (GET /trackings lists them, also when another process
     * holds the server).
     */
    private JsonObject tracked(String type, long brochureId, int page) {
        for (int i = 0; i < 30; i++) {
            for (JsonElement track : trackings()) {
                final String text = track.toString();
                // Matching is done on the JSON text: the type as a quoted string, the brochure id
                // anywhere in it, and the page as the brochurePage field.
                if (text.contains("\"" + type + "\"") && text.contains(String.valueOf(brochureId)) && text.contains("\"brochurePage\":" + page)) {
                    return track.getAsJsonObject();
                }
            }
            // Settles 100 ms between fetches so the app can send pending trackings.
            start.settle(100);
        }
        return null;
    }

    private static JsonArray trackings() {
        try (java.io.InputStream in = new java.net.URL(AppStart.SERVER + "/trackings").openStream()) {
            final JsonElement body = JsonParser.parseReader(new java.io.InputStreamReader(in, java.nio.charset.StandardCharsets.UTF_8));
            // A body that is not a JSON array is treated as no trackings.
            return body.isJsonArray() ? body.getAsJsonArray() : new JsonArray();
        } catch (java.io.IOException e) {
            // A failed request fails the test instead of reading as no trackings.
            throw new AssertionError(e);
        }
    }
}
