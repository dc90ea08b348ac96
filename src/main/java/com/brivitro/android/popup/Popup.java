package com.brivitro.android.popup;

import android.content.Context;
import android.view.LayoutInflater;

/**
 * Compared by priority so PopupControl can choose the highest with Collections.max.
 */
interface Popup
        extends Comparable<Popup> {

    /**
     * Defines when a popup should be shown.
     * @return number of epoch days.
     */
    int getIntervalDays();

    /**
     * Key used to save shared preference.
     */
    String getPrefName();

    /**
     * View of the popup.
     * Shows view in called activity and returns true after the popup shown otherwise returns false.
     *
     * @param inflater of the calling activity.
     */
    boolean show(LayoutInflater inflater);

    /**
     * Called by host to close the showing Popup.
     *
     * @param context of the host.
     */
    void close(Context context);

    /**
     * Disables popup in case of an upgrade and performs migration steps
     */
    void onAppUpgrade();

    /**
     * Is this popup available?
     *
     * @return true if available.
     */
    boolean isEnabled();

    /**
     * The priority of this popup. Will be used when another popup is
     * available at the same time.
     * Higher priority comes first.
     *
     * @return priority number.
     */
    int getPriority();

    /**
     * Assigns listeners for user actions. Notifies
     * that a popup action is completed.
     *
     * @param closeListener
     */
    void setOnCloseListener(OnCloseListener closeListener);

    /**
     * Implementations compare by getPriority, giving ascending order, so the max is the highest
     * priority.
     */
    @Override
    int compareTo(Popup popup);

    /**
     * Notifies that a popup action is completed.
     */
    interface OnCloseListener {
        void onClose();
    }
}
