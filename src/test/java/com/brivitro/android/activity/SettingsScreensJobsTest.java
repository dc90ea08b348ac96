/*
 * Drives the settings-side screens. Settings and the debug screen must change stored settings and
 * the backend, and the about page and web view must start the right intents. The rating popup and
 * two content providers are also checked, and the location hand-off must finish once a location is
 * found. Most tests launch the app through AppStart in open and reuse it through reopen and next;
 * next fails if no intent was started. Some tests build AppStart themselves when they need a
 * preset setting, only the application, or an activity built directly by Robolectric.
 */
package com.brivitro.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.PersistableBundle;
import android.os.SystemClock;
import android.provider.SearchRecentSuggestions;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.preference.CheckBoxPreference;
import androidx.preference.EditTextPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.android.BuildConfig;
import com.brivitro.android.R;
import com.brivitro.android.dagger.ComponentProvider;
import com.brivitro.android.dagger.components.CimBackendComponent;
import com.brivitro.android.misc.FlavourUtils;
import com.brivitro.android.misc.SearchSuggestionsProvider;
import com.brivitro.android.preference.ContactPreference;
import com.brivitro.android.preference.RateAppPreference;
import com.brivitro.android.preference.ShareAppPreference;
import com.brivitro.android.provider.RememberedProductProvider;
import com.brivitro.android.start.AppStart;
import com.brivitro.android.start.DeviceGeocoderShadow;
import com.brivitro.android.start.DeviceSettingsShadow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

