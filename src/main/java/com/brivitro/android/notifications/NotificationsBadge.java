/*
 * Sets the unread count on the app's launcher icon for Samsung, Sony and HTC devices, choosing the
 * vendor mechanism from the device manufacturer string. update picks one private writer. Samsung
 * goes through a content provider row, while Sony and HTC get broadcasts, and other manufacturers
 * get nothing. Every writer needs the launcher activity's class name, which getLauncherClassName
 * looks up from the package's launch intent on each call.
 */
package com.brivitro.android.notifications;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import java.util.Locale;

import timber.log.Timber;

public class NotificationsBadge {
    private static final String SAMSUNG = "samsung";
    private static final String SONY = "sony";
    private static final String HTC = "htc";

    private final Context context;

    public NotificationsBadge(Context context) {
        // Keeps the application context rather than the caller's, so a badge object does not hold
        // on to an Activity.
        this.context = context.getApplicationContext();
    }

    public void update(int unreadCount) {
        int unreadNotificationsCount = unreadCount;

        // Lowercasing with a fixed locale lets "Samsung" or "SAMSUNG" match, and contains() also
        // accepts longer manufacturer strings holding the name.
        String manufacturer = Build.MANUFACTURER.toLowerCase(Locale.ENGLISH);
        if (manufacturer.contains("samsung")) {
            // Only the Samsung path catches exceptions; anything thrown while building or sending
            // the Sony or HTC broadcasts reaches the caller.
            try {
                updateIconBadgeSamsung(unreadNotificationsCount);
            } catch (Exception ex) {
                Timber.w(ex, "Error updating Samsung badge icon");
            }
        } else if (manufacturer.contains("sony")) {
            updateIconBadgeSony(unreadNotificationsCount);
        } else if (manufacturer.contains("htc")) {
            updateIconBadgeHTC(unreadNotificationsCount);
        }
    }

    public void clear() {
        // A zero count is how the badge is removed. On Sony it also turns SHOW_MESSAGE off.
        update(0);
    }

    private void updateIconBadgeSamsung(int unreadNotificationsCount) {
        ContentValues values = new ContentValues();
        values.put("package", context.getPackageName());
        values.put("class", getLauncherClassName());
        values.put("badgecount", unreadNotificationsCount);
        Uri uri = Uri.parse("content://com.sec.badge/apps");
        Timber.d("Updating icon badge to: %d", unreadNotificationsCount);
        // Updates the existing row for this package and launcher class. The returned row count
        // decides whether an insert follows.
        int result = context.getContentResolver().update(uri, values, "package=? AND class=?", new String[]{context.getPackageName(), getLauncherClassName()});
        if (result == 0) {
            // app not registered in badge database. Insert it into database
            context.getContentResolver().insert(uri, values);
        }
    }

    private void updateIconBadgeSony(int unreadNotificationsCount) {
        Intent intent = new Intent();
        intent.setAction("com.sonyericsson.home.action.UPDATE_BADGE");
        intent.putExtra("com.sonyericsson.home.intent.extra.badge.ACTIVITY_NAME", getLauncherClassName());
        // The Sony launcher receives the count as text, so 5 is sent as "5".
        intent.putExtra("com.sonyericsson.home.intent.extra.badge.MESSAGE", Integer.valueOf(unreadNotificationsCount).toString());
        intent.putExtra("com.sonyericsson.home.intent.extra.badge.PACKAGE_NAME", context.getPackageName());
        // A positive count shows the badge and zero hides it; negative values also hide it.
        if (unreadNotificationsCount > 0) {
            intent.putExtra("com.sonyericsson.home.intent.extra.badge.SHOW_MESSAGE", true);
        } else {
            intent.putExtra("com.sonyericsson.home.intent.extra.badge.SHOW_MESSAGE", false);
        }
        context.sendBroadcast(intent);
    }

    private void updateIconBadgeHTC(int unreadNotificationsCount) {
        // Sends two broadcasts: the first identifies the app by package name, and the second by
        // its flattened launcher component.
        Intent intent = new Intent("com.htc.launcher.action.UPDATE_SHORTCUT");
        intent.putExtra("packagename", context.getPackageName());
        intent.putExtra("count", unreadNotificationsCount);
        context.sendBroadcast(intent);

        intent = new Intent("com.htc.launcher.action.SET_NOTIFICATION");
        ComponentName localComponentName = new ComponentName(context.getPackageName(), getLauncherClassName());
        intent.putExtra("com.htc.launcher.extra.COMPONENT", localComponentName.flattenToShortString());
        intent.putExtra("com.htc.launcher.extra.COUNT", unreadNotificationsCount);
        context.sendBroadcast(intent);
    }

    private String getLauncherClassName() {
        PackageManager packageManager = context.getPackageManager();

        // Resolved on every call and relies on the package declaring a launcher activity, since
        // the launch intent's component supplies the class name.
        Intent intent = packageManager.getLaunchIntentForPackage(context.getPackageName());
        ComponentName cn = intent.getComponent();

        return cn.getClassName();
    }
}
