package com.brivitro.android.notifications;

import android.annotation.SuppressLint;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.util.Consumer;

import com.brivitro.android.R;
import com.brivitro.android.dagger.components.ActivityScope;
import com.brivitro.android.misc.Settings;
import com.brivitro.android.misc.Utils;
import com.brivitro.android.startup.ActivityLauncher;
import com.brivitro.android.tracking.Tracker;
import com.brivitro.android.widget.SelectiveTintLayerDrawable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Shows a start-screen reminder when an unread notification exists that is newer than the last
 * dismissal and older than UNREAD_NOTIFICATIONS_TIMEOUT.
 */
@ActivityScope
public class NotificationsReminder {
    /**
     * 72 hours in milliseconds: 72 * 60 * 60 * 1000 = 259,200,000. The L suffix makes the product
     * a long.
     */
    private static final long UNREAD_NOTIFICATIONS_TIMEOUT = 72 * 60 * 60 * 1000L;

    private final Settings settings;
    private final ActivityLauncher activityLauncher;
    private final Tracker tracker;
    /**
     * Views are held weakly so that inflated reminder views can be garbage collected with their
     * screens; stale entries are pruned in forEachView.
     */
    private final List<WeakReference<View>> views = new ArrayList<>();
    /**
     * Ensures the show event is tracked once per instance even if show() runs again.
     */
    private boolean showTracked = false;
    private boolean visible = false;

    @SuppressLint("CheckResult")
    public NotificationsReminder(NotificationsManager manager, Settings settings, ActivityLauncher activityLauncher, Tracker tracker) {
        this.settings = settings;
        this.activityLauncher = activityLauncher;
        this.tracker = tracker;

        // When nothing has been stored yet, getLong is expected to return 0, which gives the
        // epoch, so every notification date counts as after it.
        Date dismissedAt = new Date(settings.getLong("NOTIFICATION_REMINDER_DISMISSED_AT"));
        // Only notifications dated before this cutoff count, so a notification must have been
        // unread for more than 72 hours to trigger the reminder.
        Date minDate = new Date(new Date().getTime() - UNREAD_NOTIFICATIONS_TIMEOUT);

        // The query is asynchronous; views built before it completes start hidden and are made
        // visible through the views list.
        manager.getPopulatedNotifications()
                .any(n -> n.isUnread() && n.getDate().after(dismissedAt) && n.getDate().before(minDate))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(show -> {
                    // Runs on the main thread because of observeOn, which is required for
                    // setVisibility on the views.
                    if (show) show();
                }, e -> Utils.logThrowable(e, "Failed to get unread notifications"));
    }

    public View buildView(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_reminder_view, parent, false);
        View closeButton = view.findViewById(R.id.close);
        ImageView icon = view.findViewById(R.id.icon);

        SelectiveTintLayerDrawable drawable = new SelectiveTintLayerDrawable((LayerDrawable)
                ContextCompat.getDrawable(parent.getContext(), R.drawable.ic_notification_with_indicator_24dp));
        icon.setImageDrawable(drawable);

        view.setOnClickListener(v -> launchNotifications());
        closeButton.setOnClickListener(v -> discard());

        // Views built after show() has already run pick up the current state here instead of
        // starting hidden.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        views.add(new WeakReference<>(view));

        return view;
    }

    private void discard() {
        hide();
        tracker.userAppEvent("startscreen.reminder.discard");
    }

    private void launchNotifications() {
        hide();

        tracker.setNextReferrerElement("startscreen.reminder");
        activityLauncher.notificationsActivity().start();
    }

    private void show() {
        forEachView(view -> view.setVisibility(View.VISIBLE));
        visible = true;

        if (!showTracked) {
            showTracked = true;
            tracker.systemAppEvent("startscreen.reminder.show");
        }
    }

    private void hide() {
        forEachView(view -> view.setVisibility(View.GONE));
        visible = false;

        // Records the dismissal time so that only notifications dated after it can bring the
        // reminder back, including in later instances.
        settings.setLong("NOTIFICATION_REMINDER_DISMISSED_AT", new Date().getTime());
    }

    /**
     * Applies consumer to each live view and removes references whose views have been collected,
     * so the list does not grow indefinitely.
     */
    private void forEachView(Consumer<View> consumer) {
        Iterator<WeakReference<View>> iter = views.iterator();

        while (iter.hasNext()) {
            WeakReference<View> ref = iter.next();
            View view = ref.get();

            if (view != null) {
                consumer.accept(view);
            } else {
                iter.remove();
            }
        }
    }
}
