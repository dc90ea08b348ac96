/*
 * Static provider methods that assemble the app's shared objects: a base OkHttpClient with
 * logging, user-agent, cookie, traffic-tagging and disk-cache setup; derived clients and Retrofit
 * instances for XML, JSON and plain-string APIs; service interfaces created from whichever
 * Retrofit is passed in; and setup of platform and library singletons such as Places, WorkManager
 * and AppsFlyer. Each method takes its dependencies as parameters, so the container that calls
 * them decides which client, base URI or Retrofit each one receives. The nested AppModule holds a
 * ComponentProvider and hands out the Application and Context from it.
 */
package com.brivitro.android.dagger.modules;

import android.app.Application;
import android.app.NotificationManager;
import android.app.backup.BackupManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.location.Geocoder;
import android.net.TrafficStats;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationManagerCompat;
import androidx.lifecycle.MutableLiveData;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.appsflyer.AppsFlyerLib;
import com.mirinix.cimTracker.CimTrackerEventClient;
import com.github.aurae.retrofit2.LoganSquareConverterFactory;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.brivitro.android.ActivityLifecycles;
import com.brivitro.android.R;
import com.brivitro.android.dagger.ComponentProvider;
import com.brivitro.android.entity.Offer;
import com.brivitro.android.entity.converters.OfferConverter;
import com.brivitro.android.feature.RuntimeToggles;
import com.brivitro.android.feature.Toggles;
import com.brivitro.android.http.ApiInterceptor;
import com.brivitro.android.http.ApiUtils;
import com.brivitro.android.http.HideCompaniesInterceptor;
import com.brivitro.android.http.LogInterceptor;
import com.brivitro.android.http.UserAgentInterceptor;
import com.brivitro.android.location.LocationHistory;
import com.brivitro.android.location.LocationManager;
import com.brivitro.android.location.Locator;
import com.brivitro.android.misc.AppSettings;
import com.brivitro.android.misc.DelegatingSocketFactory;
import com.brivitro.android.misc.FavoritesManager;
import com.brivitro.android.misc.Permissions;
import com.brivitro.android.misc.Settings;
import com.brivitro.android.misc.Utils;
import com.brivitro.android.product_stack.ProductStackManager;
import com.brivitro.android.rest.ApiMatcher;
import com.brivitro.android.rest.CityService;
import com.brivitro.android.rest.CompanyService;
import com.brivitro.android.rest.IndustryService;
import com.brivitro.android.rest.OfferService;
import com.brivitro.android.rest.StoreService;
import com.brivitro.android.rest.SuggestionsService;
import com.brivitro.android.rest.TrackingService;
import com.brivitro.android.rest.UrlService;
import com.brivitro.android.rest.UserService;
import com.brivitro.android.startup.ActivityLauncher;
import com.brivitro.android.storage.DatabaseHelper;
import com.brivitro.android.tracking.PageImpressionManager;
import com.brivitro.android.tracking.SessionManager;
import com.brivitro.android.tracking.Tracker;
import com.brivitro.android.user_registration.UserRegister;

import java.io.File;
import java.io.IOException;
import java.net.CookiePolicy;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.net.SocketFactory;

import okhttp3.Cache;
import okhttp3.HttpUrl;
import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;

