/*
 * Turns incoming payloads into Android status-bar notifications, either silently handing their URL
 * to the URI matcher, scheduling them through WorkManager for a later time, or showing them at
 * once. When more than one notification is shown, they are put in one group under a summary
 * notification with the reserved id 0. Each notification's payload is stored as a
 * PersistableBundle in its extras and intents. Click, dismiss and notification-center handlers can
 * therefore recover the payload and keep the summary in step. The shared state is the system's
 * list of active notifications, which is read again on every call rather than cached. Every show,
 * block, click and skip is reported to both Tracker and CimTrackerEventClient.
 */
package com.brivitro.android.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.PersistableBundle;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.mirinix.cimTracker.CimTrackerEventClient;
import com.mirinix.geocampaignframework.GeoAction;
import com.mirinix.geocampaignframework.GeoCondition;
import com.brivitro.android.R;
import com.brivitro.android.activity.MainActivity;
import com.brivitro.android.activity.NotificationBrowserRouteActivty;
import com.brivitro.android.activity.startscreen.StartScreenActivity;
import com.brivitro.android.dagger.components.CimBackendScope;
import com.brivitro.android.misc.Settings;
import com.brivitro.android.tracking.Tracker;
import com.brivitro.android.uri_matching.AppUriMatcher;
import com.brivitro.android.uri_matching.SilentCallbackUriMatcherListenerFactory;
import com.brivitro.android.webview.WebViewFragment;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import timber.log.Timber;

/**
 * Keeps no mutable fields of its own. Grouping decisions come from
 * manager.getActiveNotifications(), which returns the notifications this app currently has posted,
 * including the summary.
 */
@CimBackendScope
public class SystemNotificationsManager {
    /**
     * Channel id used by every builder here. createNotificationChannel must register it before
     * anything is posted on Android O and later.
     */
    private static final String MAIN_CHANNEL = "main";
    private static final String MAIN_GROUP = "main";
    /**
     * Id reserved for the summary notification and used as its PendingIntent request code. onClick
     * and onDismiss send any incoming id equal to 0 down their summary branches.
     */
    private static final int MAIN_GROUP_SUMMARY_NOTIFICATION_ID = 0;

    /**
     * Extras keys written by buildNotification. They let prepareNotificationUpdate and
     * fromNotification rebuild a posted notification and its payload without downloading the
     * images again.
     */
    private static final String EXTRA_PAYLOAD = "com.brivitro.android.payload";
    private static final String EXTRA_LARGE_ICON = "com.brivitro.android.large_icon";
    private static final String EXTRA_BIG_PICTURE = "com.brivitro.android.big_picture";

    /**
     * Intent extra keys shared by the PendingIntents built here and the onClick and onDismiss
     * handlers that read them back; the string values must stay as they are on both sides.
     */
    private static final String ARG_NOTIFICATION_ID = "notificationn_id";
    private static final String ARG_GROUP_ITEM = "notification_group_item";
    private static final String ARG_CHILD_PAYLOADS = "notification_child_payloads";

    /**
     * Public so that activities receiving a notification intent can read the payload bundle that
     * Payload.fromIntent decodes.
     */
    public static final String ARG_PAYLOAD = "notification_payload";

    private final Context context;
    private final NotificationManager manager;
    private final NotificationManagerCompat compatManager;
    private final NotificationsManager bncManager;
    private final OkHttpClient okHttpClient;
    private final WorkManager workManager;
    private final Settings settings;
    private final Tracker tracker;
    private final CimTrackerEventClient cimTrackerEventClient;
    private final AppUriMatcher uriMatcher;
    private final SilentCallbackUriMatcherListenerFactory silentCallbackUriMatcherListenerFactory;

    public SystemNotificationsManager(Context context,
                                      NotificationManagerCompat compatManager,
                                      NotificationManager manager,
                                      NotificationsManager bncManager,
                                      OkHttpClient okHttpClient,
                                      Settings settings,
                                      WorkManager workManager,
                                      Tracker tracker,
                                      CimTrackerEventClient cimTrackerEventClient,
                                      AppUriMatcher uriMatcher,
                                      SilentCallbackUriMatcherListenerFactory silentCallbackUriMatcherListenerFactory) {
        this.context = context;
        this.compatManager = compatManager;
        this.manager = manager;
        this.bncManager = bncManager;
        this.okHttpClient = okHttpClient;
        this.settings = settings;
        this.workManager = workManager;
        this.tracker = tracker;
        this.cimTrackerEventClient = cimTrackerEventClient;
        this.uriMatcher = uriMatcher;
        this.silentCallbackUriMatcherListenerFactory = silentCallbackUriMatcherListenerFactory;
    }

    /**
     * Channels only exist from Android O onward, so older versions return without doing anything.
     * The channel uses default importance with lights and vibration enabled.
     */
    public void createNotificationChannel() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        NotificationChannel channel
                = new NotificationChannel(MAIN_CHANNEL, context.getString(R.string.notification_channel_title), NotificationManager.IMPORTANCE_DEFAULT);
        channel.enableLights(true);
        channel.enableVibration(true);

