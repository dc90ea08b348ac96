/*
 * Provides stateless static helpers for the app, grouped by concern: sizing the HTTP disk cache,
 * locale and configuration handling, notification and camera permission prompts, day comparisons
 * in the Europe/Berlin zone, error logging, building a support e-mail with an app-data attachment,
 * banner ads and fragment swapping. Several helpers chain together. logThrowable uses
 * findHttpError, which uses findExceptionCauseOfType. The support-email builder uses formatDate,
 * hasGooglePlayServices and logThrowable. The push-popup check calls isSystemNotificationEnabled
 * before showEnablePushNotificationPopup, and findFAB walks up through findContent and findParent.
 * The class keeps no fields of its own; the only state touched is outside it, in Settings,
 * Resources configurations and the JVM default locale.
 */
package com.brivitro.android.misc;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.StatFs;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.core.util.Function;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mirinix.geocampaignframework.Geo;
import com.mirinix.geocampaignframework.GeoStatus;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.brivitro.android.BuildConfig;
import com.brivitro.android.R;
import com.brivitro.android.activity.SettingsActivity;
import com.brivitro.android.dagger.ComponentProvider;
import com.brivitro.android.dagger.modules.ApplicationModule;
import com.brivitro.android.popup.NotificationStatusPopup;

import hu.akarnokd.rxjava2.functions.Supplier;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import org.threeten.bp.DateTimeUtils;
import org.threeten.bp.LocalDate;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;

import retrofit2.HttpException;

import timber.log.Timber;

/**
 * Final class with a private constructor, so it is never instantiated and only its static methods
 * are used.
 */
public final class Utils {
    /**
     * Values passed as notificationtype to showEnablePushNotificationPopup; they choose which
     * settings screen the popup's OK button opens.
     */
    public static final int APP_NOTIFICATION = 1;
    public static final int SYSTEM_NOTIFICATION = 0;

    public static final String PERCENTAGE = "%";

    private static final String HTTP_CACHE_FILE = "http-cache";
    /**
     * Lower and upper bounds that clamp calculateHttpCacheSize's result.
     */
    private static final long HTTP_CACHE_SIZE_MIN = 10485760L; // 10 MiB
    private static final long HTTP_CACHE_SIZE_MAX = 104857600L; // 100 MiB

    @NonNull
    public static String getCountryName(@NonNull Settings settings) {
        return settings.getCurrentLocale().getDisplayCountry();
    }

    @NonNull
    public static File createHttpCacheDir(@NonNull Context context) {
        // The directory is built from the application context's cache dir, so any Context passed
        // in resolves to the same location.
        File dir = new File(context.getApplicationContext().getCacheDir(), HTTP_CACHE_FILE);
        // The result of mkdirs is ignored, so the returned File may point to a directory that does
        // not exist if creation failed.
        if (!dir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            dir.mkdirs();
        }

        return dir;
    }

    /**
     * Sizes the cache as 2% of the total size of the filesystem holding dir, then clamps it to the
     * 10–100 MiB range. For example, 32 GiB total gives about 687 MB, which is capped to 100 MiB.
     * A 256 MiB volume gives about 5.1 MiB, which is raised to 10 MiB.
     */
    public static long calculateHttpCacheSize(File dir) {
        // Fallback of 10 MiB, kept when StatFs throws IllegalArgumentException for a path it
        // cannot stat.
        long available = 10 * 1024 * 1024;

        try {
            StatFs statFs = new StatFs(dir.getAbsolutePath());
            // Cast to long before multiplying, so the block count times the block size cannot
            // overflow int on large volumes.
            available = (long) statFs.getBlockCount() * statFs.getBlockSize();
            // Target 2% of the total space.
            available /= 50;
        } catch (IllegalArgumentException e) {
            // Use the default when statFs fails.
        }

        // Bound inside min/max size for disk cache.
        return Math.max(Math.min(available, HTTP_CACHE_SIZE_MAX), HTTP_CACHE_SIZE_MIN);
    }

    public static String capitalize(String string) {
        // Null and empty input come back unchanged, so substring(0, 1) never runs on an empty
        // string.
        if (string == null || string.isEmpty()) return string;

        // toUpperCase without an argument uses the JVM default locale, which getLocalizedContext
        // may have changed.
        return string.substring(0, 1).toUpperCase() + string.substring(1);
    }

