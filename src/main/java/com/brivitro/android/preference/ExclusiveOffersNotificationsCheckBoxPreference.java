/*
 * Checkbox for exclusive-offer notifications, persisted under MESSAGING_GENERAL_ENABLED with its
 * default taken from Settings.DEFAULTS, that mirrors each toggle to the backend. onClick lets
 * CheckBoxPreference flip and store the new state first, tracks it, then sends it with the user
 * UUID through CimService. When the request fails or gets a non-successful response, the callback
 * flips the box back and shows a network-failure toast. Dependencies come from the backend
 * component in the constructor.
 */
package com.brivitro.android.preference;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.preference.CheckBoxPreference;

import com.brivitro.android.R;
import com.brivitro.android.dagger.ComponentProvider;
import com.brivitro.android.dagger.components.CimBackendScope;
import com.brivitro.android.misc.Settings;
import com.brivitro.android.misc.Toaster;
import com.brivitro.android.rest.CimService;
import com.brivitro.android.tracking.Tracker;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ExclusiveOffersNotificationsCheckBoxPreference extends CheckBoxPreference {

    private static final String MESSAGING_GENERAL_ENABLED = "de.marktjagd.android.Settings.MESSAGING_GENERAL_ENABLED";

    @Inject
    Toaster toaster;
    @Inject
    String userUuid;
    @Inject
    Tracker tracker;

    @Inject
    @CimBackendScope
    CimService service;
    /**
     * True from enqueueing a request until either callback for it has run.
     */
    private boolean isSynchronizingWithApi = false;

    public ExclusiveOffersNotificationsCheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        ComponentProvider.getInstance(context).getCimBackendComponent().inject(this);

        setKey(MESSAGING_GENERAL_ENABLED);
        setDefaultValue(Settings.DEFAULTS.get(MESSAGING_GENERAL_ENABLED));
    }

    @Override
    protected void onClick() {
        // super.onClick toggles the box first, so isChecked below already gives the new state.
        super.onClick();

        boolean state = isChecked();

        // A pending settings-screen referrer, when present, becomes the referrer element of the
        // event tracked next.
        if (!TextUtils.isEmpty(tracker.getNextSettingScreenViewReferrer())) {
            tracker.setNextReferrerElement(tracker.getNextSettingScreenViewReferrer());
        }
        tracker.userAppEvent("settings.pushexclusiveoffers.toggle", "state", state ? "checked" : "unchecked");


        // The call is asynchronous; the checkbox shows the new state until the callback reports
        // the outcome.
        service
                .enableExclusiveNotifications(state, userUuid)
                .enqueue(new OnPreferenceChangeCallback());

        isSynchronizingWithApi = true;
    }

    private void resetAndNotifyUser() {
        // Inverting the current value undoes the click, e.g. a box checked by the tap becomes
        // unchecked again, and setChecked stores that value too.
        setChecked(!isChecked());

        toaster.showLong(R.string.notification_network_failure);
    }

    private class OnPreferenceChangeCallback implements Callback<Void> {

        @Override
        public void onResponse(@NonNull Call<Void> call,
                               @NonNull Response<Void> response) {
            // Any status outside 200-299 counts as a failure; a successful response leaves the new
            // state in place.
            if (!response.isSuccessful()) {
                resetAndNotifyUser();
            }

            isSynchronizingWithApi = false;
        }

        @Override
        public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
            resetAndNotifyUser();

            isSynchronizingWithApi = false;
        }
    }
}
