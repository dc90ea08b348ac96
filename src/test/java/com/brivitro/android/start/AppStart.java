/*
 * Boots the real app under Robolectric the way the system would and walks the screens it opens.
 * Settings are staged in DeviceSettingsShadow's static map before the lazy Application exists.
 * application() then starts the stub server, clears WorkManager's static instances and creates the
 * Application, after which setUpDevice applies permission and location. launch resolves an intent
 * to one of the app's activities, and follow creates each screen with an ActivityController while
 * settle runs the main looper until the next started intent appears. Screens are recorded, printed
 * and drawn to PNG files, and tests reuse settle and open for their own clicks.
 */
package com.brivitro.android.start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.BindException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import stubserver.StubServer;

/**
 * Starts the app in its host here, Robolectric, as Android starts it: the replacement server on
 * 127.0.0.1:8765, the manifest's Application, then the activity the manifest names for the launch
 * intent (or for a VIEW intent of the given link), following each screen the app starts from
 * there. Each screen reached is printed (activity and visible texts) and drawn to
 * target/start/NN-Activity.png. Needs @LazyApplication(ON) and DeviceSettingsShadow on the running
 * test, so the device state can be set before the Application is created.
 */
public final class AppStart {
    /**
     * Must agree with the port that server() binds, because the staged settings point the app
     * here.
     */
    public static final String SERVER = "http://127.0.0.1:8765";
    /**
     * The time given to each followed screen to load and possibly start the next one.
     */
    private static final long SETTLE_MS = 1500;
    /**
     * Static, so one server serves every AppStart and every test in this JVM until stopServer
     * runs.
     */
    private static StubServer server;

    /** One screen the start reached. */
    public static final class Screen {
        public final Intent intent;
        public final String activity;
        /**
         * Null when the activity class could not be loaded or setup threw.
         */
        public Activity instance;
        public final List<String> texts = new ArrayList<>();
        /**
         * Holds whatever setup threw; the screen is still recorded, so follow can continue.
         */
        public Throwable error;

        Screen(Intent intent) {
            this.intent = intent;
            // Without a component, the intent's string is used as the name, so Class.forName in
            // follow fails and the error is recorded.
            this.activity = intent.getComponent() != null ? intent.getComponent().getClassName() : String.valueOf(intent);
        }

        @Override
        public String toString() {
            return activity + (error != null ? " FAILED: " + error : " " + texts);
        }
    }

    /**
     * Null until location() is called, and setUpDevice only simulates a location once it is set.
     */
    private Double latitude;
    private Double longitude;
    private boolean locationPermission;
    /**
     * follow stops after this many screens, and open lowers the limit to one.
     */
    private int maxScreens = 4;
    /**
     * Holds every controller built, one per screen that was created.
     */
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    public final List<Screen> screens = new ArrayList<>();
    /**
     * Null until application() creates it; settle and setUpDevice read this field directly.
     */
    public Application application;

    public AppStart() {
        // The map is static and shared across tests, so each new start clears what an earlier one
        // put there.
        DeviceSettingsShadow.settings.clear();
        // Where the app's backends are (README, stubs/server): the CIM and geo bases are settings.
        DeviceSettingsShadow.settings.put("server_base", SERVER);
        DeviceSettingsShadow.settings.put("GEOSERVER_DEFINITIONS_BASE", SERVER + "/geo/");
    }

    /**
     * A later start of this version: the first start and onboarding (which accepts the GDPR
     * notice) are done.
     */
    public AppStart onboarded() {
        // The cast makes the stored object a Long rather than an Integer.
        setting(com.brivitro.android.misc.Settings.VERSION_CODE, (long) com.brivitro.android.BuildConfig.VERSION_CODE);
        setting("de.marktjagd.android.Settings.FIRST_RUN", false);
        setting("APP_STARTED", true);
        setting("MJ_ONBOARDING_STARTED", true);
        setting("MJ_ONBOARDING_COMPLETED", true);
        setting("GDPR_NOTICE_ACCEPTED", true);
        return this;
    }

    public AppStart setting(String key, Object value) {
        // Replaces any earlier value for the key, including the values onboarded() put.
        DeviceSettingsShadow.settings.put(key, value);
        return this;
    }