    /**
     * Measures the bundle's serialized size by writing it into a fresh Parcel and reading dataSize
     * in bytes. The Parcel is recycled in finally, so it goes back to the pool even if writeBundle
     * throws.
     */
    public static long getBundleSize(Bundle bundle) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeBundle(bundle);
            return parcel.dataSize();
        } finally {
            parcel.recycle();
        }
    }

    /**
     * Copies the configuration and display metrics of the localized context into the given
     * context's own Resources. This makes lookups through the original context use the user's
     * chosen locale as well.
     */
    public static void updateAppConfiguration(@NonNull Context context) {
        Context contextWithLocale = getLocalizedContext(context);
        Resources appResources = context.getResources();
        Resources resources = contextWithLocale.getResources();
        appResources.updateConfiguration(resources.getConfiguration(), resources.getDisplayMetrics());
    }

    /**
     * Checks whether a String can be parsed as an integer.
     *
     * @param text A {@code String} possibly containing an integer value.
     * @return Whether or not the text could be parsed.
     */
    public static boolean isInteger(String text) {
        try {
            // A null argument makes parseInt throw NumberFormatException, so null is reported as
            // not an integer.
            Integer.parseInt(text);
            return true;
        } catch (NullPointerException | NumberFormatException e) {
            return false;
        }
    }

    /**
     * Checks whether a String can be parsed as a long.
     *
     * @param text A {@code String} possibly containing a long value.
     * @return Whether or not the text could be parsed.
     */
    public static boolean isLong(String text) {
        try {
            Long.parseLong(text);
            return true;
        } catch (NullPointerException | NumberFormatException e) {
            return false;
        }
    }

    /**
     * Unboxes element by element. A null element throws NullPointerException when assigned to the
     * int slot.
     */
    public static int[] convertIntegers(List<Integer> integers) {
        int[] ret = new int[integers.size()];
        for (int i = 0; i < ret.length; i++) {
            ret[i] = integers.get(i);
        }
        return ret;
    }

    public static String appVersionName(Context context) {
        String versionName = "";
        try {
            // Package name and flags 0 ask only for this app's basic package info. A missing
            // package leaves the empty default.
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // let versionName remain ""
        }
        return versionName;
    }

    public static String appName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * True only for ConnectionResult.SUCCESS. States such as an update being required count as
     * unavailable.
     */
    public static boolean hasGooglePlayServices(Context context) {
        return GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    /**
     * Returns true if at least one entry is granted, not only when all are. An empty array, for
     * example a cancelled request, gives false.
     */
    public static boolean isPermissionGranted(int[] grantResults) {
        if (grantResults.length <= 0) {
            return false;
        }
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_GRANTED) return true;
        }
        return false;
    }

    /**
     * Records in Settings that the user has been asked before the dialog appears. Request code 0
     * tells this scan request apart from the upload request, which uses code 1, in the activity's
     * permission callback.
     */
    public static void requestCameraPermissionForScan(Settings settings, Activity activity) {
        settings.setHasSeenCameraRequest();
        ActivityCompat.requestPermissions(
                activity,
                new String[]{Manifest.permission.CAMERA},
                0);

    }

    public static boolean isSystemNotificationEnabled(Context context) {
        // From Android O notifications can be blocked per channel, so the app-wide switch must be
        // on and the "main" channel must not be set to IMPORTANCE_NONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = mNotificationManager.getNotificationChannel("main");
            return NotificationManagerCompat.from(context).areNotificationsEnabled() && notificationChannel.getImportance() != NotificationManager.IMPORTANCE_NONE;
        }
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    // Whether the store-like notification popup should be shown (true) or stays inactive (false).
    public static boolean checkIsStoreLikeNotificationPopupRequired(Settings settings) {
        return settings.getBoolean("IS_STORE_LIKE_NOTIFICATION_POPUP_REQUIRED");
    }

    /**
     * Does nothing when isStoreLike is true. Otherwise it checks the system-level block first,
     * then the in-app messaging preference. The popup appears only while the popup-required flag
     * in Settings is still true, and at most one popup is shown per call.
     */
    public static void showEnablePushNotificationPopupIfRequired(Context context, Settings settings, String notifyText, boolean isStoreLike) {
        if (isStoreLike) return;
        if (!isSystemNotificationEnabled(context) && checkIsStoreLikeNotificationPopupRequired(settings)) {
            showEnablePushNotificationPopup(context, SYSTEM_NOTIFICATION, notifyText, settings);
        } else if (!settings.getBoolean("de.marktjagd.android.Settings.MESSAGING_FAVORITE_STORES_ENABLED") && checkIsStoreLikeNotificationPopupRequired(settings)) {
            showEnablePushNotificationPopup(context, APP_NOTIFICATION, notifyText, settings);
        }
    }

    public static void showEnablePushNotificationPopup(
            final Context context, final int notificationtype, String notifyText, final Settings settings) {
        // The caller's text is inserted into the dont_miss_notification string resource before it
        // is passed to the popup.
        String notifyText1 = context.getString(R.string.dont_miss_notification, notifyText);
        new NotificationStatusPopup(notifyText1, context, new NotificationStatusPopup.OkCallback() {
            @Override
            public void onOkCall() {
                // SYSTEM_NOTIFICATION opens the system notification settings for this package. Any
                // other type opens the in-app SettingsActivity with its menu hidden.
                if (notificationtype == SYSTEM_NOTIFICATION) {
                    Intent i = new Intent();
                    i.setAction(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                            .putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, context.getPackageName());
                    context.startActivity(i);
                } else {
                    Intent i = new Intent(context, SettingsActivity.class);
                    i.putExtra("show_menu", false);
                    context.startActivity(i);
                }
            }

            @Override
            public void onCancelCall() {
                // Cancelling clears the flag that checkIsStoreLikeNotificationPopupRequired reads,
                // so showEnablePushNotificationPopupIfRequired shows no more popups after that.
                // Pressing OK leaves the flag set.
                settings.setBoolean("IS_STORE_LIKE_NOTIFICATION_POPUP_REQUIRED", false);
            }
        }).showDialog();
    }

    /**
     * Same as requestCameraPermissionForScan, but it uses request code 1 so the result callback
     * can tell an upload request apart.
     */
    public static void requestCameraPermissionForUpload(Settings settings, Activity activity) {
        settings.setHasSeenCameraRequest();

        ActivityCompat.requestPermissions(
                activity,
                new String[]{Manifest.permission.CAMERA},
                1);
    }

    /**
     * Both the given instant and the current time are turned into calendar dates in Europe/Berlin,
     * whatever the device zone. For example, 23:30 UTC in summer is 01:30 the next day in Berlin,
     * so it counts as that next day.
     */
    public static boolean isToday(final Date date) {
        final ZoneId berlinTz = ZoneId.of("Europe/Berlin");
        final LocalDate testDate = LocalDate.from(DateTimeUtils.toInstant(date).atZone(berlinTz));
        final LocalDate currentDate = ZonedDateTime.now(berlinTz).toLocalDate();
        return testDate.isEqual(currentDate);
    }

    /**
     * Compares whole days in Europe/Berlin, so any time later on the current Berlin day still
     * gives false.
     */
    public static boolean isAfterToday(final Date date) {
        final ZoneId berlinTz = ZoneId.of("Europe/Berlin");
        final LocalDate testDate = LocalDate.from(DateTimeUtils.toInstant(date).atZone(berlinTz));
        final LocalDate currentDate = ZonedDateTime.now(berlinTz).toLocalDate();
        return testDate.isAfter(currentDate);
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null NetworkInfo means there is no active network, so the result is false rather than
        // an exception.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * If an HttpException appears anywhere in the cause chain, including inside Rx
     * CompositeExceptions, it logs a warning with the status code, message and response error
     * body. Any other throwable is logged at debug level and passed to
     * ApplicationEnvironment.logAssemblyTrace.
     */
    public static void logThrowable(Throwable throwable, String message) {
        HttpException httpException = Utils.findHttpError(throwable);
        if (httpException != null) {
            String errorBody;
            ResponseBody responseBody = httpException.response().errorBody();
            if (responseBody != null) {
                try {
                    // string() consumes the body, so it can be read only once here. The fixed
                    // placeholders below keep the log line readable when reading fails or the body
                    // is empty.
                    errorBody = responseBody.string();
                    responseBody.close();
                } catch (IOException e) {
                    errorBody = "<While reading error body: " + e.getMessage() + ">";
                }
                if (TextUtils.isEmpty(errorBody)) {
                    errorBody = "<empty error body>";
                }
            } else {
                errorBody = "<no error body>";
            }
            Timber.w("Failed request: %d %s: %s - %s", httpException.code(), httpException.message(), errorBody, message);
        } else {
            Timber.d(throwable, message);
            ApplicationEnvironment.logAssemblyTrace(throwable);
        }
    }

    /**
     * Nothing runs until the Completable is subscribed; then the request executes on the IO
     * scheduler. uriPattern must contain a format slot for the long millisecond timestamp, which
     * makes each request URL unique. The fixed locale keeps the formatting independent of the
     * device locale.
     */
    public static Completable fetchTrackingPixel(OkHttpClient okHttpClient, String uriPattern) {
        return Completable.fromAction(() -> {
            long milli = new Date().getTime();
            String uri = String.format(Locale.GERMAN, uriPattern, milli);
            Request request = new Request.Builder().url(uri).build();
            // The call is synchronous within the action, so a network IOException reaches the
            // subscriber as onError.
            okHttpClient.newCall(request).execute();
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Searches the whole activity content root, not only the subtree of view, for the view with id
     * fab.
     */
    public static FloatingActionButton findFAB(View view) {
        return findContent(view).findViewById(R.id.fab);
    }

    public static ViewGroup findContent(View view) {
        // Throws if view is not inside the android.R.id.content container, so it must be called on
        // an attached view.
        return Preconditions.checkNotNull((ViewGroup) Utils.findParent(view, android.R.id.content));
    }

    /**
     * Returns view itself when its id matches, otherwise the nearest ancestor with that id.
     * Non-View parents such as the ViewRootImpl are skipped. The caller picks T, and a wrong type
     * fails with ClassCastException at the call site.
     */
    public static <T extends View> T findParent(View view, int id) {
        if (view == null) return null;

        // noinspection unchecked
        if (view.getId() == id) return (T) view;

        for (ViewParent parent = view.getParent(); parent != null; parent = parent.getParent()) {
            if (parent instanceof View && ((View) parent).getId() == id) {
                // noinspection unchecked
                return (T) parent;
            }
        }

        return null;
    }

    /**
     * Safely tries to parse a string as a float
     *
     * @param str The string to parse
     * @return true if it could be sanely parsed
     */
    public static boolean isFloat(String str) {
        try {
            Float.parseFloat(str);
            return true;
        } catch (NullPointerException | NumberFormatException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Builds the support e-mail off the main thread. It waits up to 10 seconds for the Geo SDK
     * status, writes a prefilled body into EXTRA_TEXT, writes an app-data text file and attaches
     * it through the FileProvider. On any failure the error is logged and the same intent is
     * returned. By then the intent may already carry EXTRA_TEXT, but it has no attachment.
     */
    public static Single<Intent> insertEmailBodyAndAttachAppData(Context context, final Intent intent) {
        return Single.fromCallable(() -> Geo.instance().getGeoStatus())
                .timeout(10, TimeUnit.SECONDS)
                .map((GeoStatus status) -> {
                    final String sep = System.getProperty("line.separator");
                    final ComponentProvider componentProvider = ComponentProvider.getInstance(context);
                    String appDetails =
                            "User UUID: " + componentProvider.getApplicationComponent().getSettings().getUserUuid() + sep
                                    + "Android version: " + Build.VERSION.RELEASE + sep
                                    + "Name of the device: " + Build.MANUFACTURER + " " + Build.MODEL + sep;
                    // The body and the attachment share appDetails. The attachment adds geo,
                    // backend and Play services details.
                    intent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.dont_delete_this_email) +
                            sep +
                            "--------------------" + sep +
                            appDetails +
                            "--------------------" + sep +
                            context.getResources().getString(R.string.contact_disclaimer) +
                            sep +
                            sep +
                            context.getResources().getString(R.string.your_message) +
                            sep +
                            sep);

                    String details = appDetails +
                            "GeoSdk hasOptedIn: " + Geo.instance().hasOptedIn() + sep +
                            "Number of GEO conditions: " + status.conditionsCount + sep +
                            "Last GEO fetch: "
                            + (status.lastGeoFetchTimestamp != 0 ? formatDate(status.lastGeoFetchTimestamp) : "Never") + sep +
                            "Barcoo backend URL: " + componentProvider.getApplicationComponent().getAppSettings().getBaseUrl() + sep +
                            "Marktjagd backend URL: " + componentProvider.getApplicationComponent().getPortalApiRetrofit().baseUrl().url() + sep +
                            "Play services enabled: " + (hasGooglePlayServices(context)) + sep + context.getString(R.string.contact_disclaimer);

                    final String fileName = context.getString(R.string.app_data_file_name);

                    File filepath = new File(context.getFilesDir().getAbsolutePath() + File.separator + "docs" + File.separator + fileName);

                    File parentFile = filepath.getParentFile();
                    // The docs folder is created once. If mkdirs fails, the thrown exception goes
                    // to onErrorReturnItem.
                    if (!parentFile.exists()) {
                        boolean mkdirs = parentFile.mkdirs();
                        if (!mkdirs) {
                            throw new RuntimeException("Failed to create folders for storing attachment!");
                        }
                    }

                    try (FileOutputStream fos = new FileOutputStream(filepath)) {
                        // getBytes uses the platform default charset. Each call overwrites the
                        // previous file with the same name.
                        fos.write(details.getBytes());
                    }

                    // The authority string must match a provider declared in the manifest, or
                    // getUriForFile throws IllegalArgumentException.
                    Uri attachment = FileProvider.getUriForFile(context, "com.imperiamobile.broshurabg.provider.AppDataFileProvider", filepath);

                    // Every activity that can handle the intent gets read access to the attachment
                    // URI, so whichever e-mail app the user picks can open the file.
                    List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                    for (ResolveInfo resolveInfo : resInfoList) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        context.grantUriPermission(packageName, attachment, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }

                    intent.putExtra(Intent.EXTRA_STREAM, attachment);
                    return intent;
                })
                .subscribeOn(Schedulers.io())
                .doOnError(e -> logThrowable(e, "Failed to create the attachment"))
                .onErrorReturnItem(intent);
    }

    /**
     * Formats the time in the device's default time zone, with an RFC 822 offset such as +0100
     * after the seconds.
     */
    private static String formatDate(long timestamp) {
        final String iso8601 = "yyyy-MM-dd'T'HH:mm:ssZ";
        DateFormat dateFormat = new SimpleDateFormat(iso8601, Locale.GERMANY);
        return dateFormat.format(new Date(timestamp));
    }

    /**
     * Joins language and country with a hyphen, for example de and DE become "de-DE". When there
     * is no country, only the language code is returned.
     */
    public static String languageTag(final Locale locale) {
        if (!TextUtils.isEmpty(locale.getCountry())) {
            return String.format("%s-%s", locale.getLanguage(), locale.getCountry());
        } else {
            return locale.getLanguage();
        }
    }

    /**
     * Ignores the locale's language and always starts from the first entry of
     * BuildConfig.SUPPORTED_LANGUAGES. If that entry already has a region, such as "en-GB", it is
     * returned as is. Otherwise the locale's country is appended, so "en" with country BG gives
     * "en-BG".
     */
    public static String languageTagForEnglish(final Locale locale) {
        if (!TextUtils.isEmpty(locale.getCountry())) {
            List<String> supportedLanguages = BuildConfig.SUPPORTED_LANGUAGES;
            if (supportedLanguages.get(0).contains("-")){
                return  supportedLanguages.get(0);
            }else{
                return String.format("%s-%s", supportedLanguages.get(0), locale.getCountry());
            }

        } else {
            return BuildConfig.SUPPORTED_LANGUAGES.get(0);
        }
    }

    /**
     * Resolves a string resource in the given locale and restores the previous locale afterwards.
     */
    public static String getStringInLocale(Resources res, Locale desiredLocale, int resId, Object... formatArgs) {
        // The Configuration object is changed in place and written back twice, so other readers of
        // these Resources see the desired locale during the getString call.
        Configuration conf = res.getConfiguration();
        Locale savedLocale = conf.locale;
        conf.locale = desiredLocale;
        res.updateConfiguration(conf, null);

        // retrieve resources from desired locale
        String val = res.getString(resId, formatArgs);

        // restore original locale
        conf.locale = savedLocale;
        res.updateConfiguration(conf, null);

        return val;
    }

    @SuppressLint("ApplySharedPref")
    public static void restartApp(Context context, Settings settings) {
        // commit writes the preferences synchronously, so pending changes reach disk before
        // System.exit ends the process.
        settings.getSharedPreferences().edit().commit();

        Intent intent = context.getPackageManager()
                .getLaunchIntentForPackage("com.imperiamobile.broshurabg");
        ComponentName componentName = intent.getComponent();
        // makeRestartActivityTask clears the existing task and launches the launcher activity in a
        // new one. Then the process is killed so it restarts from scratch.
        Intent mainIntent = Intent.makeRestartActivityTask(componentName);
        context.startActivity(mainIntent);
        System.exit(0);
    }

    /**
     * Sets the JVM default locale to the one stored in Settings. On N and above it returns a new
     * context built from the updated configuration. Below N it changes the given context's
     * Resources in place and returns the same context.
     */
    public static Context getLocalizedContext(@NonNull Context context) {
        Settings settings = ApplicationModule.settings(context);
        Locale locale = settings.getCurrentLocale();
        Locale.setDefault(locale);

        Resources resources = context.getResources();
        Configuration resConfig = resources.getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // resConfig is the live configuration from the Resources, so setLocale also changes it
            // in place before the new context is created.
            resConfig.setLocale(locale);
            context = context.createConfigurationContext(resConfig);
        } else {
            resConfig.locale = locale;
            resources.updateConfiguration(resConfig, resources.getDisplayMetrics());
        }
        return context;
    }

    public static String getDensity(Resources resources) {
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // Only the five listed densities map to their own bucket. Any other value, such as 420 dpi
        // or ldpi, falls through the default label to "xhdpi".
        switch (displayMetrics.densityDpi) {
            default:
            case DisplayMetrics.DENSITY_XHIGH:
                return "xhdpi";
            case DisplayMetrics.DENSITY_XXHIGH:
                return "xxhdpi";
            case DisplayMetrics.DENSITY_XXXHIGH:
                return "xxxhdpi";
            case DisplayMetrics.DENSITY_HIGH:
                return "hdpi";
            case DisplayMetrics.DENSITY_MEDIUM:
                return "mdpi";
        }
    }

    /**
     * Runs the given runnable on the calling thread; strict mode is left unchanged.
     *
     * @param runnable An arbitrary function.
     */
    @SuppressWarnings("unused")
    public static void withoutStrictMode(Runnable runnable) {
        runnable.run();
    }

    public static void loadBannerAd(final AdManagerAdView banner, final String... customTargeting) {
        // Convenience overload whose listener makes the banner visible once an ad has loaded, so
        // callers can keep the banner hidden until then.
        loadBannerAd(banner, new AdListener() {
            @Override
            public void onAdLoaded() {
                banner.setVisibility(View.VISIBLE);
            }
        }, customTargeting);
    }

    /**
     * Loads an ad into the banner, using the given listener and custom targeting.
     *
     * @param banner          An {@link AdManagerAdView} that will receive the {@link AdManagerAdRequest}.
     * @param adListener      An {@link AdListener} that will receive events.
     * @param customTargeting {@link AdManagerAdRequest.Builder#addCustomTargeting} key/value pairs.
     */
    public static void loadBannerAd(final AdManagerAdView banner, final AdListener adListener,
                                    final String... customTargeting) {
        // customTargeting is read as key, value, key, value. An odd count is rejected before
        // anything changes on the banner. For example, ("section", "home", "page", "1") adds two
        // targeting pairs.
        if (customTargeting.length % 2 != 0) {
            throw new IllegalArgumentException("Must provide a targeting value for each targeting key!");
        }
        banner.setAdListener(adListener);

        final AdManagerAdRequest.Builder builder = new AdManagerAdRequest.Builder()
                .setContentUrl("https://" + banner.getResources().getString(R.string.portal_host) + '/');
        for (int i = 0; i < customTargeting.length; i += 2) {
            builder.addCustomTargeting(customTargeting[i], customTargeting[i + 1]);
        }
        final AdManagerAdRequest request = builder.build();
        banner.loadAd(request);
    }

    /**
     * SRC_IN keeps the source's alpha but replaces every color with the tint, so the output is a
     * single-color silhouette on a new ARGB_8888 bitmap. The source bitmap is not changed.
     */
    public static Bitmap tintBitmap(Bitmap sourceBitmap, @ColorInt int color) {
        Paint p = new Paint();
        p.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        Bitmap resultBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(resultBitmap);
        c.drawBitmap(sourceBitmap, 0, 0, p);
        return resultBitmap;
    }

    /**
     * Shows the fragment tagged tag in containerId, building it with newFragment only when the
     * FragmentManager has none with that tag. Whatever currently fills the container is detached,
     * not removed, so it can be reattached later. If the tagged fragment already fills the
     * container, the method returns without committing.
     */
    public static void attachFragment(FragmentManager fragmentManager, Supplier<Fragment> newFragment, String tag, int containerId) {
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.fade_in, 0);

        boolean fragmentAdded = true;
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = newFragment.call();
            fragmentAdded = false;
        }

        Fragment selectedFragment = fragmentManager.findFragmentById(containerId);
        if (selectedFragment != null) {
            if (selectedFragment == fragment) {
                return;
            }
            transaction.detach(selectedFragment);
        }

        // A fragment found by tag was added before and only needs attach. A new one must be added
        // with the tag so later calls can find it.
        if (fragmentAdded) {
            transaction.attach(fragment);
        } else {
            transaction.add(containerId, fragment, tag);
        }

        transaction.commit();
    }

    public static int getStatusbarHeight(final Resources resources) {
        // Looks up the framework's dimension by name. If it is not found, resourceId is 0 and
        // getDimensionPixelSize throws Resources.NotFoundException.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    public static Intent getRateAppIntent(final Context context) {
        final String packageName = context.getPackageName();

        Intent rateAppIntent = new Intent();
        rateAppIntent.setAction(Intent.ACTION_VIEW);
        // resolve market intent
        rateAppIntent.setData(Uri.parse(context.getString(R.string.rate_app_app_uri, packageName)));
        // If no app handles the market URI, the same intent is pointed at the browser URI. Both
        // URIs come from string resources formatted with the package name.
        if (rateAppIntent.resolveActivity(context.getPackageManager()) == null) {
            // resolve browser intent
            rateAppIntent.setData(Uri.parse(context.getString(R.string.rate_app_browser_uri, packageName)));
        }

        return rateAppIntent;
    }

    @Nullable
    public static HttpException findHttpError(final Throwable throwable) {
        return findExceptionCauseOfType(HttpException.class, throwable);
    }

    @Nullable
    public static <T extends Throwable> T findExceptionCauseOfType(
            final Class<T> exceptionClass, final Throwable throwable) {
        // Depth-first search that checks the throwable itself first, then every exception inside a
        // CompositeException in order, then the regular cause chain. For example,
        // Composite[IOException, RuntimeException(cause=HttpException)] finds the HttpException
        // through the second entry's cause.
        if (throwable == null) {
            return null;
        } else if (exceptionClass.isInstance(throwable)) {
            return exceptionClass.cast(throwable);
        } else if (throwable instanceof CompositeException) {
            // Rx groups multiple exceptions in a single wrapper exception, which is hiding the cause.
            final CompositeException compositeException = (CompositeException) throwable;
            // There's multiple causes; examine them all.
            for (final Throwable cause : compositeException.getExceptions()) {
                T found = findExceptionCauseOfType(exceptionClass, cause);
                if (found != null) {
                    return found;
                }
            }
        }
        return findExceptionCauseOfType(exceptionClass, throwable.getCause());
    }

    /**
     * Builds a comparator that compares items by the key returned from {@code keyExtractor}.
     */
    public static <T, U extends Comparable<? super U>> Comparator<T> comparing(
            final @NonNull Function<? super T, ? extends U> keyExtractor) {
        // The intersection cast makes the lambda Serializable, so collections that keep this
        // comparator can be serialized. A null key throws NullPointerException during compareTo.
        return (Comparator<T> & Serializable)
                (c1, c2) -> keyExtractor.apply(c1).compareTo(keyExtractor.apply(c2));
    }

    /**
     * Returns the largest value that {@code mapper} yields for the items of the collection.
     */
    public static <T, R extends Comparable<? super R>> R maxOf(
            final Collection<T> collection, final @NonNull Function<T, R> mapper) {
        // An empty collection returns null. Null values from mapper replace a null max but are
        // never chosen over a non-null one. For example, mapped values [null, 3, null, 7] go null,
        // 3, 3, 7.
        R max = null;
        for (final T item : collection) {
            R r = mapper.apply(item);
            if (max == null || (r != null && max.compareTo(r) < 0)) {
                max = r;
            }
        }
        return max;
    }

    /**
     * Parses HTML through {@link HtmlCompat}.
     */
    public static Spanned fromHtml(final String source, final int flags) {
        return HtmlCompat.fromHtml(source, flags);
    }

    private Utils() {
    }
}
