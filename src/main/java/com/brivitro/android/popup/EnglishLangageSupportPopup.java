/*
 * Full-screen popup offered while the "SHOULD_SHOW_LANGUAGE_POPUP" setting is true. Any of its
 * three clickable views closes it and clears that setting, so isEnabled returns false afterwards.
 * show rebuilds the PopupWindow each time, dismissing an earlier one, and fills in the message
 * text only when the English support toggle is on. handleClose is the single close path: it clears
 * the flag, dismisses the window and notifies the listener given to setOnCloseListener.
 */
package com.brivitro.android.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brivitro.android.R;
import com.brivitro.android.feature.Toggles;
import com.brivitro.android.misc.Debounce;
import com.brivitro.android.misc.Preconditions;
import com.brivitro.android.misc.Settings;

import timber.log.Timber;

public class EnglishLangageSupportPopup implements Popup {

    private final Settings settings;
    private final Toggles toggles;
    private PopupWindow popupWindow;
    private OnCloseListener closeListener;

    public EnglishLangageSupportPopup(Settings settings, Toggles toggles) {
        this.settings = Preconditions.checkNotNull(settings);
        this.toggles = toggles;
    }

    @Override
    public boolean show(LayoutInflater inflater) {
        Context context = inflater.getContext();
        // Returns false before inflating anything, so a disabled popup creates no window.
        if (!isEnabled()) {
            return false;
        }

        View popupView = inflater.inflate(R.layout.popup_english_language_support, null, false);

        // Dismisses a window left from an earlier show, so this object keeps at most one of its
        // windows on screen.
        if (null != popupWindow) {
            popupWindow.dismiss();
        }

        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setAnimationStyle(R.style.AnimationPopup);

        // The background tap, the OK button and the later button all run handleClose, so every
        // dismissal path also disables the popup.
        popupView.findViewById(R.id.popup_els_background).setOnClickListener(Debounce.debounce(view -> handleClose()));
        TextView okButton = (TextView) popupView.findViewById(R.id.popup_els_ok);
        okButton.setOnClickListener(Debounce.debounce(view -> handleClose()));
        popupView.findViewById(R.id.popup_els_btn_later).setOnClickListener(Debounce.debounce(view -> handleClose()));
        // Without the toggle, the layout's own message and OK button text are kept.
        if (toggles.hasEnglishSupport()) {
            TextView textMessage = popupView.findViewById(R.id.english_language_support_text);
            textMessage.setText(context.getString(R.string.app_name) + " " + context.getString(R.string.language_popup_text));
            okButton.setText(R.string.button_ok);
        }

        // If showAtLocation throws, the failure is only logged and show still returns true, so a
        // caller records the popup as shown.
        try {
            popupWindow.showAtLocation(popupView, 0, 0, 0);
        } catch (Exception e) {
            Timber.w(e, "Failed to show popup");
        }

        return true;
    }

    @Override
    public void close(Context context) {
        Preconditions.checkNotNull(context);
        // If no window was ever created there is nothing to close and the setting stays unchanged;
        // otherwise a close from the host also disables the popup and fires the close listener.
        if (popupWindow == null) {
            return;
        }
        handleClose();
    }

    @Override
    public boolean isEnabled() {
        return settings.getBoolean("SHOULD_SHOW_LANGUAGE_POPUP");
    }

    @Override
    public void onAppUpgrade() {
    }

    @Override
    public void setOnCloseListener(OnCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    @Override
    public int compareTo(Popup o) {
        // Orders by priority ascending, so Collections.max in the controller picks the highest
        // priority.
        return Integer.compare(getPriority(), o.getPriority());
    }

    private void handleClose() {
        disable();
        if (null != popupWindow) {
            popupWindow.dismiss();
        }
        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    private void disable() {
        settings.setBoolean("SHOULD_SHOW_LANGUAGE_POPUP", false);
    }

    @Override
    public int getIntervalDays() {
        // With an interval of 0, the controller's check epochDays >= lastDay + 0 passes for any
        // stored day that is not later than today.
        return 0;
    }

    @Override
    public String getPrefName() {
        // Key under which the controller stores the epoch day this popup was last shown.
        return "de.marktjagd.android.Settings.POPUP_DAY_RATING_REMINDER";
    }

    @Override
    public int getPriority() {
        return 3;
    }
}
