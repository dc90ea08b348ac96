/*
 * Presenter behind the favourite-stores notification checkbox. When attached, it hands itself to
 * the view, and each toggle is tracked and sent to the CIM service with the user id. The request
 * runs on an IO thread and reports back on the main thread. On failure, it flips the checkbox back
 * through View.reset and shows a network-failure toast. No state is saved, so detachView returns
 * null.
 */
package com.brivitro.android.presenter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;

import com.brivitro.android.R;
import com.brivitro.android.dagger.components.CimBackendScope;
import com.brivitro.android.misc.Toaster;
import com.brivitro.android.rest.CimService;
import com.brivitro.android.tracking.Tracker;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class FavoriteStoresMessagingPresenter extends Presenter<FavoriteStoresMessagingPresenter.View> {
    private final String userUuid;
    private final Toaster toaster;
    private final Tracker tracker;

    private final CimService service;

    private boolean isSynchronizingWithApi;

    public FavoriteStoresMessagingPresenter(@CimBackendScope CimService service,
                                            Toaster toaster, String userUuid, Tracker tracker) {
        this.userUuid = userUuid;
        this.toaster = toaster;
        this.service = service;
        this.tracker = tracker;
    }

    @Override
    public void attachView(View view) {
        super.attachView(view);
        view.setPresenter(this);
    }

    @Override
    public void parseState(Bundle state) {
        // unused
    }

    @Override
    public Bundle assembleState() {
        return null;
    }

    @SuppressLint("CheckResult")
    public void onPreferenceChanged(boolean preferenceIsChecked) {
        if (isSynchronizingWithApi) {
            return;
        }

        // If a referrer is queued for the next settings screen view, it becomes the referrer of
        // this event before the toggle is logged.
        if (!TextUtils.isEmpty(tracker.getNextSettingScreenViewReferrer())) {
            tracker.setNextReferrerElement(tracker.getNextSettingScreenViewReferrer());
        }
        tracker.userAppEvent("settings.pushfavoritestores.toggle", "state", preferenceIsChecked ? "checked" : "unchecked");

        // The returned subscription is not kept, so detaching the view does not cancel the call;
        // the error path therefore checks hasViewAttached, since getView throws when no view is
        // attached.
        service.enableStoreNotifications(preferenceIsChecked, userUuid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    isSynchronizingWithApi = false;
                }, throwable -> {
                    // revert the checkbox state when the request failed
                    if (hasViewAttached()) {
                        getView().reset();
                    }
                    toaster.showLong(R.string.notification_network_failure);
                    isSynchronizingWithApi = false;
                });
    }

    public interface View {
        void reset();

        void setPresenter(FavoriteStoresMessagingPresenter presenter);
    }
}
