/*
 * Downloads settings from the backend once and applies them to runtime toggles and local settings.
 * The first call to fetch builds one cached request and blocks the caller until it finishes or
 * five seconds pass. Later callers wait on the same cached Completable. Download and parse errors
 * are logged and swallowed, and both mark the fetch as done, so it is not tried again.
 */
package com.brivitro.android.misc;

import android.annotation.SuppressLint;

import com.bluelinelabs.logansquare.LoganSquare;
import com.brivitro.android.dagger.components.CimBackendScope;
import com.brivitro.android.feature.RuntimeToggles;
import com.brivitro.android.rest.CimService;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import timber.log.Timber;

@CimBackendScope
public class RemoteSettings {
    private final Settings settings;
    private final CimService cimService;
    private final RuntimeToggles runtimeToggles;
    /**
     * Cached pipeline shared by fetch calls while it is in flight; cleared when download or
     * parsing fails.
     */
    private Completable fetchRequest;
    /**
     * Set on success and on failure; once true, every later fetch returns immediately.
     */
    private boolean fetched = false;

    public RemoteSettings(CimService cimService, Settings settings, RuntimeToggles runtimeToggles) {
        this.cimService = cimService;
        this.settings = settings;
        this.runtimeToggles = runtimeToggles;
    }

    @SuppressLint("CheckResult")
    public void fetch() {
        if (fetched) return;

        if (fetchRequest == null) {
            fetchRequest = cimService.getSettings()
                    .subscribeOn(Schedulers.io())
                    .map(ResponseBody::string)
                    .timeout(2, TimeUnit.SECONDS)
                    .doOnError(throwable -> {
                        fetchRequest = null;
                        fetched = true;
                        Utils.logThrowable(throwable, "Failed to fetch remote settings");
                    })
                    .flatMapCompletable(json -> Completable
                            .fromAction(() -> {
                                // Set before parsing, so a parse failure still counts as done.
                                fetched = true;
                                parseRemoteSettings(json);
                            })
                            .doOnError(throwable -> {
                                fetched = true;
                                fetchRequest = null;
                                Utils.logThrowable(throwable, String.format("Failed to parse remote settings: %s", json));
                            })
                            .onErrorComplete()
                    )
                    .onErrorComplete()
                    .cache();
        }

        // Blocks the caller for at most five seconds, while the request itself times out after
        // two. The boolean that blockingAwait returns on timeout is ignored.
        fetchRequest.blockingAwait(5, TimeUnit.SECONDS);
    }

    private void parseRemoteSettings(String json) throws IOException {
        Timber.v("JSON: %s", json);

        // The remote entity shares the simple name Settings with the local store, hence the fully
        // qualified name.
        com.brivitro.android.entity.cim.Settings remoteSettings = LoganSquare.parse(json, com.brivitro.android.entity.cim.Settings.class);
        runtimeToggles.setFromRemoteSettings(remoteSettings);
        setupNotificationsToggles(remoteSettings);
        settings.setString("NOTIFICATIONS_URL", remoteSettings.NOTIFICATIONS_URL);
        settings.setInt("MISSED_BROCHURES_SUBMISSION_HOUR", remoteSettings.MISSED_BROCHURES_SUBMISSION_HOUR);
    }

    /**
     * The parameter shadows the field: this.settings is the local store and settings holds the
     * remote values.
     */
    private void setupNotificationsToggles(com.brivitro.android.entity.cim.Settings settings) {
        this.settings.setBoolean("de.marktjagd.android.Settings.MESSAGING_FAVORITE_STORES_ENABLED", settings.SUBSCRIBED_TO_STORE_NOTIFICATIONS);
        this.settings.setBoolean("de.marktjagd.android.Settings.MESSAGING_GENERAL_ENABLED", settings.SUBSCRIBED_TO_MANUAL_NOTIFICATIONS);
    }
}
