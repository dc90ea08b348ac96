/*
 * Decides whether to show a push-notification reminder popup, shows it, and stores in shared
 * preferences the epoch day it was last shown. checkForShowingPnReminderPopup picks the popup's
 * target. If system notifications are off, the popup leads to the app's system notification
 * settings. If they are on but the favorite-stores messaging flag is false, it leads to the in-app
 * settings screen. If both are on, nothing is shown. The interval check and the day update are
 * separate calls that the show path does not make itself.
 */
package com.brivitro.android.misc

import android.content.Context
import android.content.Intent

import com.brivitro.android.R
import com.brivitro.android.activity.SettingsActivity
import com.brivitro.android.popup.NotificationStatusPopup
import com.brivitro.android.popup.PnReminderPopup
import com.brivitro.android.tracking.Tracker

import java.util.Random

import org.threeten.bp.LocalDate

object PnReminderPopupUtils {

    /**
     * Number of days that must pass after the stored day before checkDayOfLastPnReminderPopup
     * allows the popup again.
     */
    val PN_REMINDER_POPUP_INTERVAL_DAY = 30

    @JvmStatic
    fun checkForShowingPnReminderPopup(
        context: Context,
        settings: Settings,
        onPnPopupActionsCompletedCallback: PnReminderPopup.OnPnPopupActionsCompletedCallback?,
        tracker: Tracker
    ) {
        // The message is built before either check, so a random count is drawn even when no popup
        // follows.
        val message = context.getString(R.string.enable_pn_reminder_message, missedBrochuresCount().toString())

        val notificationType: Int
        if (!Utils.isSystemNotificationEnabled(context)) {
            // 0: the popup leads to the system notification settings of the app
            notificationType = 0
            showPnRatingReminderPopup(
                context,
                notificationType,
                message,
                onPnPopupActionsCompletedCallback,
                tracker
            )
            return
        }

        // Reached only when system notifications are on. If this flag is also true, the method
        // returns without showing anything.
        if (!settings.getBoolean("de.marktjagd.android.Settings.MESSAGING_FAVORITE_STORES_ENABLED")) {
            // 1: the popup leads to the in-app settings screen
            notificationType = 1
            showPnRatingReminderPopup(
                context,
                notificationType,
                message,
                onPnPopupActionsCompletedCallback,
                tracker
            )

            return
        }
    }

    @JvmStatic
    fun showPnRatingReminderPopup(
        context: Context,
        notificationType: Int,
        message: String?,
        onPnPopupActionsCompletedCallback: PnReminderPopup.OnPnPopupActionsCompletedCallback?,
        tracker: Tracker
    ) {
        PnReminderPopup(message,
            context,
            object : NotificationStatusPopup.OkCallback {
                override fun onOkCall() {
                    // Any value other than 0 takes the in-app settings path, not only 1.
                    if (notificationType == 0) {
                        // Opens the system notification settings page for this app, selected by
                        // the package-name extra.
                        val intentApplication = Intent("android.settings.APP_NOTIFICATION_SETTINGS")
                            .putExtra("android.provider.extra.APP_PACKAGE", context.packageName)
                        context.startActivity(intentApplication)
                    } else {
                        // The referrer is set before the settings activity starts, so it is
                        // already in place when that screen opens.
                        tracker.setNextSettingScreenViewReferrer(tracker.REFERENCE_ELEMENT_PUSH_REMINDER_POPUP)
                        val intent = Intent(context, SettingsActivity::class.java)
                        intent.putExtra("show_menu", false)
                        context.startActivity(intent)
                    }
                }

                override fun onCancelCall() {/*left empty*/
                }
            }, onPnPopupActionsCompletedCallback,
            tracker).showDialog()
    }

    /**
     * The stored epoch day is narrowed to Int. It is 0 when nothing has been stored, which
     * checkDayOfLastPnReminderPopup reads as never shown.
     */
    @JvmStatic
    fun getDayOfLastPnReminderPopup(settings: Settings) =
        settings.sharedPreferences.getLong("de.marktjagd.android.Settings.PN_POPUP_REMINDER", 0).toInt()

    @JvmStatic
    fun updateDayOfLastPnReminderPopup(settings: Settings) {
        // apply() writes asynchronously, but the in-memory preferences are updated at once, so a
        // check right after sees today's day.
        settings.sharedPreferences
            .edit()
            .putLong("de.marktjagd.android.Settings.PN_POPUP_REMINDER", LocalDate.now().toEpochDay())
            .apply()
    }

    @JvmStatic
    fun checkDayOfLastPnReminderPopup(settings: Settings): Boolean {
        val dayOfLastPopup = getDayOfLastPnReminderPopup(settings)
        // A zero day means no popup was ever recorded, so the first check always allows it.
        if (dayOfLastPopup == 0) {
            return true
        }

        val today = LocalDate.now().toEpochDay()

        // Example: if last shown on epoch day 19000, this is false on day 19029 and true from day
        // 19030 on.
        return today >= dayOfLastPopup + PN_REMINDER_POPUP_INTERVAL_DAY
    }

    @JvmStatic
    fun missedBrochuresCount() = Random().nextInt(4) + 5

}
