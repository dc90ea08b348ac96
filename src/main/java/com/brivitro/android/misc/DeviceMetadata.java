/*
 * Gathers device, app, permission and network facts and formats them as strings for tracking.
 * Simple queries read the Context's system services, Build fields and the injected Settings,
 * Permissions and LocationManager; the format methods combine them, mapping booleans to "1"/"0"
 * and enums through their forCIMTracking codes. Play services version, app version and the
 * tracking client string are looked up once and cached, the Play services one in a static field
 * shared by all instances.
 */
package com.brivitro.android.misc;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.mirinix.cimTracker.VersionInfo;
import com.mirinix.geocampaignframework.Geo;
import com.brivitro.android.fcm.FcmManager;
import com.brivitro.android.location.LocationManager;
import com.brivitro.android.location.UserLocation;

import java.util.Locale;

public class DeviceMetadata {
    /**
     * Static cache: once read, the value is reused by every instance for the life of the process,
     * including the "unavailable" fallback.
     */
    private static String googlePlayServicesVersion;

    private final Context context;
    private final Settings settings;
    private final LocationManager locationManager;
    private final Permissions permissions;
    private String appVersionName;
    /**
     * -1 marks "not loaded yet"; see getAppVersionCode.
     */
    private int appVersionCode = -1;
    private String trackingClient;

    public DeviceMetadata(Context context, Settings settings, LocationManager locationManager, Permissions permissions) {
        // Holding the application context keeps this object from pinning an Activity.
        this.context = context.getApplicationContext();
        this.settings = settings;
        this.locationManager = locationManager;
        this.permissions = permissions;
    }

    public boolean isGPSEnabled() {
        // Without location permission the GPS provider is reported off without asking the system
        // service.
        if (!permissions.hasLocationPermission()) {
            return false;
        }
        android.location.LocationManager lm = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        return lm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
    }

    public PermissionStatus getLocationPermission() {
        if (permissions.hasLocationPermission()) {
            return PermissionStatus.GRANTED;
        }

        // Checked only after the grant test, so a granted permission wins even if the request was
        // never recorded as seen.
        if (!settings.hasSeenLocationRequest()) {
            return PermissionStatus.NEVER_ASKED;
        }

        return PermissionStatus.DENIED;
    }

    public PermissionStatus getCameraPermission() {
        if (permissions.hasCameraPermission()) {
            return PermissionStatus.GRANTED;
        }

        if (!settings.hasSeenCameraRequest()) {
            return PermissionStatus.NEVER_ASKED;
        }

        return PermissionStatus.DENIED;
    }

    public boolean hasManualLocationSet() {
        UserLocation location = locationManager.getLastLocation();

        return location != null && location.hasUserSource();
    }

    public boolean isTablet() {
        // The screen size bits are masked out and compared, so large and xlarge screens both count
        // as tablets.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Joins OS release, manufacturer, model and display build id with underscores:
     * "<release>_<manufacturer>_<model>_<display>".
     */
    public static String deviceInformation(){
        StringBuilder sb = new StringBuilder();

        sb.append(android.os.Build.VERSION.RELEASE); sb.append("_");
        sb.append(android.os.Build.MANUFACTURER); sb.append("_");
        sb.append(android.os.Build.MODEL); sb.append("_");
        sb.append(android.os.Build.DISPLAY);
        return sb.toString();
    }

    public NetworkType getNetworkType() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
        // No active network, or one not yet connected, reports NONE.
        if (activeNetwork == null || !activeNetwork.isConnected()) {
            return NetworkType.NONE;
        }

        int type = activeNetwork.getType();
        if (type == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.WIFI;
        }

        if (type == ConnectivityManager.TYPE_MOBILE) {
            return NetworkType.getBySubtype(activeNetwork.getSubtype());
        }

        // Connected networks other than Wi-Fi and mobile, such as Ethernet, also report NONE
        // rather than OTHER.
        return NetworkType.NONE;
    }

    public String getCarrierName() {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String networkOperatorName = manager.getNetworkOperatorName();
        // An empty or null operator name becomes "unknown".
        return TextUtils.isEmpty(networkOperatorName) ? "unknown": networkOperatorName;
    }

