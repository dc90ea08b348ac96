package com.brivitro.android.popup;

import android.content.Context;
import android.view.LayoutInflater;

import com.brivitro.android.feature.RuntimeToggles;
import com.brivitro.android.feature.Toggles;
import com.brivitro.android.misc.Settings;
import com.brivitro.android.tracking.Tracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.threeten.bp.LocalDate;

/**
 * An instance of this class controls a set of popups and its displaying in the calling activity.
 */
public final class PopupControl {

    private final Context context;
    private final Settings settings;
    private final Toggles toggles;
    private final List<Popup> popups;
    /**
     * Fixed at construction; an instance kept past midnight keeps using the earlier day.
     */
    private final long epochDays;

    private OnCloseListener mOnCloseListener;

    private Popup shownPopup;

    /**
     * Creates all required popup objects.
     */
    public PopupControl(
            Context context,
            Settings settings,
            Tracker tracker,
            RuntimeToggles runtimeToggles,
            Toggles toggles
    ) {
        this.context = context;
        this.settings = settings;
        this.toggles = toggles;

        epochDays = LocalDate.now().toEpochDay();

        popups = new ArrayList<>(3);
        popups.add(new RatingReminderPopup(settings, tracker, runtimeToggles, toggles));

        // The language popup is only added while its flag is set; disabled ones are also pruned
        // later.
        if (settings.getBoolean("SHOULD_SHOW_LANGUAGE_POPUP")) {
            popups.add(new EnglishLangageSupportPopup(settings, toggles));
        }
    }

    public void onAppUpgradeAndInstall() {
        for (Popup popup : popups) {
            if (popup != null) {
                // Zero means no day stored yet, so today is written, delaying each popup by its
                // interval from first install.
                if (getDayOfLastPopup(popup) == 0) {
                    updateDayOfLastPopup(popup);
                }
                popup.onAppUpgrade();
            }
        }
    }

    public void onAppUpgrade() {
        toggles.hasEnglishSupport();
    }

    /**
     * Shows the available popup if the interval since last popup is elapsed.
     * Updates the day of this time popup is shown if {@link Popup#show(LayoutInflater)} returns true.
     *
     * @param inflater of the calling activity.
     * @return true if a popup is shown.
     */
    public boolean showPopup(LayoutInflater inflater) {
        // Also prunes the list, so popups found ineligible are removed for this instance's
        // lifetime.
        Popup popup = getEligiblePopup();
        if (popup != null) {
            popup.setOnCloseListener(() -> {
                if (mOnCloseListener != null) {
                    mOnCloseListener.onClose();
                }
            });
            // The day is saved only on a true return, so a disabled popup is not counted as shown.
            if (popup.show(inflater)) {
                updateDayOfLastPopup(popup);
                shownPopup = popup;
                return true;
            }
        }
        return false;
    }

    /**
     * Tells the showing popup to close.
     */
    public void closePopup() {
        // Closes the popup remembered by the last successful showPopup call.
        Popup popup = shownPopup;
        if (popup != null) {
            popup.close(context);
            shownPopup = null;
        }
    }

    /**
     * Sets OnCloseListener bypassing to the showed popup
     */
    public void setOnCloseListener(OnCloseListener onCloseListener) {
        this.mOnCloseListener = onCloseListener;
    }

    /**
     * Returns the the popup that is available right now.
     * Removes popups that are not available anymore.
     */
    private Popup getEligiblePopup() {
        Popup popup;
        for (Iterator<Popup> iterator = popups.iterator(); iterator.hasNext();) {
            popup = iterator.next();
            if (popup == null || !popup.isEnabled()) {
                iterator.remove();
                continue;
            }
            int interval = popup.getIntervalDays();
            int dayOfPopup = getDayOfLastPopup(popup);
            // Eligible when at least interval days have passed: last day 19000, interval 7 gives
            // eligible from day 19007.
            if (epochDays >= dayOfPopup + interval) {
                continue;
            }
            iterator.remove();
        }

        // Chooses the highest priority among what remains; null when none are left.
        return popups.isEmpty() ? null : Collections.max(popups);
    }

    /**
     * Returns the epoch day (actually int) saved in app's shared preferences by given key
     *
     * @param popup for getting its prefs key.
     * @return the epoch day of last shown popup
     */
    private int getDayOfLastPopup(Popup popup) {
        // Stored as long but truncated to int; a missing key reads as 0.
        return (int) settings.getSharedPreferences().getLong(popup.getPrefName(), 0);
    }

    /**
     * Updates the epoch day of last popup with given epoch day {@link #epochDays}
     *
     * @param popup for getting its prefs key.
     */
    private void updateDayOfLastPopup(Popup popup) {
        // apply writes asynchronously; the value is the construction day, not the current day.
        settings.getSharedPreferences().edit().putLong(popup.getPrefName(), epochDays).apply();
    }

    public interface OnCloseListener {
        void onClose();
    }
}
