/*
 * Builds a debug settings screen: the activity hosts one preference fragment that, once injected,
 * loads a preference layout and wires each entry to a read-out or an action. Read-outs show stored
 * identifiers, a push token, the backend URL and library versions, and tapping some of them copies
 * the value to the clipboard. Actions open another debug screen, overwrite stored values, open a
 * web debug page built from the current backend URL, flush pending tracking on a background
 * thread, or open the ads debug menu. The fragment registers as a shared-preference listener in
 * onCreatePreferences and again in onResume, and unregisters in onPause and onDestroy; while
 * registered it refreshes the endpoint summary when "server_base" changes and signals the backup
 * service on every change.
 */
package com.brivitro.android.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.backup.BackupManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.preference.EditTextPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

import com.mirinix.cimTracker.CimTrackerEventClient;
import com.mirinix.cimTracker.VersionInfo;
import com.mirinix.geocampaignframework.Geo;
import com.google.android.gms.ads.MobileAds;
import com.brivitro.android.R;
import com.brivitro.android.brochure.MissedBrochures;
import com.brivitro.android.dagger.components.CimBackendScope;
import com.brivitro.android.fcm.FcmManager;
import com.brivitro.android.feature.Toggles;
import com.brivitro.android.misc.AppSettings;
import com.brivitro.android.misc.Settings;
import com.brivitro.android.misc.Toaster;
import com.brivitro.android.misc.Utils;
import com.brivitro.android.preference.ChangeBackendEndpointPreference;
import com.brivitro.android.rest.CimService;
import com.brivitro.android.startup.ActivityLauncher;
import com.brivitro.android.storage.DatabaseHelper;
import com.brivitro.android.tracking.Tracker;

import dagger.android.support.AndroidSupportInjection;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

/**
 * Hosts SettingsFragment in R.id.content and initializes the mobile ads SDK each time the activity
 * is created.
 */
