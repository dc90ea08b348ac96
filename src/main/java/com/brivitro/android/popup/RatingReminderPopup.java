/*
 * Shows a full-screen rating prompt and keeps its on/off flag and a snooze counter in Settings, so
 * that later prompts can be spaced out or stopped. show builds a new PopupWindow from the layout,
 * wires debounced handlers for the background, now, feedback and later views, and tracks a show
 * event. The rate and feedback actions switch the prompt off. The background, later and an
 * external close count as a snooze, which switches it off once the counter has reached
 * MAX_SNOOZES. Each handler dismisses the window and then calls the registered OnCloseListener,
 * while getIntervalDays and onAppUpgrade read the same counter to choose the wait and to re-enable
 * the prompt.
 */
package com.brivitro.android.popup;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brivitro.android.R;
import com.brivitro.android.feature.RuntimeToggles;
import com.brivitro.android.feature.Toggles;
import com.brivitro.android.misc.Debounce;
import com.brivitro.android.misc.Preconditions;
import com.brivitro.android.misc.Settings;
import com.brivitro.android.misc.Utils;
import com.brivitro.android.tracking.Tracker;

import timber.log.Timber;

public class RatingReminderPopup implements Popup {

    /**
     * Snooze count at which a further dismissal disables the prompt instead of counting up:
     * starting from 0, the first two dismissals raise it to 1 and then 2, and the third disables
     * it.
     */
    private static final long MAX_SNOOZES = 2;

    /**
     * Settings keys: the enabled flag gates show, the snooze count drives snoozing and the
     * interval, and the popup key is what getPrefName hands out.
     */
    private static final String RATING_REMINDER_ENABLED = "de.marktjagd.android.Settings.RATING_REMINDER_ENABLED";
    private static final String RATING_REMINDER_SNOOZE_COUNT = "de.marktjagd.android.Settings.RATING_REMINDER_SNOOZE_COUNT";
    private static final String RATING_REMINDER_POPUP = "de.marktjagd.android.Settings.POPUP_DAY_RATING_REMINDER";

    private final Settings settings;
    private final Tracker tracker;
    private final RuntimeToggles runtimeToggles;
    private final Toggles toggles;

    private PopupWindow popupWindow;
    private OnCloseListener closeListener;

    /**
     * settings and tracker are rejected if null; the two toggle objects are stored unchecked, and
     * show reads toggles.
     */
    public RatingReminderPopup(Settings settings, Tracker tracker, RuntimeToggles runtimeToggles, Toggles toggles) {
        this.settings = Preconditions.checkNotNull(settings);
        this.tracker = Preconditions.checkNotNull(tracker);
        this.runtimeToggles = runtimeToggles;
        this.toggles = toggles;
    }

