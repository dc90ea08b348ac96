/*
 * Extends the notification-status dialog so that every way of closing it also reports completion
 * to an optional OnPnPopupActionsCompletedCallback. Every discard path (cross, cancel, back or
 * outside tap) also logs a tracking event. It lets the parent bind its listeners, then replaces
 * them through the parent's getters.
 */
package com.brivitro.android.popup;

import android.content.Context;

import com.brivitro.android.tracking.Tracker;

public class PnReminderPopup extends NotificationStatusPopup {

    private final Tracker tracker;
    private final OnPnPopupActionsCompletedCallback onPnPopupActionsCompletedCallback;

    public PnReminderPopup(String title, Context activity, OkCallback callback,
                           OnPnPopupActionsCompletedCallback onPnPopupActionsCompletedCallback,
                           Tracker tracker) {
        // super runs the overridden setData before tracker and the completion callback are
        // assigned; the lambdas read those fields only on a click, by which time the constructor
        // has set them.
        super(title, activity, callback);
        this.tracker = tracker;
        this.onPnPopupActionsCompletedCallback = onPnPopupActionsCompletedCallback;
    }

    @Override
    public void showDialog() {
        super.showDialog();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void setDialog() {
        super.setDialog();
    }

    @Override
    public void setData() {
        // The parent's listeners are bound first and then replaced, since a view holds only one
        // click listener.
        super.setData();

        //override ok button click
        getBtn_ok().setOnClickListener(view -> {
            dismiss();
            getCallback().onOkCall();
            // OK reports completion but is not tracked as a discard.
            popupActionsComplete(onPnPopupActionsCompletedCallback);
        });

        //override cross button click
        getImg_cross().setOnClickListener(view -> {
            dismiss();
            getCallback().onCancelCall();
            popupActionsComplete(onPnPopupActionsCompletedCallback);
            trackPopDiscard();
        });

        //override cancel button click
        getBtn_cancel().setOnClickListener(view -> {
            dismiss();
            getCallback().onCancelCall();
            popupActionsComplete(onPnPopupActionsCompletedCallback);
            trackPopDiscard();
        });

        //handle click outside the window
        getDialog().setOnCancelListener(di -> {
            popupActionsComplete(onPnPopupActionsCompletedCallback);
            trackPopDiscard();

        });
    }

    private void popupActionsComplete (OnPnPopupActionsCompletedCallback callback) {
        // A null callback is allowed and simply skipped.
        if (callback != null) {
            callback.onPnPoppActionsCompleted();
        }
    }

    private void trackPopDiscard() {
        tracker.userAppEvent("startscreen.pushreminderpopup.discard");
    }

    public interface OnPnPopupActionsCompletedCallback {
        void onPnPoppActionsCompleted();
    }
}
