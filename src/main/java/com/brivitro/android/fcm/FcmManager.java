/*
 * Keeps the device's FCM registration token in Settings and posts it to the backend through
 * CimService. A post is skipped when the token equals the stored one, the last post succeeded and
 * no resend is forced. When no token is stored, sending enqueues RegistrationIntentService
 * instead. That service fetches a token and feeds it back through storeFCMToken. The
 * LAST_GCM_REGISTRATION_FAILED flag is the state shared between the post callbacks and later send
 * calls.
 */
package com.brivitro.android.fcm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.mirinix.cimTracker.CimTrackerEventClient;
import com.brivitro.android.dagger.components.CimBackendScope;
import com.brivitro.android.misc.AppSettings;
import com.brivitro.android.misc.Settings;
import com.brivitro.android.misc.Utils;
import com.brivitro.android.rest.CimService;

import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

@CimBackendScope
public class FcmManager {

    private static final String TAG = "FcmManager";
    private final Context context;
    private final Settings settings;
    private final CimTrackerEventClient cimTrackerEventClient;
    private final CimService cimService;
    private final AppSettings appSettings;

    public FcmManager(Context context, Settings settings, CimTrackerEventClient cimTrackerEventClient, CimService cimService, AppSettings appSettings) {
        this.context = context;
        this.settings = settings;
        this.cimTrackerEventClient = cimTrackerEventClient;
        this.cimService = cimService;
        this.appSettings = appSettings;
    }

    /**
     * Stores the FCM registration ID
     *
     * @param registrationId The FCM registration ID for the application
     */
    public void storeFCMToken(String registrationId) {
        // Used only for the log line and for the stored app version below. The cast to int keeps
        // just the low 32 bits.
        long versionCode = settings.getLong("de.marktjagd.android.Settings.VERSION_CODE");
        Timber.d(TAG + ": Saving FCM token on app version " + versionCode);

        // Must run before the new token is saved, because sendFCMToken skips a token that equals
        // the stored one. Saving first would drop every new token unless the last post had failed.
        sendFCMToken(registrationId, false);

        settings.setString("GCM_REGISTRATION_ID", registrationId);
        settings.setInt("GCM_APP_VERSION", (int) versionCode);
        cimTrackerEventClient.trackSystemEvent("APN_REGISTER", "SUCCESS", null);
    }

    public void resendFCMToken() {
        sendFCMToken(getStoredFCMToken(), true);
    }

    public void sendFCMToken() {
        sendFCMToken(getStoredFCMToken(), false);
    }

    @SuppressLint("CheckResult")
    private void sendFCMToken(final String registrationId, boolean force) {
        // No token known yet: schedule fetching one.
        if (TextUtils.isEmpty(registrationId)) {
            // The queued service fetches a token and returns through storeFCMToken, so this path
            // ends without posting anything.
            RegistrationIntentService.enqueue(context);
            return;
        }

        boolean lastError = settings.getBoolean("LAST_GCM_REGISTRATION_FAILED");
        // A failed last post or force=true bypasses the equality check, so the same token is
        // posted again.
        if (registrationId.equals(getStoredFCMToken()) && !lastError && !force) return;

        appSettings.setDefaultCookiesForCurrentHost();

        // The post runs on the io scheduler and only its outcome is recorded in the flag. A
        // failure therefore makes the next sendFCMToken repost the same token.
        cimService.postSaveToken(registrationId).subscribeOn(Schedulers.io())
                .subscribe(() -> settings.setBoolean("LAST_GCM_REGISTRATION_FAILED", false), throwable -> {
                    Utils.logThrowable(throwable, "Failed to save FCM token to server");
                    settings.setBoolean("LAST_GCM_REGISTRATION_FAILED", true);
                });
    }

    /**
     * Get the stored FCM Token and return it
     *
     * @return The present FCM token
     */
    private String getStoredFCMToken() {
        return settings.getString("GCM_REGISTRATION_ID");
    }

    public static String getLibraryVersion() {
        return "46.1-21254-20221205085304";
    }


}