public class DebugActivity extends SimpleActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fragment is added only when the container is empty, so after a configuration change
        // the fragment restored by the fragment manager is reused instead of a second one being
        // stacked on top.
        if (getSupportFragmentManager().findFragmentById(R.id.content) == null) {
            SettingsFragment fragment = new SettingsFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content, fragment)
                    .commit();
        }

        // Runs through Utils.withoutStrictMode, so the SDK start-up is not subject to the
        // strict-mode policy; this happens on every onCreate, recreations included.
        Utils.withoutStrictMode(() -> MobileAds.initialize(DebugActivity.this));
    }

    /**
     * Implements the change listener for the backend-URL summary and backup signalling, and the
     * start-screen callback so nested screens open inside this same fragment.
     */
    public static class SettingsFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener, PreferenceFragmentCompat.OnPreferenceStartScreenCallback {
        @Inject
        AppSettings appSettings;
        @Inject
        CimTrackerEventClient cimTrackerEventClient;
        @Inject
        @CimBackendScope
        CimService cimService;
        @Inject
        Settings settings;
        @Inject
        Toaster toaster;
        @Inject
        DatabaseHelper databaseHelper;
        @Inject
        Toggles toggles;
        @Inject
        Tracker tracker;
        @Inject
        ActivityLauncher activityLauncher;
        @Inject
        MissedBrochures missedBrochures;

        /**
         * Created in onCreatePreferences; onSharedPreferenceChanged calls it, so it must be set
         * before any change event is handled.
         */
        private BackupManager backupManager;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            // Injection comes before super.onCreate because the superclass onCreate calls
            // onCreatePreferences, which reads settings, toaster and the other injected fields.
            AndroidSupportInjection.inject(this);
            super.onCreate(savedInstanceState);
        }

        @Override
        @SuppressLint("CheckResult")
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            backupManager = new BackupManager(getContext());

            // A second registration follows in onResume; both are removed in onPause and
            // onDestroy.
            getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

            setPreferencesFromResource(R.xml.pref_debug, rootKey);

            // None of the findPreference results are null-checked, so every key used below must
            // exist in R.xml.pref_debug or this method throws a NullPointerException.
            Preference debug = findPreference("go_to_gcf_debug_button");
            debug.setOnPreferenceClickListener(preference -> {
                activityLauncher.geoDebugActivity().start();
                // Returning false leaves the click unhandled, so default preference handling still
                // runs after the launch.
                return false;
            });

            Preference geoSdkStatus = findPreference("geo_sdk_status");
            // The summary is the opt-in flag as text, "true" or "false", read once when the screen
            // is built.
            geoSdkStatus.setSummary(String.valueOf(Geo.instance().hasOptedIn()));

            final EditTextPreference geoserver = (EditTextPreference) findPreference("geoserver_definitions_base");
            String geoServer = settings.getString("GEOSERVER_DEFINITIONS_BASE");
            geoserver.setSummary(geoServer);
            geoserver.setText(geoServer);
            // The value is kept in settings, not in the preference's own storage, so the listener
            // writes it there and mirrors it into summary and text by hand.
            geoserver.setOnPreferenceChangeListener(((preference, newValue) -> {
                settings.setString("GEOSERVER_DEFINITIONS_BASE", (String) newValue);
                geoserver.setSummary((String) newValue);
                geoserver.setText((String) newValue);
                // Returning false stops the EditTextPreference from persisting newValue under its
                // own key; settings holds the only copy.
                return false;
            }));

            EditTextPreference uuidEdit = (EditTextPreference) findPreference("edit_uuid_field");
            String uuid = settings.getUserUuid();
            uuidEdit.setSummary(uuid);
            uuidEdit.setText(uuid);
            // The new UUID is stored at once; the dialog only decides whether the app restarts
            // now, and Cancel keeps the new UUID without a restart.
            uuidEdit.setOnPreferenceChangeListener((preference, newValue) -> {
                settings.setUserUuid((String) newValue);
                new AlertDialog.Builder(getActivity())
                        .setMessage("Restart app?")
                        .setPositiveButton("OK", (dialog, which) -> Utils.restartApp(getContext(), settings))
                        .setNegativeButton("Cancel", null)
                        .show();
                return false;
            });

            Preference visitorId = findPreference("visitor_id");
            String visitorIdString = settings.getVisitorId();
            visitorId.setSummary(visitorIdString);
            // visitorIdString is captured when the screen is built, so a tap copies that value
            // even if the stored visitor id changes later.
            visitorId.setOnPreferenceClickListener(preference -> {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("visitorId", visitorIdString);
                clipboard.setPrimaryClip(clip);
                toaster.showShort("VisitorId has been copied to the clipboard!");
                return true;
            });

            Preference userId = findPreference("user_id");
            // String.valueOf turns whatever getUserId returns into text for both the summary and
            // the clipboard.
            String userIdString = String.valueOf(settings.getUserId());
            userId.setSummary(userIdString);
            userId.setOnPreferenceClickListener(preference -> {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("User ID", userIdString);
                clipboard.setPrimaryClip(clip);
                toaster.showShort("User ID has been copied to the clipboard!");
                return true;
            });

            Preference fcmToken = findPreference("fcm_token");
            // The token is read from the "GCM_REGISTRATION_ID" key and, like the ids above,
            // captured once for the copy action.
            String fcmTokenFromSettings = settings.getString("GCM_REGISTRATION_ID");
            fcmToken.setSummary(fcmTokenFromSettings);
            fcmToken.setOnPreferenceClickListener(preference -> {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("fcm token", fcmTokenFromSettings);
                clipboard.setPrimaryClip(clip);
                toaster.showShort("FCM token has been copied to the clipboard!");
                return true;
            });

            Preference appVersion = findPreference("app_version");
            // This summary is a fixed literal, while the debug page below sends
            // appSettings.getAppVersionNumber() as its revision.
            appVersion.setSummary("46.1 (21254)");
            Preference trackingVersion = findPreference("tracking_version");
            trackingVersion.setSummary(VersionInfo.getLibraryVersion());
            Preference pushVersion = findPreference("notifications_version");
            pushVersion.setSummary(FcmManager.getLibraryVersion());
            Preference geoSdkVersion = findPreference("gcf_version");
            geoSdkVersion.setSummary(Geo.version());
            Preference endpointUrl = findPreference("endpoint_url");
            // Initial value only; onSharedPreferenceChanged rewrites this summary when
            // "server_base" changes.
            endpointUrl.setSummary(settings.getString("server_base"));

            Preference barcooDebug = findPreference("barcoo_debug");
            barcooDebug.setOnPreferenceClickListener(preference -> {
                // path("/debug") replaces the base URL's whole path, so a base whose path is /v1
                // becomes /debug; the query parameters are then appended in this order to that
                // base's scheme and host.
                Uri.Builder builder = Uri.parse(settings.getString("server_base")).buildUpon()
                        .path("/debug")
                        .appendQueryParameter("uuid", settings.getUserUuid())
                        .appendQueryParameter("platform", "android")
                        .appendQueryParameter("revision", appSettings.getAppVersionNumber())
                        .appendQueryParameter("locale", Utils.languageTag(settings.getCurrentLocale()))
                        .appendQueryParameter("app_key", "broshura_bg")
                        .appendQueryParameter("build_type", "release")
                        .appendQueryParameter("os", String.valueOf(Build.VERSION.SDK_INT));
                // ACTION_VIEW hands the URI to whichever installed app handles it; if none does,
                // startActivity throws ActivityNotFoundException.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(builder.build());
                startActivity(intent);
                return true;
            });

            Preference flushTracks = findPreference("flush_tracks_now");
            flushTracks.setOnPreferenceClickListener((p) -> {
                // Both flushes run first, in order, on an io thread; the missed-brochure upload
                // starts only after they complete. doOnError shows and logs a failure, and
                // onErrorComplete then turns it into completion, so the bare subscribe() never
                // receives an error.
                Completable.fromAction(() -> {
                    cimTrackerEventClient.submitEventsImmediately();
                    tracker.flushPendingTracks();
                }).andThen(missedBrochures.sendMissedBrochures())
                        .subscribeOn(Schedulers.io())
                        .doOnError(t -> {
                            toaster.informUserOfRequestError(t);
                            Utils.logThrowable(t, "Failed to force flush tracks!");
                        }).onErrorComplete()
                        .subscribe();
                return true;
            });

            // Each direct child of the "dfp_debug" screen opens the ads debug menu with its title
            // passed as the ad unit id, so those titles must be ad unit ids.
            PreferenceScreen adsDebug = (PreferenceScreen) findPreference("dfp_debug");
            for (int i = 0; i < adsDebug.getPreferenceCount(); i++) {
                Preference preference = adsDebug.getPreference(i);
                // The lambda captures this iteration's preference, so each entry passes its own
                // title.
                preference.setOnPreferenceClickListener(_preference -> {
                    MobileAds.openDebugMenu(getContext(), preference.getTitle().toString());
                    return true;
                });
            }
        }

        /**
         * ChangeBackendEndpointPreference gets its own dialog fragment; every other dialog
         * preference falls through to the superclass.
         */
        @Override
        public void onDisplayPreferenceDialog(Preference preference) {

            // Check if this is the custom preference
            if (preference instanceof ChangeBackendEndpointPreference) {
                ChangeBackendEndpointPreference.ChangeBackendEndpointPreferenceFragment changeBackendEndpointPreferenceFragment = ChangeBackendEndpointPreference.ChangeBackendEndpointPreferenceFragment.newInstance(preference);
                // The target fragment lets the dialog report back to this fragment.
                changeBackendEndpointPreferenceFragment.setTargetFragment(this, 0);
                changeBackendEndpointPreferenceFragment.show(getFragmentManager(), "android.support.v7.preference.PreferenceFragment.DIALOG");
            } else {
                // Invoke the superclass to handle built-in preferences like EditTextPreference, ListPreference, etc
                super.onDisplayPreferenceDialog(preference);
            }
        }

        @Override
        public void onResume() {
            super.onResume();

            getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onPause() {
            // Unregistering before super.onPause stops callbacks from arriving while the fragment
            // is paused.
            getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);

            super.onPause();
        }

        @Override
        public void onDestroy() {
            // Also covers the registration made in onCreatePreferences if onPause's removal was
            // not the last one.
            getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);

            super.onDestroy();
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Only the backend URL key refreshes a summary; every key, this one included, reaches
            // dataChanged below.
            if (key.equals("server_base")) {
                // Injection runs again before appSettings is read; each field is reassigned with
                // whatever its provider returns now.
                AndroidSupportInjection.inject(this);
                Preference endpointUrl = findPreference("endpoint_url");
                // appSettings.getBaseUrl() is used as the summary when "server_base" has no stored
                // value.
                endpointUrl.setSummary(sharedPreferences.getString("server_base", appSettings.getBaseUrl()));
            }
            // Tells the backup service that app data changed, for every key, whether related to
            // this screen or not.
            backupManager.dataChanged();
        }

        /**
         * A nested PreferenceScreen replaces the current one inside this fragment, and returning
         * true marks the navigation as handled so no new fragment is pushed.
         */
        @Override
        public boolean onPreferenceStartScreen(PreferenceFragmentCompat preferenceFragmentCompat, PreferenceScreen preferenceScreen) {
            preferenceFragmentCompat.setPreferenceScreen(preferenceScreen);
            return true;
        }

        @Override
        public Fragment getCallbackFragment() {
            return this;
        }
    }
}