import org.simpleframework.xml.convert.Registry;
import org.simpleframework.xml.convert.RegistryStrategy;
import org.simpleframework.xml.core.Persister;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public abstract class ApplicationModule {
    /**
     * Builds a UrlService implementation from the given Retrofit; its base URL, client and
     * converters decide how calls are sent and parsed. The other service methods below follow the
     * same pattern.
     */
    static UrlService urlService(Retrofit retrofit) {
        return retrofit.create(UrlService.class);
    }

    /**
     * Retrofit with only a scalars converter, so calls map to plain values such as String, and
     * RxJava2 adapters for Observable or Single return types. newBuilder().build() gives a
     * separate client with the passed client's settings and interceptors, sharing its connection
     * pool, with nothing added here. Retrofit's baseUrl throws IllegalArgumentException unless the
     * URI's path ends in '/'.
     */
    static Retrofit portalApiRetrofit(OkHttpClient okhttpClient, String baseUri) {
        return new Retrofit.Builder()
                .baseUrl(baseUri)
                .client(okhttpClient.newBuilder().build())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Reads the portal base URI from a string resource; when it is passed to a Retrofit baseUrl it
     * must be a full http or https URL ending in '/'.
     */
    static String portalApiBaseUri(Context context) {
        return context.getString(R.string.api_portal_base_uri);
    }

    /**
     * HttpUrl.parse returns null instead of throwing when the resource string is not a valid http
     * or https URL, so callers can receive null.
     */
    static HttpUrl ogTrackingsEndpoint(Context context) {
        return HttpUrl.parse(context.getString(R.string.og_trackings_endpoint));
    }

    /**
     * Exposes the LocationManager's history rather than building a second LocationHistory.
     */
    static LocationHistory locationHistory(LocationManager locationManager) {
        return locationManager.getHistory();
    }

    static Resources applicationResources(Context context) {
        // uses the resources of a localized context
        return Utils.getLocalizedContext(context).getResources();
    }

    /**
     * Base client: 30-second read timeout, LogInterceptor then UserAgentInterceptor run in the
     * order added, cookies stored in the given java.net.CookieManager, and a disk cache in the
     * directory from Utils.createHttpCacheDir sized by Utils.calculateHttpCacheSize.
     */
    static OkHttpClient okHttpClient(Context context, java.net.CookieManager webviewCookieManager) {
        File httpCacheDirectory = Utils.createHttpCacheDir(context);

        return new OkHttpClient()
                .newBuilder().readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new LogInterceptor())
                .addInterceptor(new UserAgentInterceptor())
                .cookieJar(new JavaNetCookieJar(webviewCookieManager))
                .socketFactory(new DelegatingSocketFactory(SocketFactory.getDefault()) {
                    @Override
                    protected Socket configureSocket(Socket sock) throws IOException {
                        // Sets traffic-stats tag 1 on the calling thread so Android attributes
                        // that thread's tagged socket traffic to tag 1 rather than leaving it
                        // untagged; the socket is returned unchanged.
                        TrafficStats.setThreadStatsTag(1);
                        return sock;
                    }
                })
                .cache(new Cache(httpCacheDirectory, Utils.calculateHttpCacheSize(httpCacheDirectory)))
                .build();
    }

    static java.net.CookieManager cookieManager() {
        java.net.CookieManager cm = new java.net.CookieManager();
        // ACCEPT_ALL keeps cookies whatever their domain; the default ACCEPT_ORIGINAL_SERVER would
        // drop cookies whose domain does not match the responding host.
        cm.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        return cm;
    }

    /**
     * Returns the process-wide WebView cookie store, which is separate from the
     * java.net.CookieManager that the OkHttp cookie jar uses.
     */
    static android.webkit.CookieManager webkitCookieManager() {
        return android.webkit.CookieManager.getInstance();
    }

    static Retrofit marktjagdIoRetrofit(OkHttpClient okhttpClient, String baseUri) {
        ApiMatcher matcher = new ApiMatcher();
        Registry registry = new org.simpleframework.xml.convert.Registry();
        RegistryStrategy strategy = new RegistryStrategy(registry);
        // The Persister gets the ApiMatcher for value transforms and a RegistryStrategy, so
        // classes bound in the registry are read and written with their own converter.
        Persister serializer = new Persister(strategy, matcher);

        try {
            // Binding after the Persister is built still takes effect because the strategy holds
            // this same Registry. If bind throws, the exception is dropped and the Retrofit is
            // built without Offer mapped to OfferConverter.
            registry.bind(Offer.class, OfferConverter.class);
        } catch (Exception ignored) {
        }

        return new Retrofit.Builder()
                .baseUrl(baseUri)
                .client(okhttpClient)
                .addConverterFactory(SimpleXmlConverterFactory.createNonStrict(serializer))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * JSON counterpart using LoganSquare for conversion; unlike the portal Retrofit it uses the
     * passed client as is rather than a newBuilder copy.
     */
    static Retrofit jsonMarktjagdIoRetrofit(OkHttpClient okhttpClient, String baseUri) {
        return new Retrofit.Builder()
                .baseUrl(baseUri)
                .client(okhttpClient)
                .addConverterFactory(LoganSquareConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Adds ApiInterceptor then HideCompaniesInterceptor after the base client's own interceptors;
     * newBuilder copies the base settings and shares its connection pool, and the base client
     * itself stays unchanged.
     */
    static OkHttpClient marktjagdIoOkHttpClient(OkHttpClient okhttpClient, ApiInterceptor apiInterceptor, HideCompaniesInterceptor hideCompaniesInterceptor) {
        return okhttpClient
                .newBuilder()
                .addInterceptor(apiInterceptor)
                .addInterceptor(hideCompaniesInterceptor)
                .build();
    }

    static String marktjagdIoBaseUri(Context context) {
        return context.getString(R.string.api_base_uri);
    }

    public static Settings settings(Context applicationContext) {
        // Settings gets the default SharedPreferences and a BackupManager for the same application
        // context.
        SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        BackupManager backupManager = new BackupManager(applicationContext);
        return new Settings(applicationContext, defaultPreferences, backupManager);
    }

    static FavoritesManager favoritesManager(DatabaseHelper dbHelper,
                                             UserService userService,
                                             UserRegister userRegister) {
        // ApiUtils supplies the date format FavoritesManager uses.
        return new FavoritesManager(dbHelper, ApiUtils.getDateFormat(), userService, userRegister);
    }

    static ProductStackManager productStackManager(DatabaseHelper dbHelper,
                                                   OfferService offerService,
                                                   Settings settings,
                                                   LocationManager locationManager,
                                                   Tracker tracker) {
        // A new yyyy-MM-dd formatter in the device locale and two new LiveData flags starting at
        // false are made per call, so none of them is shared with other objects.
        return new ProductStackManager(
                dbHelper, new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()), offerService,
                new MutableLiveData<>(false),
                settings, locationManager, tracker,
                new MutableLiveData<>(false));
    }

    static UserService userService(Retrofit retrofit) {
        return retrofit.create(UserService.class);
    }

    static Application.ActivityLifecycleCallbacks activityLifecycleCallbacks(PageImpressionManager pageImpressionManager, CimTrackerEventClient cimTrackerEventClient, SessionManager sessionManager) {
        // Combines the three tracking collaborators into one ActivityLifecycleCallbacks object;
        // registering it with the Application is left to the caller.
        return new ActivityLifecycles(pageImpressionManager, cimTrackerEventClient, sessionManager);
    }

    static LocationManager locationManager(Context context, Permissions permissions) {
        // One LocationHistory is shared by the Places wrapper and the LocationManager.
        LocationHistory locationHistory = new LocationHistory(context);
        Locator locator = new Locator(context, permissions);
        // Places.initialize must run before Places.createClient, which throws
        // IllegalStateException otherwise; the API key comes from a string resource.
        Places.initialize(context, context.getString(R.string.google_maps_api_key));
        PlacesClient placesClient = Places.createClient(context);
        com.brivitro.android.location.Places places = new com.brivitro.android.location.Places(locationHistory, placesClient);
        Geocoder geocoder = new Geocoder(context);
        return new LocationManager(locationHistory, locator, places, geocoder);
    }

    static CompanyService companyService(Retrofit retrofit) {
        return retrofit.create(CompanyService.class);
    }

    static AppsFlyerLib appsFlyer(String userUuid, Application application, Context context) {
        AppsFlyerLib appsFlyer = AppsFlyerLib.getInstance();
        // The user id and the session interval are set before start() is called.
        appsFlyer.setCustomerUserId(userUuid);

        // 20 * 60 = 1200 seconds, so launches less than 20 minutes apart are counted as one
        // session.
        int appsFlyerMinSessionDuration = 20 * 60;
        appsFlyer.setMinTimeBetweenSessions(appsFlyerMinSessionDuration);

        appsFlyer.start(application, context.getString(R.string.appsflyer_api_token));

        return appsFlyer;
    }

    static OfferService offerService(Retrofit retrofit) {
        return retrofit.create(OfferService.class);
    }

    static String userUUID(Settings settings) {
        return settings.getUserUuid();
    }

    static String userUUIDInRFCFormat(Settings settings) {
        return settings.getUserUuidInRFCFormat();
    }

    static String visitorId(Settings settings) {
        return settings.getVisitorId();
    }

    static IndustryService industryService(Retrofit retrofit) {
        return retrofit.create(IndustryService.class);
    }

    static StoreService storeService(Retrofit retrofit) {
        return retrofit.create(StoreService.class);
    }

    static LocalBroadcastManager localBroadcastManager(Context context) {
        return LocalBroadcastManager.getInstance(context);
    }

    static CityService cityService(Retrofit retrofit) {
        return retrofit.create(CityService.class);
    }

    static TrackingService trackingService(Retrofit retrofit) {
        return retrofit.create(TrackingService.class);
    }

    static ContentResolver contentResolver(Context context) {
        return context.getContentResolver();
    }

    static SuggestionsService suggestionsService(Retrofit retrofit) {
        return retrofit.create(SuggestionsService.class);
    }

    static NotificationManagerCompat notificationManagerCompat(Context context) {
        return NotificationManagerCompat.from(context);
    }

    static NotificationManager notificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    static WorkManager workManager(Context context) {
        // WorkManager.initialize may run only once per process; a second call, or a call after
        // WorkManager has already initialized itself, throws IllegalStateException, so this method
        // must run at most once.
        Configuration config = new Configuration.Builder().build();
        WorkManager.initialize(context, config);
        return WorkManager.getInstance(context);
    }


    static ActivityLauncher activityLauncher(Context context, OfferService offerService,
                                             LocationManager locationManager, AppSettings appSettings,
                                             Tracker tracker, RuntimeToggles runtimeToggles,
                                             Toggles toggles) {
        return new ActivityLauncher(
                context, offerService, locationManager, appSettings, tracker, runtimeToggles, toggles);
    }


    /**
     * Instance-based module: unlike the static methods above it carries state, the
     * ComponentProvider passed at construction, and its three methods read from it on every call.
     */
    static public class AppModule {
        private final ComponentProvider provider;

        public AppModule(ComponentProvider provider) {
            this.provider = provider;
        }

        ComponentProvider componentProvider() {
            return provider;
        }

        Application app() {
            return provider.getApplication();
        }

        Context applicationContext() {
            return provider.getApplicationContext();
        }
    }
}
