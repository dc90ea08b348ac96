/*
 * Keeps the notification feed for the user whose UUID is in Settings. It downloads the list,
 * caches it in memory and as JSON in Settings, and joins each entry with read, seen and hidden
 * status from the database. Reads go through getPopulatedNotifications, which first runs a
 * one-time migration of the old timestamp-based read marker, then loads the cached list and
 * populates status; the unread and unseen counts build on it. requestNotifications reports its
 * outcome only through local broadcasts of the two event constants, so listeners must re-read
 * after them.
 */
package com.brivitro.android.notifications;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bluelinelabs.logansquare.LoganSquare;
import com.brivitro.android.dagger.components.CimBackendScope;
import com.brivitro.android.entity.Notification;
import com.brivitro.android.misc.Settings;
import com.brivitro.android.misc.Utils;
import com.brivitro.android.rest.CimNotificationsService;
import com.brivitro.android.storage.DatabaseHelper;
import com.brivitro.android.storage.NotificationClick;
import com.brivitro.android.storage.NotificationStatus;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@CimBackendScope
public final class NotificationsManager {
    public static final String NOTIFICATIONS_JSON_UPDATED_EVENT = "notifications-json-updated";
    public static final String NOTIFICATIONS_JSON_UPDATE_FAILED_EVENT = "notifications-json-failed-error";

    private final Settings settings;
    private final DatabaseHelper databaseHelper;
    private final CimNotificationsService cimNotificationsService;
    private final LocalBroadcastManager localBroadcastManager;

    /**
     * In-memory feed. Null means nothing has loaded yet, or the stored JSON was empty or failed to
     * parse, so the next read tries Settings again.
     */
    private List<Notification> notifications;

    public NotificationsManager(Settings settings,
                                DatabaseHelper databaseHelper,
                                CimNotificationsService cimNotificationsService,
                                LocalBroadcastManager localBroadcastManager) {

        this.settings = settings;
        this.databaseHelper = databaseHelper;
        this.cimNotificationsService = cimNotificationsService;
        this.localBroadcastManager = localBroadcastManager;
    }

    public Observable<Notification> getPopulatedNotifications() {
        // migrateReadStatus is called when the chain is assembled, so its flag and legacy
        // timestamp are read at call time, not at subscription.
        return migrateReadStatus()
                .andThen(getCachedNotifications()
                .flatMapObservable(origNotifications -> NotificationStatus.populate(databaseHelper, origNotifications)));
    }

    /**
     * Counts only visible, unread entries; the Long count from RxJava is narrowed to int.
     */
    public Single<Integer> getUnreadCount() {
        return getPopulatedNotifications()
                .filter(Notification::isVisible)
                .filter(Notification::isUnread)
                .count()
                .map(Long::intValue)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Same as getUnreadCount but filtered on unseen, the count the launcher badge receiver shows.
     */
    public Single<Integer> getUnseenCount() {
        return getPopulatedNotifications()
                .filter(Notification::isVisible)
                .filter(Notification::isUnseen)
                .count()
                .map(Long::intValue)
                .subscribeOn(Schedulers.io());
    }

    @SuppressLint("CheckResult")
    public void requestNotifications() {
        cimNotificationsService.getNotifications(settings.getUserUuid(), "max-age=0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(notifications -> {
                            // Memory is replaced first, then Settings, then the download time is
                            // saved, and only then is the broadcast sent, so listeners that
                            // re-read get the new list.
                            NotificationsManager.this.notifications = notifications;
                            updateCache(notifications);

                            settings.setLong("NOTIFICATIONS_DOWNLOAD_TS", (new Date()).getTime());

                            Intent intent = new Intent(NOTIFICATIONS_JSON_UPDATED_EVENT);
                            localBroadcastManager.sendBroadcast(intent);
                        },
                        e -> {
                            // On failure both caches keep their previous contents; only the failed
                            // event is broadcast.
                            Utils.logThrowable(e, "Error while downloading JSON for Notifications");
                            Intent intent = new Intent(NOTIFICATIONS_JSON_UPDATE_FAILED_EVENT);
                            localBroadcastManager.sendBroadcast(intent);
                        });
    }

    public void markAsRead(Notification notification) {
        // Subscribes at once and returns nothing, so the caller cannot wait for the write.
        NotificationStatus.markAsRead(databaseHelper, notification)
                .subscribe();
    }

    public void markAsRead(String uuid) {
        // The UUID overload records a click in the database instead of changing
        // NotificationStatus.
        NotificationClick.record(databaseHelper, uuid)
                .subscribe();
    }

    public void markAsSeen(List<Notification> notifications) {
        NotificationStatus.markAsSeen(databaseHelper, notifications)
                .subscribe();
    }

    public Completable hide(List<Notification> notifications) {
        // Unlike the mark methods, this returns the Completable unsubscribed; nothing is hidden
        // until the caller subscribes.
        return NotificationStatus.hide(databaseHelper, notifications);
    }

    private Completable migrateReadStatus() {
        if (settings.getBoolean("NOTIFICATIONS_READ_STATUS_MIGRATED")) {
            return Completable.complete();
        }

        Single<List<Notification>> getNotifications = getCachedNotifications();
        long legacyNotificationsLastReadTimestamp = getLegacyNotificationsLastReadTimestamp();

        // Entries dated at or before the legacy read time become read and seen. With a legacy time
        // of 1000 and entries dated 900 and 1100, only the 900 entry is migrated.
        return getNotifications.flattenAsObservable(notifications -> notifications)
                .filter(n -> legacyNotificationsLastReadTimestamp >= n.getDate().getTime())
                .toList()
                .flatMapCompletable(noti -> {
                    // The flag is set as soon as the filtered list exists, before the database
                    // writes run, and is set even when that list is empty.
                    settings.setBoolean("NOTIFICATIONS_READ_STATUS_MIGRATED", true);
                    return NotificationStatus.markAsRead(databaseHelper, noti)
                            .andThen(NotificationStatus.markAsSeen(databaseHelper, noti));
                });
    }

    private Single<List<Notification>> getCachedNotifications() {
        // fromCallable defers the load until subscription, so parsing runs on the subscriber's
        // thread, Schedulers.io for the count methods.
        return Single.fromCallable(() -> {
            if (notifications == null) {
                notifications = parseCachedNotifications();
            }
            // Callers always get a list: a missing or unparsable cache yields an empty one.
            return notifications == null ? Collections.emptyList() : notifications;
        });
    }

    private List<Notification> parseCachedNotifications() {
        String json = settings.getString("NOTIFICATIONS_FEED_JSON");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return LoganSquare.parseList(json, Notification.class);
        } catch (IOException e) {
            return null;
        }
    }

    private long getLegacyNotificationsLastReadTimestamp() {
        return settings.getLong("NOTIFICATIONS_READ_TS");
    }

    /**
     * A null list clears the stored JSON. A serialization IOException leaves the previously stored
     * JSON in place.
     */
    private void updateCache(List<Notification> notifications) {
        if (notifications != null) {
            try {
                String json = LoganSquare.serialize(notifications);
                settings.setString("NOTIFICATIONS_FEED_JSON", json);
            } catch (IOException ignored) {
            }
        } else {
            settings.setString("NOTIFICATIONS_FEED_JSON", null);
        }
    }
}