    /** The device's location (providers on); the permission is granted to the app with it. */
    public AppStart location(double latitude, double longitude) {
        // The values are only stored here, and setUpDevice applies them once the Application
        // exists.
        this.latitude = latitude;
        this.longitude = longitude;
        this.locationPermission = true;
        return this;
    }

    /** The permission is granted and the providers are on, but the device has no location fix. */
    public AppStart noLocationFix() {
        // Leaves latitude null, so setUpDevice enables the provider but simulates no location.
        this.locationPermission = true;
        return this;
    }

    public AppStart maxScreens(int maxScreens) {
        this.maxScreens = maxScreens;
        return this;
    }

    /** The replacement server, started in this process unless one already serves the port. */
    public static synchronized StubServer server() {
        // Starts the server at most once per JVM. On BindException the field stays null, so this
        // returns null, the next call tries again, and the app talks to whichever server holds the
        // port.
        if (server == null) {
            try {
                server = StubServer.start(8765);
            } catch (BindException e) {
                System.out.println("[start] port 8765 is taken: using the server that holds it");
            } catch (IOException e) {
                // Any other I/O failure aborts the start.
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /** Stops the server this process started, so the next test (or another process) can take the port. */
    public static synchronized void stopServer() {
        if (server != null) {
            // Clearing the field lets server() start a new server later.
            server.stop();
            server = null;
        }
    }

    /** Creates the Application (App.onCreate runs), without starting any activity. */
    public Application application() {
        // The order matters. The server comes first so the app can reach it, and WorkManager is
        // cleared before getApplication lazily creates the app and runs onCreate. Only after that
        // can the device be set up on the live Application.
        if (application == null) {
            server();
            newProcess();
            application = RuntimeEnvironment.getApplication();
            setUpDevice();
        }
        return application;
    }

    /** Starts the launcher with the launch intent, or with a VIEW intent of the link. */
    public AppStart launch(Uri link) {
        // A null link means the plain launch intent.
        return launch(link == null ? null : new Intent(Intent.ACTION_VIEW, link));
    }

    /**
     * Starts the activity the manifest resolves for the intent (the launch intent when null), then
     * follows the screens the app starts.
     */
    public AppStart launch(Intent intent) {
        Application app = application();
        if (intent == null) {
            // This is the manifest's launcher activity for the app's package.
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        } else if (intent.getComponent() == null) {
            // setPackage on a copy limits resolution to this app's activities without changing the
            // caller's intent, which then receives the resolved class.
            ResolveInfo target = app.getPackageManager().resolveActivity(new Intent(intent).setPackage(app.getPackageName()), 0);
            if (target == null) {
                throw new IllegalArgumentException("No activity of the app handles " + intent);
            }
            intent.setClassName(app.getPackageName(), target.activityInfo.name);
        }
        // What earlier screens started after the start left them is not part of this start.
        shadowOf(Looper.getMainLooper()).idle();
        // Drains the intents started before this launch, so settle in follow cannot mistake one of
        // them for the next screen.
        while (shadowOf(app).getNextStartedActivity() != null) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        follow(intent);
        return this;
    }

    /**
     * The host keeps one JVM for many tests, but each start is a new process: WorkManager's
     * process-wide instance (initialized by the app) starts out empty again.
     */
    private static void newProcess() {
        try {
            // Both static instances are reset to null by reflection, so the next Application
            // starts with no WorkManager instance left over.
            for (String field : new String[] {"sDelegatedInstance", "sDefaultInstance"}) {
                java.lang.reflect.Field instance = androidx.work.impl.WorkManagerImpl.class.getDeclaredField(field);
                instance.setAccessible(true);
                instance.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Puts the permission, providers and location given so far in place (also after the start). */
    public void setUpDevice() {
        LocationManager locationManager = (LocationManager) application.getSystemService(android.content.Context.LOCATION_SERVICE);
        // Permission, high-accuracy location mode and an enabled GPS provider are set together,
        // and the latitude branch below only adds a location.
        if (locationPermission) {
            shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            Settings.Secure.putInt(application.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
            shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        }
        if (latitude != null) {
            Location location = new Location(LocationManager.GPS_PROVIDER);
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            // The location is stamped with the current wall time and elapsed time, so it carries
            // the moment of this setup.
            location.setAccuracy(10);
            location.setTime(System.currentTimeMillis());
            location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(locationManager).simulateLocation(location);
        }
    }

    private void follow(Intent first) {
        Intent next = first;
        // Stops when a screen starts nothing within SETTLE_MS or when maxScreens screens are
        // recorded. For example, with maxScreens 2, a third started intent is never created.
        while (next != null && screens.size() < maxScreens) {
            Screen screen = new Screen(next);
            screens.add(screen);
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(screen.activity, true, getClass().getClassLoader());
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next);
                controllers.add(controller);
                // setup drives the activity through create, start, resume and visible. Any
                // Throwable is recorded rather than ending the walk.
                screen.instance = controller.setup().get();
            } catch (Throwable e) {
                screen.error = e;
            }
            // Settles even after an error, so a screen started before the failure is still
            // followed.
            next = settle(SETTLE_MS);
            if (screen.instance != null) {
                // Texts are collected after settling, once any loaded content is shown.
                describe(screen);
            }
            print(screen);
        }
    }

    /**
     * Runs the main looper while the app works in the background, until it starts the next screen
     * or has been quiet for quietMs.
     */
    public Intent settle(long quietMs) {
        // The deadline is fixed at the call. The wait ends quietMs later unless an activity starts
        // first, whatever else the looper runs in between.
        long end = System.currentTimeMillis() + quietMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Takes the started intent off the shadow's queue, so each intent is returned only
            // once.
            Intent started = shadowOf(application).getNextStartedActivity();
            if (started != null) {
                // One more idle lets the work queued along with the start run before returning.
                shadowOf(Looper.getMainLooper()).idle();
                return started;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set and gives up with no intent.
                Thread.currentThread().interrupt();
                return null;
            }
        }
        return null;
    }

    /** The last screen reached. */
    public Screen last() {
        return screens.isEmpty() ? null : screens.get(screens.size() - 1);
    }

    /**
     * Starts the screen the intent names in this running app, alone (what it starts is left to the
     * test), and lets it settle; it must be that screen, started without error.
     */
    public Activity open(Intent intent, String activityClassName) {
        // Clearing screens makes last() and the printed numbers refer to this screen alone.
        // maxScreens stays 1 on this AppStart afterwards.
        screens.clear();
        Screen last = maxScreens(1).launch(intent).last();
        Assert.assertEquals(activityClassName, last.activity);
        Assert.assertNull(String.valueOf(last.error), last.error);
        // Lets the screen load before the test reads its views.
        settle(1500);
        return last.instance;
    }

    public boolean reached(String activityClassName) {
        // Matches any screen recorded since the last clear, not just the last one.
        for (Screen screen : screens) {
            if (screen.activity.equals(activityClassName)) return true;
        }
        return false;
    }

    private static void describe(Screen screen) {
        View root = screen.instance.getWindow().getDecorView();
        // LinkedHashSet keeps the on-screen order and drops repeated texts.
        Set<String> texts = new LinkedHashSet<>();
        collectTexts(root, texts);
        screen.texts.addAll(texts);
    }

    private static void collectTexts(View view, Set<String> texts) {
        // Returns at the first view that is not shown, which skips its whole subtree.
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Blank texts are dropped, and the rest are trimmed.
            if (text != null && text.toString().trim().length() > 0) texts.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), texts);
        }
    }

    private void print(Screen screen) {
        // This is the one-based position in screens, also used in the file name. For example,
        // screen 3 showing OfferCollectionActivity becomes 03-OfferCollectionActivity.png.
        int number = screens.indexOf(screen) + 1;
        System.out.println("[start] screen " + number + ": " + screen);
        if (screen.instance == null) return;
        View root = screen.instance.getWindow().getDecorView();
        // A decor view that has not been laid out has no size to draw, so no picture is made.
        if (root.getWidth() <= 0 || root.getHeight() <= 0) return;
        try {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File dir = new File("target/start");
            dir.mkdirs();
            File file = new File(dir, String.format("%02d-%s.png", number, screen.instance.getClass().getSimpleName()));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("[start]   screenshot " + file.getPath());
        } catch (Throwable e) {
            System.out.println("[start]   no screenshot: " + e);
        }
    }
}