    @Override
    public boolean show(LayoutInflater layoutInflater) {
        Context context = layoutInflater.getContext();

        // A disabled prompt returns false before anything is inflated, so no view or window is
        // created.
        if(!isEnabled()) return false;

        // Inflate
        View edayPopup = layoutInflater.inflate(R.layout.popup_rating_reminder, null, false);

        // A window from an earlier show is dismissed before being replaced, so only one copy stays
        // on screen.
        if(popupWindow != null) {
            popupWindow.dismiss();
        }

        // MATCH_PARENT in both directions makes the popup window cover the whole screen.
        popupWindow = new PopupWindow(edayPopup, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setAnimationStyle(R.style.AnimationPopup);

        // Register click on background for close
        edayPopup.findViewById(R.id.popup_rr_background).setOnClickListener(Debounce.debounce(v -> handleClose()));

        TextView nowTextView = edayPopup.findViewById(R.id.popup_rr_btn_now);
        nowTextView.setOnClickListener(Debounce.debounce(v -> handleClickNow(context)));

        TextView feedbackTextView = edayPopup.findViewById(R.id.popup_rr_btn_feedback);
        feedbackTextView.setOnClickListener(Debounce.debounce(v -> handleClickFeedback(context)));

        edayPopup.findViewById(R.id.popup_rr_btn_later).setOnClickListener(Debounce.debounce(v -> handleClose()));

        // With the alternative wording on, the title is formatted with the app name and both
        // action buttons get the alternative texts; the later button keeps the text from the
        // layout.
        if(toggles.hasRatingReminderWording()) {
            TextView titleTextView = edayPopup.findViewById(R.id.rating_reminder_question);
            titleTextView.setText(context.getResources().getString(R.string.rr_title_new, Utils.appName(context)));
            feedbackTextView.setText(R.string.rr_feedback_new);
            nowTextView.setText(R.string.rr_now_new);
        }

        // If the window cannot be attached, the exception is only logged; the show event below is
        // still tracked and true is still returned.
        try {
            popupWindow.showAtLocation(edayPopup, Gravity.NO_GRAVITY, 0, 0);
        } catch(Exception e) {
            Timber.w(e, "Failed to show popup");
        }

        tracker.systemAppEvent("ratinginterstitial.interstitial.show");

        return true;
    }

    @Override
    public void close(Context context) {
        Preconditions.checkNotNull(context);

        // popupWindow stays set after a dismissal, so once show has built a window, each call here
        // snoozes and tracks a dismiss again.
        if(popupWindow != null) {
            handleClose();
        }
    }

    @Override
    public String getPrefName() {
        return RATING_REMINDER_POPUP;
    }

    @Override
    public int getIntervalDays() {
        // The wait depends on the snooze count: 0 or 1 snoozes give 7 days, 2 or more give 30.
        long snoozes = settings.getLong(RATING_REMINDER_SNOOZE_COUNT);
        if (snoozes <= 1) {
            return 7;
        } else {
            return 30;
        }
    }

    @Override
    public int getPriority() {
        return 2;
    }

    @Override
    public void onAppUpgrade() {
        // An upgrade only acts on a disabled prompt. It is re-enabled when the snooze count is
        // exactly 1, for example after one later tap followed by rate or feedback, which disable
        // without touching the count; counts of 0 or 2 leave it off.
        if (isEnabled()) {
            // Everything in good shape
            return;
        }

        if (settings.getLong(RATING_REMINDER_SNOOZE_COUNT) == 1) {
            settings.setBoolean(RATING_REMINDER_ENABLED, true);
        }
    }

    /**
     *
     * @return true if {@link RatingReminderPopup#show(LayoutInflater)} may show the popup
     */
    @Override
    public boolean isEnabled() {
        return settings.getBoolean(RATING_REMINDER_ENABLED);
    }

    @Override
    public void setOnCloseListener(OnCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * Orders popups by ascending priority via getPriority, so this one, at 2, sorts after lower
     * values.
     */
    @Override
    public int compareTo(Popup popup) {
        return Integer.compare(getPriority(), popup.getPriority());
    }

    private void handleClickNow(Context context) {
        // Disabling before leaving for the rating screen turns the prompt off for good, with no
        // snooze counted.
        disable();
        tracker.userAppEvent("ratinginterstitial.accept.click");
        context.startActivity(Utils.getRateAppIntent(context));

        if (popupWindow != null) {
            popupWindow.dismiss();
        }

        if(closeListener != null) {
            closeListener.onClose();
        }
    }

    private void handleClickFeedback(Context context) {
        disable();
        tracker.userAppEvent("ratinginterstitial.feedback.click");

        // versionName stays null if the package lookup fails, and the subject is then formatted
        // with null.
        String appVersion = null;
        try {
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(),0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:support@app-vendor.example"));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.rr_feedback_subject, Utils.appName(context), appVersion));
        // Without a mail app, the missing activity is only logged; the window is still dismissed
        // and the listener is still called.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Timber.w(e, "No mail app to send feedback");
        }

        if (popupWindow != null) {
            popupWindow.dismiss();
        }

        if(closeListener != null) {
            closeListener.onClose();
        }
    }

    private void handleClose() {
        snoozeRatingReminder();

        tracker.userAppEvent("ratinginterstitial.dismiss.click");

        if (popupWindow != null) {
            popupWindow.dismiss();
        }

        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    private void snoozeRatingReminder() {
        // At or above MAX_SNOOZES the prompt is switched off and the count stays as it is; below
        // it the count goes up by one, e.g. 1 becomes 2.
        long snoozeCount = settings.getLong(RATING_REMINDER_SNOOZE_COUNT);
        if(snoozeCount >= MAX_SNOOZES) {
            disable();
        } else {
            settings.setLong(RATING_REMINDER_SNOOZE_COUNT, snoozeCount + 1);
        }
    }

    private void disable() {
        settings.setBoolean(RATING_REMINDER_ENABLED, false);
    }
}