        manager.createNotificationChannel(channel);
    }

    /**
     * Handles notifications payloads from any source (e.g. FCM, geo)
     */
    public void handlePayload(@Nullable Payload payload) {
        // A null payload comes from the Payload factories when the url or term was empty, and it
        // is dropped here.
        if (payload == null) {
            return;
        }

        // A payload with no text is never shown. Its URL is handed to the URI matcher only when
        // its scheme is one the matcher accepts; otherwise it is ignored.
        if (payload.isSilent()) {
            final Uri uri = Uri.parse(payload.url);

            if (uriMatcher.hasValidScheme(uri)) {
                uriMatcher.parse(
                        uri,
                        silentCallbackUriMatcherListenerFactory.create(context));
            }
        } else if(payload.isDelayed()) {
            // A payload whose showAt lies in the future is stored as work input and run by
            // DelayedNotificationWorker after getDelayFromNow milliseconds, and only once a
            // network connection is available. The payload travels in the string format that
            // fromWorkData decodes.
            final Constraints.Builder constraintsBuilder = new Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED);

            // The content-trigger delay setter exists only from Android N, so it is applied only
            // there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                constraintsBuilder.setTriggerContentMaxDelay(10, TimeUnit.SECONDS);
            }

            workManager.enqueue(new OneTimeWorkRequest.Builder(DelayedNotificationWorker.class)
                    .setInitialDelay(payload.getDelayFromNow(), TimeUnit.MILLISECONDS)
                    .setConstraints(constraintsBuilder.build())
                    .setInputData(payload.toWorkData())
                    .build());
        } else {
            // A payload that is neither silent nor delayed is shown straight away on the calling
            // thread, and any image downloads block that thread.
            notify(payload);
        }
    }

    /**
     * Builds and shows a notification for the given payload after checking if notifications are allowed
     */
    public void notify(Payload payload) {
        // notify is public and can be called directly, for example after a delay, so silent
        // payloads are filtered out here as well.
        if (payload.isSilent()) {
            return;
        }

        if (!settings.isAllowingNotifications()) {
            // The block event is labelled by source: a geo payload reports "geopush" with
            // cimTrackingAdditional2, and any other source reports "apn" with its term.
            cimTrackerEventClient.trackSystemEvent("NOTIF_CLIENTBLOCK",(String)null, payload.source == Payload.SOURCE_GEO ? "geopush" : "apn", payload.source == Payload.SOURCE_GEO ? payload.cimTrackingAdditional2 : payload.term, (String)null);
            trackSystemEvent(payload, "block");
            return;
        }

        // Becomes true when at least one notification is already showing. The new one then joins
        // the group and its intents are marked as group items.
        boolean numerous = false;
        // This snapshot is taken before anything is posted, so it does not yet include the new
        // notification or a summary created just below.
        StatusBarNotification[] existingNotifications = manager.getActiveNotifications();

        if (existingNotifications.length > 0) {
            // The summary is posted or refreshed so that tapping it opens the new payload, with
            // request code 0. Its dismiss intent carries the payloads of the notifications already
            // showing.
            compatManager.notify(
                    MAIN_GROUP_SUMMARY_NOTIFICATION_ID,
                    buildSummaryNotification(
                            buildIntent(payload, false, true),
                            buildSummaryDismissIntent(existingNotifications)));
            numerous = true;

            // With exactly one earlier notification, that notification was posted ungrouped. It is
            // re-posted under its own id, now inside the group, so it sits together with the new
            // one under the summary.
            if (existingNotifications.length == 1) {
                StatusBarNotification statusBarNotification = existingNotifications[0];
                NotificationCompat.Builder builder = prepareNotificationUpdate(statusBarNotification.getNotification());
                builder.setGroup(MAIN_GROUP);
                builder.setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_CHILDREN);
                Bundle extras = builder.getExtras();

                // The original payload, if stored, is used to rebuild the click and dismiss
                // intents with the group-item flag. Without it, the old intents copied by
                // prepareNotificationUpdate are kept.
                Payload firstPayload = Payload.fromPersistableBundle(extras.getParcelable(EXTRA_PAYLOAD));

                if (firstPayload != null) {
                    builder.setContentIntent(buildIntent(firstPayload, true, false));
                    builder.setDeleteIntent(buildDismissIntent(firstPayload, true));
                }

                compatManager.notify(statusBarNotification.getId(), builder.build());
            }
        }

        // The payload's numeric id is also the PendingIntent request code. A later payload with
        // the same id replaces both the notification and its intents.
        Notification notification = buildNotification(
                payload,
                buildIntent(payload, numerous, false),
                buildDismissIntent(payload, numerous),
                numerous);
        compatManager.notify(payload.getNotificationId(), notification);

        cimTrackSystemEvent(payload, "SHOWN");
        trackSystemEvent(payload,"create");
        tracker.notificationView(payload);

        // After the notification is shown and tracked, bncManager is asked to request
        // notifications.
        bncManager.requestNotifications();
    }

    /**
     * @param intent intent (created either by a specific
     * notification's PendingIntent or the
     * summary notification's PendingIntent)
     */
    public void onClick(Intent intent) {
        // An id of -1 means the intent was not built by buildIntent, so there is nothing to cancel
        // or track.
        int notificationId = intent.getIntExtra(ARG_NOTIFICATION_ID, -1);

        if (notificationId == -1) {
            return;
        }

        if (notificationId == MAIN_GROUP_SUMMARY_NOTIFICATION_ID) {
            // Tapping the summary acts on the child with the latest post time. That child is
            // cancelled, and notificationId is reassigned to its id so updateSummaryNotification
            // will not rebuild the summary around it.
            StatusBarNotification target = findLatestNotification(manager.getActiveNotifications());

            if (target != null) {
                Payload payload = Payload.fromNotification(target.getNotification());

                cimTrackUserEvent(payload, "CLICK");
                trackUserEvent(payload,"click", "group");
                compatManager.cancel(notificationId = target.getId());

                if (payload != null) {
                    bncManager.markAsRead(payload.term);
                    bncManager.requestNotifications();
                }
            } else {
                // No child is left, so no id is excluded, and updateSummaryNotification cancels
                // the summary.
                notificationId = -1;
            }
        } else {
            // A direct tap on one notification. The group-item flag only changes the referrer
            // label in tracking, for example "notification.group_item" versus
            // "notification.single".
            boolean isGroupItem = intent.getBooleanExtra(ARG_GROUP_ITEM, false);
            Payload payload = Payload.fromIntent(intent);

            cimTrackUserEvent(payload, "CLICK");
            trackUserEvent(payload,"click", isGroupItem ? "group_item" : "single");
            tracker.notificationOpen(payload);

            // The notification is cancelled explicitly because the tap may arrive through an
            // activity intent rather than through the system's auto-cancel.
            compatManager.cancel(notificationId);

            if (payload != null) {
                bncManager.markAsRead(payload.term);
            }

            bncManager.requestNotifications();
        }

        // Runs for both branches so the summary is removed, kept or re-aimed at the latest
        // remaining child.
        updateSummaryNotification(notificationId);
    }

    /**
     * @param intent broadcast intent (created either by a specific
     * notification's PendingIntent or the
     * summary notification's PendingIntent)
     */
    public void onDismiss(Intent intent) {
        // No -1 guard is used here. The summary case is recognised by id 0, and every other id is
        // treated as a single notification.
        int notificationId = intent.getIntExtra(ARG_NOTIFICATION_ID, -1);

        if (notificationId == MAIN_GROUP_SUMMARY_NOTIFICATION_ID) {
            // The summary's dismiss intent carries the child payload bundles collected by
            // buildSummaryDismissIntent. Each one is tracked as a "skip", and null entries are
            // skipped inside trackUserEvent.
            Parcelable[] parcelables = intent.getParcelableArrayExtra(ARG_CHILD_PAYLOADS);

            for (Parcelable parcelable : parcelables) {
                trackUserEvent(Payload.fromPersistableBundle((PersistableBundle) parcelable),"skip", "group");
            }
        } else {
            // -1 excludes no id, so the summary is only rebuilt or removed according to what is
            // still active.
            updateSummaryNotification(-1);
            boolean isGroupItem = intent.getBooleanExtra(ARG_GROUP_ITEM, false);
            trackUserEvent(Payload.fromIntent(intent),"skip", isGroupItem ? "group_item" : "single");
        }
    }

    /**
     * @param referrerTerm search term used as matching criteria to find the notification object
     *                     from which invoked the click action
     */
    public void onNotificationCenterClick(String referrerTerm) {
        // Only the first active notification whose stored payload term equals referrerTerm is
        // cancelled and tracked. referrerTerm must not be null because equals is called on it.
        StatusBarNotification[] activeNotifications = manager.getActiveNotifications();

        for (StatusBarNotification notification : activeNotifications) {
            Payload payload = Payload.fromNotification(notification.getNotification());

            if (payload != null && referrerTerm.equals(payload.term)) {
                cimTrackUserEvent(payload, "CLICK");
                trackUserEvent(payload,"click", "notificationcenter");

                compatManager.cancel(notification.getId());
                // The cancelled id is passed as disqualified so the summary is not re-aimed at the
                // notification that was just removed.
                updateSummaryNotification(notification.getId());
                break;
            }
        }
    }

    /**
     * External URLs open the browser-route activity. Any other URL builds a back stack of
     * StartScreenActivity and then MainActivity, so pressing back after opening lands on the start
     * screen. The request code is 0 for the summary and the payload id otherwise: with id 42 the
     * code is 42. FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with that code and
     * intent, so the newest extras win.
     */
    private PendingIntent buildIntent(Payload payload, boolean isGroupItem, boolean isSummary) {
        if (payload.isExternal(uriMatcher)) {
            return TaskStackBuilder.create(context).addParentStack(NotificationBrowserRouteActivty.class)
                    .addNextIntent(
                            payload.toIntentExtras(
                                    new Intent(context, NotificationBrowserRouteActivty.class)
                                            .putExtra(ARG_GROUP_ITEM, isGroupItem)))
                    .getPendingIntent(isSummary ? MAIN_GROUP_SUMMARY_NOTIFICATION_ID : payload.getNotificationId(), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE);
        } else {
            return TaskStackBuilder.create(context).addParentStack(StartScreenActivity.class)
                    .addNextIntent(new Intent(context, StartScreenActivity.class))
                    .addNextIntent(
                            payload.toIntentExtras(
                                    new Intent(context, MainActivity.class)
                                            .putExtra(ARG_GROUP_ITEM, isGroupItem)))
                    .getPendingIntent(isSummary ? MAIN_GROUP_SUMMARY_NOTIFICATION_ID : payload.getNotificationId(), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE);
        }
    }

    /**
     * Broadcasts to NotificationDismissedReceiver with the payload, its id and the group-item
     * flag, which are the values onDismiss reads. The request code is the payload id, so each
     * notification gets its own dismiss intent.
     */
    private PendingIntent buildDismissIntent(Payload payload, boolean isGroupItem) {
        return PendingIntent.getBroadcast(
                context,
                payload.getNotificationId(),
                payload.toIntentExtras(
                        new Intent(context, NotificationDismissedReceiver.class)
                                .putExtra(ARG_GROUP_ITEM, isGroupItem)),
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE);
    }

    private Notification buildNotification(Payload payload,
                                           PendingIntent intent,
                                           PendingIntent dismissIntent,
                                           boolean numerous) {
        // The title falls back to the app name because Payload stores empty strings as null.
        String contentTitle = payload.title != null ? payload.title : context.getString(R.string.app_name);
        String ticker = null;
        Bundle extras = new Bundle();

        // setDefaults(-1) is DEFAULT_ALL, which turns on the default sound, vibration and lights.
        // setOnlyAlertOnce stops re-posts under the same id from alerting again.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, MAIN_CHANNEL)
                .setDefaults(-1)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setOnlyAlertOnce(true)
                .setContentTitle(contentTitle)
                .setAutoCancel(true)
                .setColor(ContextCompat.getColor(context, R.color.ci_primary))
                .setSmallIcon(R.drawable.ic_push_notification)
                .setContentIntent(intent)
                .setDeleteIntent(dismissIntent);

        if (payload.text != null) {
            // The ticker is cut to 50 characters plus "...": a 60-character text becomes 53
            // characters, while a 50-character text is kept whole.
            ticker = payload.text.length() > 50 ? payload.text.substring(0, 50) + "..." : payload.text;
            builder.setTicker(ticker);
            // BigTextStyle is chosen only when no big-picture URL is given. If a big-picture URL
            // is present but its download fails, no expanded style is set.
            if (payload.bigPictureUrl == null) builder.setStyle(new NotificationCompat.BigTextStyle().bigText(payload.text));
            builder.setContentText(payload.text);
        }

        if (payload.largeIconUrl != null) {
            // Downloading runs synchronously through downloadImage, and the result is scaled by
            // resizeLargeIcon. A failed download leaves the notification without a large icon.
            Bitmap bitmap = resizeLargeIcon(downloadImage(payload.largeIconUrl));

            if (bitmap != null) {
                builder.setLargeIcon(bitmap);
                // The bitmap is kept in extras so prepareNotificationUpdate can reuse it when
                // regrouping or ungrouping this notification.
                extras.putParcelable(EXTRA_LARGE_ICON, bitmap);
            }
        }

        if (payload.bigPictureUrl != null) {
            Bitmap bitmap = downloadImage(payload.bigPictureUrl);

            if (bitmap != null) {
                NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle()
                        .bigPicture(bitmap)
                        .setBigContentTitle(contentTitle);
                // The truncated ticker doubles as the expanded picture's summary line. It stays
                // null when the payload has no text.
                if (ticker != null) bigPictureStyle.setSummaryText(ticker);
                builder.setStyle(bigPictureStyle);
                extras.putParcelable(EXTRA_BIG_PICTURE, bitmap);
            }
        }

        // Only a notification posted while others are showing joins the group. A lone notification
        // stays ungrouped so it does not sit under a summary by itself.
        if (numerous) {
            builder.setGroup(MAIN_GROUP);
            builder.setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_CHILDREN);
        }

        // The serialized payload is what fromNotification, buildSummaryDismissIntent and
        // prepareNotificationUpdate read back later.
        extras.putParcelable(EXTRA_PAYLOAD, payload.toPersistableBundle());
        builder.addExtras(extras);

        return builder.build();
    }

    /**
     * Rebuilds a builder from a posted notification by copying its extras (payload and cached
     * bitmaps), intents, colour, visibility, ticker and group. Callers then change the group or
     * intents and re-post under the same id. The content text comes from the stored payload, so a
     * notification without one loses its text.
     */
    private NotificationCompat.Builder prepareNotificationUpdate(Notification notification) {
        String channel = NotificationCompat.getChannelId(notification);
        String contentTitle = notification.extras.getString(Notification.EXTRA_TITLE);
        String contentText = null;

        Payload payload = Payload.fromNotification(notification);

        if (payload != null) {
            contentText = payload.text;
        }

        Bitmap largeIcon = notification.extras.getParcelable(EXTRA_LARGE_ICON);
        Bitmap bigPicture = notification.extras.getParcelable(EXTRA_BIG_PICTURE);
        Bundle extras = notification.extras;

        // The original channel id is reused when present, and MAIN_CHANNEL is the fallback.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channel != null ? channel : MAIN_CHANNEL)
                .addExtras(extras)
                .setDefaults(-1)
                .setVisibility(notification.visibility)
                .setOnlyAlertOnce(true)
                .setContentTitle(contentTitle != null ? contentTitle : context.getString(R.string.app_name))
                .setTicker(notification.tickerText)
                .setAutoCancel(true)
                .setColor(notification.color)
                .setSmallIcon(R.drawable.ic_push_notification)
                .setContentIntent(notification.contentIntent)
                .setDeleteIntent(notification.deleteIntent)
                .setGroup(notification.getGroup())
                .setGroupAlertBehavior(NotificationCompat.getGroupAlertBehavior(notification));

        if (contentText != null) {
            builder.setContentText(contentText);
            // Mirrors buildNotification: BigTextStyle applies only when no cached big picture
            // exists, and a big picture below replaces it.
            if (bigPicture == null) builder.setStyle(new NotificationCompat.BigTextStyle().bigText(contentText));
        }

        if (largeIcon != null) {
            builder.setLargeIcon(largeIcon);
        }

        if (bigPicture != null) {
            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle()
                    .bigPicture(bigPicture)
                    .setBigContentTitle(contentTitle);
            if (contentText != null) bigPictureStyle.setSummaryText(contentText);
            builder.setStyle(bigPictureStyle);
        }

        return builder;
    }

    /**
     * Initial capacity is the count minus the summary, with a minimum of 1. Three active
     * notifications give 2, and zero or one give 1. Entries are taken from every non-summary
     * notification and may be null where no payload was stored.
     */
    private PendingIntent buildSummaryDismissIntent(StatusBarNotification[] existingNotifications) {
        ArrayList<Parcelable> payloads = new ArrayList<>(Math.max(existingNotifications.length - 1, 1));

        for (StatusBarNotification notification : existingNotifications) {
            if (notification.getId() != MAIN_GROUP_SUMMARY_NOTIFICATION_ID) {
                Bundle extras = notification.getNotification().extras;
                Parcelable payloadBundle = extras.getParcelable(EXTRA_PAYLOAD);
                payloads.add(payloadBundle);
            }
        }

        // Request code 0 together with FLAG_UPDATE_CURRENT keeps a single summary dismiss intent
        // and replaces its child payload list each time the summary is refreshed.
        return PendingIntent.getBroadcast(
                context,
                MAIN_GROUP_SUMMARY_NOTIFICATION_ID,
                new Intent(context, NotificationDismissedReceiver.class)
                        .putExtra(ARG_NOTIFICATION_ID, MAIN_GROUP_SUMMARY_NOTIFICATION_ID)
                        .putExtra(ARG_CHILD_PAYLOADS, payloads.toArray(new Parcelable[0])),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
    }

    private Notification buildSummaryNotification(PendingIntent intent, PendingIntent dismissIntent) {
        // A new summary is stamped with the current time, while updateSummaryNotification passes
        // the latest child's time instead.
        return buildSummaryNotification(intent, dismissIntent, new Date().getTime());
    }

    /**
     * GROUP_ALERT_CHILDREN makes only the children alert, so refreshing the summary stays silent.
     * setShowWhen(false) hides the timestamp while still setting it.
     */
    private Notification buildSummaryNotification(PendingIntent intent, PendingIntent dismissIntent, long timestamp) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, MAIN_CHANNEL)
                .setOnlyAlertOnce(true)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setColor(ContextCompat.getColor(context, R.color.ci_primary))
                .setGroupSummary(true)
                .setGroup(MAIN_GROUP)
                .setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_CHILDREN)
                .setSmallIcon(R.drawable.ic_push_notification)
                .setContentTitle(context.getString(R.string.summary_notification_title, context.getString(R.string.app_name)))
                .setDeleteIntent(dismissIntent)
                .setContentIntent(intent)
                .setWhen(timestamp)
                .setShowWhen(false);
        return builder.build();
    }

    /**
     * Called after a child is removed. The id passed in is the child just cancelled, or -1 when
     * there is none. The active list may still contain that child, so the id is checked
     * explicitly.
     */
    private void updateSummaryNotification(int disqualifiedNotificationId) {
        StatusBarNotification[] existingNotifications = manager.getActiveNotifications();

        // Two active notifications, typically the summary and one child, mean the group is no
        // longer needed. Each non-summary notification is re-posted with its group cleared, and
        // the summary is cancelled.
        if (existingNotifications.length == 2) {
            for (StatusBarNotification notification : existingNotifications) {
                if (notification.getId() != MAIN_GROUP_SUMMARY_NOTIFICATION_ID) {
                    NotificationCompat.Builder builder = prepareNotificationUpdate(notification.getNotification());
                    builder.setGroup(null);
                    Notification notif = builder.build();
                    compatManager.notify(notification.getId(), notif);
                }
            }
            compatManager.cancel(MAIN_GROUP_SUMMARY_NOTIFICATION_ID);
        } else {
            // Otherwise the summary follows the newest child. It is cancelled when no child
            // remains, when that child has no payload, or when the newest child is the
            // disqualified one; else it is re-posted to open that child and keeps that child's
            // timestamp.
            StatusBarNotification target = findLatestNotification(existingNotifications);

            if (target != null) {
                Payload payload = Payload.fromNotification(target.getNotification());

                if (payload == null || disqualifiedNotificationId == payload.getNotificationId()) {
                    compatManager.cancel(MAIN_GROUP_SUMMARY_NOTIFICATION_ID);
                } else {
                    compatManager.notify(
                            MAIN_GROUP_SUMMARY_NOTIFICATION_ID,
                            buildSummaryNotification(
                                    buildIntent(payload, false, true),
                                    buildSummaryDismissIntent(existingNotifications),
                                    target.getNotification().when));
                }
            } else {
                compatManager.cancel(MAIN_GROUP_SUMMARY_NOTIFICATION_ID);
            }
        }
    }

    /**
     * Returns the non-summary notification with the greatest post time, or null if only the
     * summary or nothing is active. Because the comparison is strictly greater, a tie keeps the
     * earlier entry in the array.
     */
    private StatusBarNotification findLatestNotification(StatusBarNotification[] existingNotifications) {
        StatusBarNotification target = null;

        for (StatusBarNotification notification : existingNotifications) {
            if (notification.getId() != MAIN_GROUP_SUMMARY_NOTIFICATION_ID) {
                if (target == null || notification.getPostTime() > target.getPostTime()) {
                    target = notification;
                }
            }
        }
        return target;
    }

    /**
     * The event name joins the source's tracking feature and the sub-action. A geo payload with
     * "create" gives "geopush.notification.create", and a payload from any other source gives
     * "push.notification.create".
     */
    private void trackSystemEvent(Payload payload, String pushEventSubAction) {
        if(payload == null) return;
        String pushEventAction = payload.getTrackingFeature();
        tracker.systemAppEvent(pushEventAction + "." + pushEventSubAction, "deeplink", payload.url, "term", payload.term);
    }

    /**
     * Adds the UI origin with a "notification." prefix: "group" is sent as "notification.group".
     */
    private void trackUserEvent(Payload payload, String pushEventSubAction, String referrerElement) {
        if(payload == null) return;
        String pushEventAction = payload.getTrackingFeature();
        tracker.systemAppEvent(pushEventAction + "." + pushEventSubAction, "deeplink", payload.url, "term", payload.term, "referrerelement", "notification." + referrerElement);
    }

    private void cimTrackSystemEvent(Payload payload, String pushEventSubAction) {
        if(payload == null) return;
        // Geo payloads report "NOTIF_GEO" and every other source reports "NOTIF_APN". The
        // sub-action, such as "SHOWN" or "CLICK", is passed separately.
        String pushEventAction = payload.source == Payload.SOURCE_GEO ? "NOTIF_GEO" : "NOTIF_APN";
        cimTrackerEventClient.trackSystemEvent(pushEventAction, pushEventSubAction, payload.cimTrackingAdditional1, payload.term, payload.cimTrackingAdditional2);
    }

    private void cimTrackUserEvent(Payload payload, String pushEventSubAction) {
        if(payload == null) return;
        String pushEventAction = payload.source == Payload.SOURCE_GEO ? "NOTIF_GEO" : "NOTIF_APN";
        cimTrackerEventClient.trackUserEvent(pushEventAction, pushEventSubAction, payload.cimTrackingAdditional1, payload.term, payload.cimTrackingAdditional2);
    }

    /**
     * Runs the HTTP call synchronously on the calling thread. It returns null for a non-successful
     * status, a missing body or an IOException, and BitmapFactory may also return null for data it
     * cannot decode.
     */
    @Nullable
    private Bitmap downloadImage(String imageUrl) {
        try {
            Request request = new Request.Builder().url(imageUrl).build();
            Response response = okHttpClient.newCall(request).execute();

            if (response.isSuccessful() && response.body() != null) {
                return BitmapFactory.decodeStream(response.body().byteStream());
            }
        } catch (IOException e) {
            Timber.d(e, "Failed to download image for notification");
        }
        return null;
    }

    @Nullable
    private Bitmap resizeLargeIcon(@Nullable Bitmap largeIcon) {
        if (largeIcon == null) {
            return null;
        }

        // Scales the longest side to 64 dp in pixels while keeping the aspect ratio, so smaller
        // images are enlarged as well. At density 2.0 the target is 128 px: 512x256 gets scale
        // 0.25 and becomes 128x64, and 32x32 becomes 128x128.
        float density = context.getResources().getDisplayMetrics().density;
        float size = 64 * density;
        float scale = size / Math.max(largeIcon.getWidth(), largeIcon.getHeight());

        return Bitmap.createScaledBitmap(
                largeIcon,
                (int) (largeIcon.getWidth() * scale),
                (int) (largeIcon.getHeight() * scale),
                false);
    }

    /**
     * Immutable notification data that is serialized to a PersistableBundle for intents,
     * notification extras and work input. The constructor taking a bundle reads back the same keys
     * that toPersistableBundle writes.
     */
    public static class Payload {

        /**
         * Restricts source to SOURCE_FCM or SOURCE_GEO at compile time. The annotation is not kept
         * at runtime.
         */
        @IntDef({SOURCE_FCM, SOURCE_GEO})
        @Retention(RetentionPolicy.SOURCE)
        public @interface Source {

        }

        public static final int SOURCE_FCM = 0;
        public static final int SOURCE_GEO = 1;

        public final @Source
        int source;
        public final String title;
        public final String text;
        public final String url;
        /**
         * Kept as a string and parsed by getNotificationId each time it is needed. It must hold a
         * decimal int to be shown, cancelled or used as a request code.
         */
        public final String notificationId;
        public final String trigger;
        public final Long bookingId;
        public final Long companyId;
        public final Long geoConditionId;
        public final String term;
        public final String cimTrackingAdditional1;
        public final String cimTrackingAdditional2;
        public final String largeIconUrl;
        public final String bigPictureUrl;
        /**
         * Epoch milliseconds at which to show the notification; 0 or any past time means show it
         * now.
         */
        public final long showAt;

        /**
         * The parameter order lists cimTrackingAdditional2 before cimTrackingAdditional1, so
         * callers must follow the order as declared.
         */
        public Payload(@Source int source, String title,
               String text, String url, String largeIconUrl, String bigPictureUrl, String notificationId, String trigger,
               Long bookingId, Long companyId, Long geoConditionId, String term, String cimTrackingAdditional2, String cimTrackingAdditional1, long showAt) {
            this.source = source;
            this.title = title;
            this.text = text;
            this.url = url;
            this.notificationId = notificationId;
            this.trigger = trigger;
            this.bookingId = bookingId;
            this.companyId = companyId;
            this.geoConditionId = geoConditionId;
            this.term = term;
            this.cimTrackingAdditional1 = cimTrackingAdditional1;
            this.cimTrackingAdditional2 = cimTrackingAdditional2;
            this.largeIconUrl = largeIconUrl;
            this.bigPictureUrl = bigPictureUrl;
            this.showAt = showAt;
        }

        /**
         * Keys missing from the bundle give null for strings and Longs and 0 for source and
         * showAt. A bundle without showAt is therefore treated as immediate, and one without
         * source as SOURCE_FCM.
         */
        public Payload(PersistableBundle bundle) {
            source = bundle.getInt("source");
            title = bundle.getString("title");
            text = bundle.getString("text");
            url = bundle.getString("url");
            largeIconUrl = bundle.getString("largeIconUrl");
            bigPictureUrl = bundle.getString("bigPictureUrl");
            notificationId = bundle.getString("notificationId");
            trigger = bundle.getString("trigger");
            // Read with get and a cast because toPersistableBundle omits null Longs, and a
            // primitive getLong would turn an absent key into 0.
            bookingId = (Long) bundle.get("bookingId");
            companyId = (Long) bundle.get("companyId");
            geoConditionId = (Long) bundle.get("geoConditionId");
            term = bundle.getString("term");
            cimTrackingAdditional1 = bundle.getString("cimTrackingAdditional1");
            cimTrackingAdditional2 = bundle.getString("cimTrackingAdditional2");
            showAt = bundle.getLong("showAt");
        }

        /**
         * Convenience factory method which returns a payload constructed from a FCM
         * RemoteMessage. May be null if the payload doesn't contain an url or term.
         */
        @Nullable
        public static Payload fromFCMPayload(Map<String, String> data) {
            final String title = data.get("title");
            final String text = data.get("teaser");
            final String url = data.get("url");
            final String largeIconUrl = data.get("large_icon_url");
            final String bigPictureUrl = data.get("big_picture_url");
            final String notificationId = data.get("notification_id");
            final String trigger = data.get("trigger");
            // A missing or non-numeric id becomes null through parseLong rather than throwing.
            final Long bookingId = parseLong(data.get("booking_id"));
            final Long companyId = parseLong(data.get("company_id"));
            final String term = data.get("term");
            final String cimTrackingAdditional1 = data.get("additional1");
            final String cimTrackingAdditional2 = data.get("additional2");
            return build(SOURCE_FCM, title, text, url, largeIconUrl, bigPictureUrl, notificationId, trigger, bookingId, companyId, null, term, cimTrackingAdditional2, cimTrackingAdditional1, 0);
        }


        /**
         * Convenience factory method which returns a payload constructed from a triggered Geo
         * campaign rule. May be null if the action doesn't contain an url or term.
         */
        public static Payload fromGeoPayload(GeoCondition condition, GeoAction action) {
            // Geo payloads have no image URLs and always carry the trigger "GEO_DWELL". The action
            // id is used as the term. The first tracking field is the condition and action ids,
            // for example "condition_id:7,action_id:12".
            final String title = action.getTitle();
            final String text = action.getMessage();
            final String url = action.getActionUrl();
            final String notificationId = action.getNotificationId();
            final Long bookingId = action.getBookingId();
            final Long companyId = action.getCompanyId();
            final Long geoConditionId = action.getNumericConditionId();
            final String term = action.getId();
            final String cimTrackingAdditional2 = action.getActionUrl();
            final String cimTrackingAdditional1 = String.format(Locale.ENGLISH, "condition_id:%s,action_id:%s", condition.getIdExtern(), action.getId());
            return build(SOURCE_GEO, title, text, url, null, null, notificationId, "GEO_DWELL", bookingId, companyId, geoConditionId,
                    term, cimTrackingAdditional1, cimTrackingAdditional2, action.getPushDate() != null ? action.getPushDate().getTime() : 0);
        }

        /**
         * Returns null when url or term is null or empty, which handlePayload then ignores. Every
         * other string passes through presence, so an empty string is stored as null.
         */
        private static Payload build(@Source int source, String title,
                              String text, String url, String largeIconUrl, String bigPictureUrl, String notificationId, String trigger,
                              Long bookingId, Long companyId, Long geoConditionId, String term, String cimTrackingAdditional2, String cimTrackingAdditional1, long showAt) {
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(term)) {
                return null;
            }
            return new Payload(source, presence(title), presence(text), url, presence(largeIconUrl), presence(bigPictureUrl), presence(notificationId), presence(trigger), bookingId, companyId,
                    geoConditionId, presence(term), presence(cimTrackingAdditional2), presence(cimTrackingAdditional1), showAt);
        }

        /**
         * Converts an empty string to null so later checks only need to test for null. isSilent
         * uses TextUtils.isEmpty, so it treats both the same.
         */
        private static String presence(String string) {
            return TextUtils.isEmpty(string) ? null : string;
        }

        /**
         * Long.valueOf throws NumberFormatException for both null and non-numeric input, so an
         * absent key and garbage both yield null.
         */
        private static Long parseLong(String string) {
            try {
                return Long.valueOf(string);
            } catch (NumberFormatException e) {
                return null;
            }
        }

        /**
         * Null-safe entry point used by the intent, notification and work-data readers, which all
         * return null when no payload bundle was attached.
         */
        public static Payload fromPersistableBundle(PersistableBundle bundle) {
            if (bundle == null) {
                return null;
            }
            return new Payload(bundle);
        }

        public static Payload fromIntent(Intent intent) {
            PersistableBundle bundle = intent.getParcelableExtra(SystemNotificationsManager.ARG_PAYLOAD);
            return fromPersistableBundle(bundle);
        }

        public static Payload fromNotification(Notification notification) {
            Bundle extras = notification.extras;
            PersistableBundle bundle = extras.getParcelable(EXTRA_PAYLOAD);
            return fromPersistableBundle(bundle);
        }

        /**
         * Reverses toWorkData: the Base64 string is decoded and unmarshalled into a Parcel. The
         * position must be reset to 0 before reading, because unmarshall leaves it at the end of
         * the data. The Parcel is recycled only after the bundle has been read from it.
         */
        public static Payload fromWorkData(Data data) {
            Parcel parcel = Parcel.obtain();

            byte[] bytes = Base64.decode(data.getString("data"), Base64.DEFAULT);
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);

            PersistableBundle bundle = parcel.readPersistableBundle(Payload.class.getClassLoader());
            Payload payload = Payload.fromPersistableBundle(bundle);

            parcel.recycle();
            return payload;
        }

        /**
         * Null text counts as silent too; build already turns empty text into null.
         */
        public boolean isSilent() {
            return TextUtils.isEmpty(text);
        }

        /**
         * External means the URL's scheme is not one the app's matcher handles and WebViewFragment
         * says it should not load in the web view. Such URLs are routed to the browser-route
         * activity.
         */
        public boolean isExternal(AppUriMatcher uriMatcher) {
            Uri uriUrl = Uri.parse(url);
            return !uriMatcher.hasValidScheme(uriUrl) && WebViewFragment.shouldNotUseWebView(url);
        }

        /**
         * Compared with the current clock, so 0 is never delayed. A payload that reaches notify
         * after its time has passed is shown immediately.
         */
        public boolean isDelayed() {
            return showAt > new Date().getTime();
        }

        public String getTrackingFeature() {
            return source == SOURCE_GEO ? "geopush.notification" : "push.notification";
        }

        /**
         * Clamped at 0: a showAt 5000 ms in the future gives 5000, and a past showAt gives 0.
         */
        public long getDelayFromNow() {
            return Math.max(0, showAt - new Date().getTime());
        }

        /**
         * Integer.valueOf throws NumberFormatException when notificationId is null or not a
         * decimal int.
         */
        public int getNotificationId() {
            return Integer.valueOf(notificationId);
        }

        /**
         * Changes the given intent and returns it, setting ACTION_VIEW, the URL as data, the
         * numeric id and the payload bundle that onClick, onDismiss and fromIntent read back.
         */
        public Intent toIntentExtras(Intent intent) {
            return intent
                    .setAction(Intent.ACTION_VIEW)
                    .setData(Uri.parse(url))
                    .putExtra(ARG_NOTIFICATION_ID, getNotificationId())
                    .putExtra(ARG_PAYLOAD, toPersistableBundle());
        }

        /**
         * Null Longs are left out so the bundle constructor reads them back as null, while null
         * strings are written and read back as null.
         */
        public PersistableBundle toPersistableBundle() {
            PersistableBundle bundle = new PersistableBundle();
            bundle.putInt("source", source);
            bundle.putString("title", title);
            bundle.putString("text", text);
            bundle.putString("url", url);
            bundle.putString("largeIconUrl", largeIconUrl);
            bundle.putString("bigPictureUrl", bigPictureUrl);
            bundle.putString("notificationId", notificationId);
            bundle.putString("trigger", trigger);
            if (bookingId != null) bundle.putLong("bookingId", bookingId);
            if (companyId != null) bundle.putLong("companyId", companyId);
            if (geoConditionId != null) bundle.putLong("geoConditionId", geoConditionId);
            bundle.putString("term", term);
            bundle.putString("cimTrackingAdditional1", cimTrackingAdditional1);
            bundle.putString("cimTrackingAdditional2", cimTrackingAdditional2);
            bundle.putLong("showAt", showAt);
            return bundle;
        }

        /**
         * WorkManager Data holds only simple types, so the bundle is marshalled through a Parcel
         * into one Base64 string under "data". fromWorkData decodes that format.
         */
        public Data toWorkData() {
            Parcel parcel = Parcel.obtain();
            parcel.writePersistableBundle(toPersistableBundle());
            String data = Base64.encodeToString(parcel.marshall(), Base64.DEFAULT);
            Data workData = new Data.Builder().putString("data", data).build();
            parcel.recycle();
            return workData;
        }
    }
}