/**
 * The settings screens' jobs: settings, debug screen, about and legal pages, web views, popups, content providers and
 * the location settings hand-off. The app starts as Android starts it (AppStart, replacement
 * server), then each screen is opened with the intent ActivityLauncher builds for it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceSettingsShadow.class, DeviceGeocoderShadow.class})
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SettingsScreensJobsTest {
    // This is the package prefix that both the opened components and the expected class names are
    // built from.
    private static final String APP = "com.brivitro.android.";
    // These are the preference keys of the two push toggles; the same key finds the checkbox on
    // the settings screen.
    private static final String FAVOURITE_PUSHES = "de.marktjagd.android.Settings.MESSAGING_FAVORITE_STORES_ENABLED";
    private static final String EXCLUSIVE_PUSHES = "de.marktjagd.android.Settings.MESSAGING_GENERAL_ENABLED";
    // Set by open or directly by a test, then reused by every later step of that test.
    private AppStart start;

    // Each push toggle must flip after settling, and the daily-limit button tagged low must store
    // low. Ten taps on the toolbar must then start the debug screen.
    @Test
    public void settingsToggleThePushesSetTheDailyLimitAndTenToolbarTapsOpenTheDebugScreen() {
        Activity screen = open("activity.SettingsActivity", null);
        PreferenceFragmentCompat settings = preferences(screen);
        // This build has no language switcher (one language): the category is gone, and a language
        // it does not support is refused.
        assertNull(settings.findPreference(screen.getString(R.string.pref_category_languages_key)));
        // The language setter must throw IllegalArgumentException for a language this build lacks;
        // reaching fail means the language was accepted.
        try {
            ComponentProvider.getInstance(screen).getApplicationComponent().getSettings().setPreferredLanguage("en");
            fail();
        } catch (IllegalArgumentException refused) {
        }

        for (String key : new String[] {FAVOURITE_PUSHES, EXCLUSIVE_PUSHES}) {
            CheckBoxPreference pushes = settings.findPreference(key);
            boolean before = pushes.isChecked();
            pushes.performClick();
            // The toggle's backend call must answer first, because a failing call undoes the flip,
            // as the debug test shows.
            start.settle(1500);
            assertEquals(key, !before, pushes.isChecked());
        }

        // row lays out the preference list to reach the first child of the daily-limit category,
        // whose buttons carry tags.
        View limits = row(settings, settings.findPreference(screen.getString(R.string.pref_category_daily_limit_key)), 0);
        limits.findViewWithTag("low").performClick();
        start.settle(1500);
        assertEquals("low", ComponentProvider.getInstance(screen).getApplicationComponent().getSettings().getString("PREFERRED_DAILY_AUTO_PUSH_LIMIT"));

        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        // After exactly ten taps, the intent started must be the debug screen.
        for (int tap = 0; tap < 10; tap++) toolbar.performClick();
        assertEquals(APP + "activity.DebugActivity", next().getComponent().getClassName());
    }

    // Checks the visitor id shown and copied, the user id and geo server stored, and the backend
    // swapped. It then shows that the swapped endpoint makes the settings toggle revert, and that
    // track flushing reports its click handled.
    @Test
    public void debugScreenShowsAndCopiesIdsEditsUuidAndGeoServerAndChangesTheBackend() {
        Activity screen = open("activity.DebugActivity", null);
        PreferenceFragmentCompat debug = (PreferenceFragmentCompat) ((AppCompatActivity) screen).getSupportFragmentManager().findFragmentById(R.id.content);
        com.brivitro.android.misc.Settings appSettings = ComponentProvider.getInstance(screen).getApplicationComponent().getSettings();

        Preference visitor = debug.findPreference("visitor_id");
        assertEquals(appSettings.getVisitorId(), visitor.getSummary());
        // Clicking the visitor id copies it; the first item of the primary clip must equal the
        // stored id.
        visitor.performClick();
        assertEquals(appSettings.getVisitorId(), ((ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());

        EditTextPreference uuid = debug.findPreference("edit_uuid_field");
        // callChangeListener runs the listener directly, without the edit dialog. The listener
        // stores the value and shows a dialog, which is dismissed so a later check doesn't find it
        // as the latest dialog.
        uuid.callChangeListener("00000000-0000-4000-8000-000000000001");
        assertEquals("00000000-0000-4000-8000-000000000001", appSettings.getUserUuid());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        EditTextPreference geo = debug.findPreference("geoserver_definitions_base");
        geo.callChangeListener(AppStart.SERVER + "/geo2/");
        assertEquals(AppStart.SERVER + "/geo2/", appSettings.getString("GEOSERVER_DEFINITIONS_BASE"));

        // A new backend endpoint replaces the CIM component and is listed among the recent ones.
        CimBackendComponent before = ComponentProvider.getInstance(screen).getCimBackendComponent();
        // The endpoint preference shows its dialog as a fragment under the support library's
        // dialog tag; settle lets the fragment transaction run before the lookup.
        debug.findPreference("endpoint_url").performClick();
        start.settle(500);
        DialogFragment dialog = (DialogFragment) debug.getParentFragmentManager().findFragmentByTag("android.support.v7.preference.PreferenceFragment.DIALOG");
        ((EditText) dialog.getDialog().findViewById(R.id.edit_endpoint_url)).setText("http://localhost:9");
        ((androidx.appcompat.app.AlertDialog) dialog.getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        start.settle(500);
        // Confirming must replace the CIM component captured before with a new object and save the
        // endpoint under server_base.
        assertNotSame(before, ComponentProvider.getInstance(screen).getCimBackendComponent());
        assertEquals("http://localhost:9", appSettings.getString("server_base"));
        debug.findPreference("endpoint_url").performClick();
        start.settle(500);
        dialog = (DialogFragment) debug.getParentFragmentManager().findFragmentByTag("android.support.v7.preference.PreferenceFragment.DIALOG");
        // Newest first, then the default endpoint.
        assertEquals(2, ((RecyclerView) dialog.getDialog().findViewById(R.id.change_backend_options)).getAdapter().getItemCount());

        // The next CIM call goes to the new (unreachable) endpoint: the settings' toggle is undone.
        PreferenceFragmentCompat settings = preferences(reopen("activity.SettingsActivity", null));
        CheckBoxPreference favouritePushes = settings.findPreference(FAVOURITE_PUSHES);
        boolean was = favouritePushes.isChecked();
        favouritePushes.performClick();
        // The 3000 ms settle gives the failing call time to end and undo the flip; was holds the
        // state from before the click.
        start.settle(3000);
        assertEquals(was, favouritePushes.isChecked());

        debug = (PreferenceFragmentCompat) ((AppCompatActivity) reopen("activity.DebugActivity", null)).getSupportFragmentManager().findFragmentById(R.id.content);
        // The flush listener is called directly and must return true, that is, report the click as
        // handled.
        assertTrue(debug.findPreference("flush_tracks_now").getOnPreferenceClickListener().onPreferenceClick(debug.findPreference("flush_tracks_now")));
    }

    // The three legal entries start their own screens, and rate, share and contact start view,
    // chooser and mail intents. Each legal screen must then load its page.
    @Test
    public void aboutLeadsToContactRateShareAndTheLegalPagesWhichShowTheirPages() {
        Activity about = open("activity.AboutActivity", null);
        assertEquals(about.getString(R.string.about_app, about.getString(R.string.app_name)), about.getTitle().toString());
        PreferenceFragmentCompat page = preferences(about);

        page.findPreference("imprint").performClick();
        assertEquals(APP + "activity.ImprintActivity", next().getComponent().getClassName());
        page.findPreference("privacy").performClick();
        assertEquals(APP + "activity.PrivacyActivity", next().getComponent().getClassName());
        page.findPreference("terms").performClick();
        assertEquals(APP + "activity.TermsActivity", next().getComponent().getClassName());

        // find searches by class among the screen's top-level preferences only, and fails if none
        // matches.
        find(page, RateAppPreference.class).performClick();
        assertEquals(Intent.ACTION_VIEW, next().getAction());
        find(page, ShareAppPreference.class).performClick();
        assertEquals(Intent.ACTION_CHOOSER, next().getAction());
        find(page, ContactPreference.class).performClick();
        // The mail intent gets a 12000 ms settle, far beyond next's 1500, before its action and
        // subject are checked.
        Intent mail = start.settle(12000);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The subject must be contact_subject filled with the app name and the fixed second
        // argument.
        assertEquals(about.getString(R.string.contact_subject, about.getString(R.string.app_name), "46.1"), mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // Each legal screen is paired with the URL its web view must have loaded; the terms URL
        // comes from FlavourUtils.
        String[][] pages = {{"activity.ImprintActivity", "https://docs.example/legal/en/imprint.html"},
                {"activity.PrivacyActivity", "https://docs.example/legal/en/privacy.html"},
                {"activity.TermsActivity", FlavourUtils.TERMS_URL}};
        for (String[] legal : pages) {
            WebView web = reopen(legal[0], null).findViewById(R.id.web);
            assertEquals(legal[1], shadowOf(web).getLastLoadedUrl());
        }
    }

    @Test
    public void webPagesLoadOfferReloadAndBrowserOnErrorAndRouteAppLinks() {
        String url = AppStart.SERVER + "/portal/p/3001";
        Activity screen = open("webview.WebViewActivity", new Intent().putExtra("url", url).putExtra("title", "Offer"));
        // The web view must load the URL given in the intent's extra.
        WebView web = screen.findViewById(R.id.web);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        WebViewClient client = shadowOf(web).getWebViewClient();
        // The host-lookup failure is raised on the client directly. It must reveal the error view,
        // whose reload button reloads exactly once and whose browser button opens the failed URL.
        client.onReceivedError(web, request(url), new WebResourceError() {
            @Override public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            @Override public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        });
        assertEquals(View.VISIBLE, screen.findViewById(R.id.error).getVisibility());
        screen.findViewById(R.id.reload).performClick();
        assertEquals(1, shadowOf(web).getReloadInvocations());
        screen.findViewById(R.id.launch_browser).performClick();
        Intent browser = next();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(url, browser.getDataString());

        // A portal link goes through the app's URI matcher to its screen; an app-scheme link is handed
        // to Android, which gives it to the app's router (MainActivity).
        assertTrue(client.shouldOverrideUrlLoading(web, request("http://127.0.0.1/search/banani")));
        Intent routed = next();
        assertEquals(APP + "activity.SearchResultActivity", routed.getComponent().getClassName());
        assertEquals("banani", routed.getStringExtra("query"));
        assertTrue(client.shouldOverrideUrlLoading(web, request("cim2://stores")));
        assertEquals(APP + "activity.MainActivity", screen.getPackageManager().resolveActivity(next(), 0).activityInfo.name);

        // An external notification link: the click is handed to the notifications manager (the
        // notification is cancelled) and the link opens in the browser.
        NotificationManager notifications = (NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE);
        // A notification is posted under 4711 so the route activity's cancel becomes visible:
        // afterwards none remains under that id.
        notifications.notify(4711, new Notification());
        PersistableBundle payload = new PersistableBundle();
        payload.putString("title", "Offer");
        payload.putString("url", "https://www.example.org/offer");
        payload.putString("notificationId", "4711");
        // The activity is built directly, not through AppStart. The id goes both into the
        // notificationn_id extra and as a string in the payload, and creating the activity must
        // start the browser intent for the link.
        Robolectric.buildActivity(NotificationBrowserRouteActivty.class, new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.example.org/offer"))
                .putExtra("notificationn_id", 4711).putExtra("notification_payload", payload)).create();
        assertEquals("https://www.example.org/offer", next().getDataString());
        assertNull(shadowOf(notifications).getNotification(4711));
    }

    // The reminder is switched on through a setting before launch. Pressing Later must hide the
    // popup and count one snooze, and reopening the start screen must create no new popup.
    @Test
    public void ratingReminderShowsOnTheStartScreenAndASnoozeWaitsItsInterval() {
        start = new AppStart().onboarded().location(42.6977, 23.3219).maxScreens(2)
                .setting("de.marktjagd.android.Settings.RATING_REMINDER_ENABLED", true).launch((Uri) null);
        Activity startScreen = start.last().instance;
        assertEquals(APP + "activity.startscreen.StartScreenActivity", start.last().activity);
        start.maxScreens(1);
        android.widget.PopupWindow reminder = shadowOf((Application) startScreen.getApplicationContext()).getLatestPopupWindow();
        assertNotNull(reminder);
        assertTrue(reminder.isShowing());
        reminder.getContentView().findViewById(R.id.popup_rr_btn_later).performClick();
        assertFalse(reminder.isShowing());
        com.brivitro.android.misc.Settings settings = ComponentProvider.getInstance(startScreen).getApplicationComponent().getSettings();
        // A single press of Later must leave exactly one snooze counted.
        assertEquals(1, settings.getLong("de.marktjagd.android.Settings.RATING_REMINDER_SNOOZE_COUNT"));

        reopen("activity.startscreen.StartScreenActivity", null);
        // The same popup object still being the latest means the reopened start screen showed
        // none.
        assertEquals(reminder, shadowOf((Application) startScreen.getApplicationContext()).getLatestPopupWindow());
    }

    // Saves a recent query and finds it through the suggestions provider, then runs insert,
    // update, query and delete on the remembered products provider.
    @Test
    public void searchSuggestionsAndRememberedProductsProvidersStoreAndAnswer() {
        // Only the application is started here; both providers are used through its content
        // resolver, without any screen.
        Context app = new AppStart().onboarded().application();
        new SearchRecentSuggestions(app, SearchSuggestionsProvider.AUTHORITY, SearchSuggestionsProvider.MODE).saveRecentQuery("Фреш Маркет", null);
        Cursor suggestions = null;
        // The query is saved on a thread of its own.
        for (int i = 0; i < 20 && (suggestions == null || suggestions.getCount() == 0); i++) {
            if (suggestions != null) suggestions.close();
            SystemClock.sleep(100);
            // The search text goes in as the first selection argument, which is where
            // recent-suggestion providers read it from.
            suggestions = app.getContentResolver().query(Uri.parse("content://" + SearchSuggestionsProvider.AUTHORITY + "/search_suggest_query"),
                    null, null, new String[] {"Фреш"}, null);
        }
        assertTrue(suggestions.moveToFirst());
        assertEquals("Фреш Маркет", suggestions.getString(suggestions.getColumnIndex("suggest_text_1")));
        suggestions.close();

        ContentResolver resolver = app.getContentResolver();
        ContentValues product = new ContentValues();
        product.put(RememberedProductProvider.RememberedProduct.TITLE, "Кисело мляко");
        // Insert, update, query and delete all use the base URI without a selection, so update and
        // delete act on every row; with the one inserted row, each must report 1.
        Uri row = resolver.insert(RememberedProductProvider.CONTENT_URI, product);
        assertNotNull(row);
        product.put(RememberedProductProvider.RememberedProduct.TITLE, "Био кисело мляко");
        assertEquals(1, resolver.update(RememberedProductProvider.CONTENT_URI, product, null, null));
        Cursor products = resolver.query(RememberedProductProvider.CONTENT_URI, null, null, null, null);
        assertTrue(products.moveToFirst());
        assertEquals("Био кисело мляко", products.getString(products.getColumnIndex(RememberedProductProvider.RememberedProduct.TITLE)));
        products.close();
        assertEquals(1, resolver.delete(RememberedProductProvider.CONTENT_URI, null, null));
        products = resolver.query(RememberedProductProvider.CONTENT_URI, null, null, null, null);
        assertEquals(0, products.getCount());
        products.close();
    }

    // The hand-off must open the system location settings. After a simulated return it must find a
    // location and finish.
    @Test
    public void locationSettingsHandOffOpensTheSettingsAndLocatesTheUserOnReturn() {
        start = new AppStart().onboarded().location(42.6977, 23.3219).maxScreens(1);
        // application() starts only the app; the hand-off activity is then built and set up
        // directly.
        start.application();
        ActivityController<LaunchSystemLocationSettingsActivity> handOff = Robolectric.buildActivity(LaunchSystemLocationSettingsActivity.class,
                new Intent().putExtra(LaunchSystemLocationSettingsActivity.ARG_TARGET_ACTIVITY, LaunchSystemLocationSettingsActivity.TargetActivity.LOCATION_SETTINGS)).setup();
        // Setup alone must start the system location settings intent.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, next().getAction());

        // Pausing and resuming acts out the return from the system settings. The loop then gives
        // the activity up to ten half-second settles to finish.
        handOff.pause().resume();
        for (int i = 0; i < 10 && !handOff.get().isFinishing(); i++) start.settle(500);
        assertTrue(handOff.get().isFinishing());
        // locationManager is read from the activity itself to confirm that a location was found.
        assertTrue(handOff.get().locationManager.hasLocation());
    }

    /** Starts the app from its launcher (it locates the user and opens the start screen), then opens the screen. */
    private Activity open(String activity, Intent intent) {
        // Two screens are allowed for the launch, which must end on the start screen; afterwards
        // every step of the test is limited to one.
        start = new AppStart().onboarded().location(42.6977, 23.3219).maxScreens(2).launch((Uri) null);
        assertEquals(APP + "activity.startscreen.StartScreenActivity", start.last().activity);
        start.maxScreens(1);
        return reopen(activity, intent);
    }

    private Activity reopen(String activity, Intent intent) {
        // A null intent becomes an empty one. Either way the component is set to the app's package
        // and class, and that name tells AppStart which screen to expect.
        return start.open((intent == null ? new Intent() : intent).setClassName(BuildConfig.APPLICATION_ID, APP + activity), APP + activity);
    }

    /** What the last action started; waits past the app's click debounce too. */
    private Intent next() {
        // Unlike the list tests' next, a missing intent fails here. The whole intent is returned
        // so callers can check its action and data too.
        Intent next = start.settle(1500);
        start.settle(700);
        assertNotNull(next);
        return next;
    }

    private static PreferenceFragmentCompat preferences(Activity activity) {
        // Preference screens host their fragment in the content container; for any other screen
        // the cast fails.
        Fragment fragment = ((AppCompatActivity) activity).getSupportFragmentManager().findFragmentById(R.id.content);
        return (PreferenceFragmentCompat) fragment;
    }

    /** The bound row of a preference, the child at index of the group. */
    private static View row(PreferenceFragmentCompat fragment, PreferenceGroup group, int index) {
        // The list is laid out 4000 pixels tall so that rows far down the screen get bound too.
        Preference preference = group.getPreference(index);
        RecyclerView list = fragment.getListView();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            // A row matches when the adapter's item at its holder's position is the same
            // preference object; if no laid-out row matches, an AssertionError follows.
            if (((androidx.preference.PreferenceGroupAdapter) list.getAdapter()).getItem(holder.getAdapterPosition()) == preference) return holder.itemView;
        }
        throw new AssertionError("no row for " + preference);
    }

    private static WebResourceRequest request(String url) {
        // This is a minimal main-frame GET request with a gesture and no headers, enough for the
        // client's error and override callbacks.
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return true; }
            @Override public String getMethod() { return "GET"; }
            @Override public java.util.Map<String, String> getRequestHeaders() { return java.util.Collections.emptyMap(); }
        };
    }

    @SuppressWarnings("unchecked")
    private static <T extends Preference> T find(PreferenceFragmentCompat fragment, Class<T> type) {
        // Only direct children of the preference screen are searched, not preferences nested
        // inside categories.
        for (int i = 0; i < fragment.getPreferenceScreen().getPreferenceCount(); i++) {
            Preference preference = fragment.getPreferenceScreen().getPreference(i);
            if (type.isInstance(preference)) return (T) preference;
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
