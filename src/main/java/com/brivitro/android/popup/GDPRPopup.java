/*
 * Shows a full-screen data-protection notice unless it was already accepted, the notice toggle is
 * off, or onboarding is enabled but not yet completed. In those cases it calls onGDPRPopupDone at
 * once, so the listener hears back either way. When shown, the notice text depends on whether a
 * location is known and on the advertising-id toggle. Confirming dismisses the window and then
 * calls onGDPRPopupConfirmed and onGDPRPopupDone, in that order.
 */
package com.brivitro.android.popup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.brivitro.android.R;
import com.brivitro.android.feature.Toggles;
import com.brivitro.android.location.LocationManager;
import com.brivitro.android.misc.Debounce;
import com.brivitro.android.misc.Settings;
import com.brivitro.android.widget.GDPRNoticeView;

public class GDPRPopup {

    private final Settings settings;
    private final Toggles toggles;
    private final LocationManager locationManager;

    private PopupWindow popupWindow;

    public GDPRPopup(Settings settings, Toggles toggles, LocationManager locationManager) {
        this.settings = settings;
        this.toggles = toggles;
        this.locationManager = locationManager;
    }

    /**
     * listener must be non-null because each early exit calls it; popUpActionListener may be null.
     */
    public void show(LayoutInflater inflater, OnGDPRPopupListener listener, PopUpActionListener popUpActionListener) {
        // Conditions when gdpr popup should not be shown.
        if (settings.getBoolean("GDPR_NOTICE_ACCEPTED")) {
            listener.onGDPRPopupDone();
            return;
        }
        if (!toggles.hasGdprNotice()) {
            listener.onGDPRPopupDone();
            return;
        }
        if (toggles.hasOnboarding()) {
            if (!settings.getBoolean("MJ_ONBOARDING_COMPLETED")) {
                listener.onGDPRPopupDone();
                return;
            }
        }

        // Replaces any window left from a previous show.
        if (null != popupWindow) {
            popupWindow.dismiss();
        }

        // Create popup view
        View popupView = inflater.inflate(R.layout.popup_gdpr, null, false);

        // Create popups window
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setAnimationStyle(R.style.AnimationPopup);

        GDPRNoticeView view = popupView.findViewById(R.id.gdpr_notice);
        // No known location selects the new-user text; a known location selects the existing-user
        // text.
        if (!locationManager.hasLocation()) {
            view.showNewUsersText();
        } else {
            view.showExistingUsersText();
        }
        if (toggles.sendAdvertisingId()) {
            view.showAdvertisingIdText();
        }

        // Set OK button listener
        popupView.findViewById(R.id.confirm).setOnClickListener(Debounce.debounce(v -> {
            if (popupWindow != null) popupWindow.dismiss();
            listener.onGDPRPopupConfirmed(view);
            listener.onGDPRPopupDone();
        }));

        // The popup is reported as shown before showAtLocation runs, so the report goes out even
        // if showing then fails.
        if (null != popUpActionListener) {
            popUpActionListener.onPopUpShown(PopUpType.GDPR_POPUP);
        }

        // A failure to show is ignored; on this path onGDPRPopupDone is called only from the
        // confirm button.
        try {
            popupWindow.showAtLocation(popupView, 0, 0, 0);
        } catch (Exception ignore) {}
    }

    public interface OnGDPRPopupListener {
        void onGDPRPopupDone();

        void onGDPRPopupConfirmed(GDPRNoticeView view);
    }

    /**
     * Dismisses the window without calling either listener method.
     */
    public void dismiss() {
        if (null != popupWindow) {
            popupWindow.dismiss();
        }
    }
}