    public String getGooglePlayServicesVersion() {
        if (googlePlayServicesVersion != null) {
            return googlePlayServicesVersion;
        }
        try {
            // The versionCode of the Play services package; if that package is not installed the
            // fixed text "unavailable" is cached instead.
            googlePlayServicesVersion = String.valueOf(context.getPackageManager().getPackageInfo("com.google.android.gms", 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            googlePlayServicesVersion = "unavailable";
        }
        return googlePlayServicesVersion;
    }

    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Avoids doubling the maker name. Example: maker "Foo", model "Foo X1" gives "Foo X1";
        // model "X1" gives "Foo X1". The test is case-sensitive.
        if (model.startsWith(manufacturer)) {
            return model;
        }
        return manufacturer + " " + model;
    }

    public boolean hasNotificationsAllowed() {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public String getAppVersionName() {
        if (appVersionName == null) {
            populateAppVersion();
        }
        return appVersionName;
    }

    public int getAppVersionCode() {
        // If the package lookup failed the field stays -1, so the lookup is retried on the next
        // call and 0 is returned.
        if (appVersionCode == -1) {
            populateAppVersion();
        }
        return Math.max(appVersionCode, 0);
    }

    public String getTrackingClient() {
        if (trackingClient == null) {
            // Produces "Android <release> (API <sdk>); <MANUFACTURER> <model>; <versionName>
            // (<versionCode>)", built once per instance and reused afterwards.
            trackingClient = String.format(Locale.ENGLISH, "Android %s (API %d); %s %s; %s (%d)",
                Build.VERSION.RELEASE, Build.VERSION.SDK_INT, Build.MANUFACTURER.toUpperCase(), Build.MODEL, getAppVersionName(), getAppVersionCode()
            );
        }
        return trackingClient;
    }

    public String getAppStartTrackAdditional1() {
        // Shape: "tablet:1,ver:<release>_<manufacturer>_<model>_<display>".
        return String.format("tablet:%s,ver:%s", forCIMTracking(isTablet()), deviceInformation());
    }

    public String getAppStartTrackAdditional2() {
        // Eleven comma-separated key:value pairs: three library versions, then GPS, permission,
        // messaging and notification flags, carrier and network type. Permission fields use the
        // PermissionStatus codes; the other flags are "1"/"0".
        return String.format("gcf_ver:%s,apn_ver:%s,tracking_ver:%s,loc_on:%s,loc_auth:%s,camera_auth:%s,automated_pushes:%s,exclusive_offers:%s,notif_allowed:%s,carrier_name:%s,network_type:%s",
                Geo.version(), FcmManager.getLibraryVersion(), VersionInfo.getLibraryVersion(),
                forCIMTracking(isGPSEnabled()), forCIMTracking(getLocationPermission()), forCIMTracking(getCameraPermission()),
                forCIMTracking(allowsAutomatedPushes()), forCIMTracking(allowsExclusiveOffers()), forCIMTracking(hasNotificationsAllowed()),
                getCarrierName(), forCIMTracking(getNetworkType())
        );
    }

    public String getPITrackingMetadata() {
        // Shape: "carrier_name:unknown,network_type:wifi,os_version:<release>,device_name:<maker
        // model>".
        return String.format("carrier_name:%s,network_type:%s,os_version:%s,device_name:%s", getCarrierName(), forCIMTracking(getNetworkType()), Build.VERSION.RELEASE, getDeviceName());
    }

    private boolean allowsAutomatedPushes() {
        // Boolean flag stored in Settings under this key, reported as automated_pushes.
        return settings.getBoolean("de.marktjagd.android.Settings.MESSAGING_FAVORITE_STORES_ENABLED");
    }

    /**
     * Settings flag reported as exclusive_offers.
     */
    private boolean allowsExclusiveOffers() {
        return settings.getBoolean("de.marktjagd.android.Settings.MESSAGING_GENERAL_ENABLED");
    }

    /**
     * Fills both version fields from this app's PackageInfo; if the lookup throws, both keep their
     * previous values, null and -1 at first.
     */
    private void populateAppVersion() {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            appVersionName = packageInfo.versionName;
            appVersionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException ignored) {}
    }

    private String forCIMTracking(Trackable trackable) {
        return trackable.forCIMTracking();
    }

    private String forCIMTracking(boolean value) {
        return value ? "1" : "0";
    }

    public interface Trackable {
        String forCIMTracking();
    }

    /**
     * Tracking codes: GRANTED is "2", NEVER_ASKED "1", DENIED "0".
     */
    public enum PermissionStatus implements Trackable {
        GRANTED { public String forCIMTracking() { return "2"; }},
        DENIED { public String forCIMTracking() { return "0"; }},
        NEVER_ASKED { public String forCIMTracking() { return "1"; }}
    }

    public enum NetworkType implements Trackable {
        NONE { public String forCIMTracking() { return "none"; }},
        OTHER { public String forCIMTracking() { return "other"; }},
        TWO_G { public String forCIMTracking() { return "2g"; }},
        THREE_G { public String forCIMTracking() { return "3g"; }},
        FOUR_G { public String forCIMTracking() { return "4g"; }},
        WIFI { public String forCIMTracking() { return "wifi"; }};

        /**
         * Maps a TelephonyManager subtype to a generation: GPRS, EDGE and iDEN are 2G, UMTS, CDMA,
         * the EVDO and HSPA family, 1xRTT and eHRPD are 3G, LTE is 4G, and any other subtype,
         * including newer ones, is OTHER.
         */
        public static NetworkType getBySubtype(int subtype) {
            switch (subtype) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return NetworkType.TWO_G;

                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    return NetworkType.THREE_G;

                case TelephonyManager.NETWORK_TYPE_LTE:
                    return NetworkType.FOUR_G;

                default:
                    return NetworkType.OTHER;
            }
        }
    }
}
