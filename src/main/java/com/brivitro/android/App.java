/*
 * Application entry point that sets up the process once on creation: libraries, dependency
 * components, HTTP cookies, image loading, geo campaigns, Firebase, tracking, notifications and
 * scheduled background work. Two component objects from ComponentProvider supply most
 * collaborators, and the injected fields (settings, appSettings, toggles, cimTrackerEventClient)
 * must be filled before they are read. Version-code checks compare the stored previous version
 * with the installed one and must run before the new code is saved. A process-wide observer
 * reports app close to the tracker and can be removed again with unregisterLifecycleObserver.
 */
package com.brivitro.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mirinix.cimTracker.CimTrackerEventClient;
import com.mirinix.geocampaignframework.Geo;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.jakewharton.threetenabp.AndroidThreeTen;
import com.brivitro.android.dagger.ComponentProvider;
import com.brivitro.android.dagger.components.ApplicationComponent;
import com.brivitro.android.dagger.components.CimBackendComponent;
import com.brivitro.android.favorites.FavoritesSyncService;
import com.brivitro.android.feature.Toggles;
import com.brivitro.android.misc.AppSettings;
import com.brivitro.android.misc.ApplicationEnvironment;
import com.brivitro.android.misc.Settings;
import com.brivitro.android.misc.TalsanoManager;
import com.brivitro.android.misc.Utils;
import com.brivitro.android.notifications.NotificationsBadgeUpdateReceiver;
import com.brivitro.android.notifications.NotificationsManager;
import com.brivitro.android.rest.LoganSquareSetup;
import com.brivitro.android.tracking.HeartbeatService;
import com.brivitro.android.tracking.TracksSubmissionService;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.CookieHandler;

public class App extends DaggerApplication {
	/**
	 * Request codes passed with permission requests; each value is distinct so a result callback
	 * can tell which request it answers.
	 */
	public static final int PERMISSIONS_REQUEST_CAMERA_FOR_SCAN = 0;
	public static final int PERMISSIONS_REQUEST_CAMERA_FOR_UPLOAD = 1;
	public static final int PERMISSIONS_REQUEST_LOCATION = 2;
	public static final double HQ_LATITUDE = 51.0560;
	public static final double HQ_LONGITUDE = 13.7267;

	/**
	 * Process-wide guard for initializeFirebase; being static, it makes repeated calls from any
	 * context skip the setup.
	 */
	private static boolean firebaseInitialized = false;

	/**
	 * Package-private so App_MembersInjector can assign them; they stay null until injection runs.
	 */
	Settings settings;
	AppSettings appSettings;
	Toggles toggles;
	CimTrackerEventClient cimTrackerEventClient;

	/**
	 * Kept in a field so unregisterLifecycleObserver removes the same instance that onCreate
	 * added.
	 */
	private DefaultLifecycleObserver processLifecycleObserver;
	@Override
	protected AndroidInjector<? extends DaggerApplication> applicationInjector() {
		// Returns the backend component from the same ComponentProvider singleton that onCreate
		// uses, so the app is injected from that component.
		return ComponentProvider.getInstance(this).getCimBackendComponent();
	}

	@SuppressLint("CheckResult")
	@Override
	public void onCreate() {
		super.onCreate();

		ApplicationEnvironment.setup();
		AndroidThreeTen.init(this);
		Utils.updateAppConfiguration(getApplicationContext());
		TalsanoManager.talsanoInit(this);
		LoganSquareSetup.run();

		ComponentProvider componentProvider = ComponentProvider.getInstance(this);

		final ApplicationComponent applicationComponent = componentProvider.getApplicationComponent();
		final CimBackendComponent cimBackendComponent = componentProvider.getCimBackendComponent();

		// Must come before any use of settings, appSettings, toggles or cimTrackerEventClient
		// below, which are null until this fills them.
		cimBackendComponent.inject(this);

		// The component's cookie manager becomes the process default before default cookies are
		// set for the current host.
		CookieHandler.setDefault(applicationComponent.getCookieManager());
		appSettings.setDefaultCookiesForCurrentHost();

		// Fresco loads images through the shared OkHttp client, with downsampling enabled.
		Fresco.initialize(this, OkHttpImagePipelineConfigFactory
			.newBuilder(this, applicationComponent.getOkHttpClient())
			.setDownsampleEnabled(true)
			.build()
		);

		Geo.prepare(this,
			applicationComponent.getGeoSettingsProvider(),
			cimBackendComponent.getCampaignEventHandler(),
			applicationComponent.getGeoTracking()
		);

		initializeFirebase(this);

		saveAdvertisingId(cimBackendComponent);
		// The results are discarded; these calls only obtain the objects from the component.
		applicationComponent.getAppsFlyer();
		applicationComponent.getWorkManager();

		registerActivityLifecycleCallbacks(applicationComponent.getActivityLifecycleCallbacks());
		// The launcher badge follows each refresh of the notifications feed, a local broadcast.
		LocalBroadcastManager.getInstance(this).registerReceiver(new NotificationsBadgeUpdateReceiver(),
			new IntentFilter(NotificationsManager.NOTIFICATIONS_JSON_UPDATED_EVENT));

		processLifecycleObserver = new DefaultLifecycleObserver() {
			@Override
			public void onPause(LifecycleOwner owner) {
				// ProcessLifecycleOwner pauses once the last activity of the process has paused,
				// not on every screen change, so this runs per app close rather than per activity.
				applicationComponent.getTracker().onAppClose();
			}
		};
		ProcessLifecycleOwner
			.get()
			.getLifecycle()
			.addObserver(processLifecycleObserver);

		cimBackendComponent.getRemoteSettings().fetch();

		// Runs on an io thread and sets hasFavoriteStores to whether any favourite store id was
		// emitted; the subscription is not kept.
		applicationComponent.getFavoritesManager().favoredStoresIds()
			.subscribeOn(Schedulers.io())
			.subscribe(stores -> applicationComponent.getTracker().setAppEventProperty("hasFavoriteStores", !stores.isEmpty()));

		// Both checks read the previously stored version code, so they must run before
		// saveAppVersionCode overwrites it; after saving, both would return false. Example: stored
		// 21000 and installed 21254 make each check true.
		if (isFirstStartAfterUpgradeOrInstall()) {
			applicationComponent.getPopupControl().onAppUpgradeAndInstall();
		}

		if (isFirstStartAfterUpgrade()) {
			applicationComponent.getPopupControl().onAppUpgrade();
		}

		saveAppVersionCode(getAppVersionCode());

		cimBackendComponent.getSystemNotificationsManager().createNotificationChannel();
		cimBackendComponent.getFcmManager().sendFCMToken();

		cimTrackerEventClient.submitEventsNow();

		TracksSubmissionService.schedule(applicationComponent.getWorkManager());
		FavoritesSyncService.setupNightly(this, applicationComponent.getWorkManager());
		HeartbeatService.setup(applicationComponent.getWorkManager());

		// Reset to false on every launch.
		settings.setBoolean("IS_BACKGROUND_LOCATION_POPUP_NOT_REQUIRED", false);
	}

	public static void initializeFirebase(Context context) {
		// Returns at once after the first call; the flag is set before the options are even built.
		if (firebaseInitialized)
			return;

		firebaseInitialized = true;

		FirebaseOptions options = new FirebaseOptions.Builder()
			.setProjectId(context.getString(R.string.project_id))
			.setApplicationId(context.getString(R.string.google_app_id))
			.setApiKey(context.getString(R.string.google_api_key))
			.setGcmSenderId(context.getString(R.string.gcm_defaultSenderId))
			.build();

		// Initializes only when no FirebaseApp exists yet in the process, so an app created
		// earlier is left as is.
		if (FirebaseApp.getApps(context).size() == 0)
			FirebaseApp.initializeApp(context, options);
	}

	protected void unregisterLifecycleObserver() {
		ProcessLifecycleOwner.get().getLifecycle().removeObserver(processLifecycleObserver);
	}

	/**
	 * Sends the advertising id to the backend only when the toggle allows it and the id,
	 * limit-ad-tracking flag or base URL changed since the last successful send. subscribeOn puts
	 * both the id lookup and the request on an io thread. Example: id "abc", flag "false" and the
	 * base URL are concatenated; if that string equals the stored hash, Single.never emits
	 * nothing, so neither the hash nor an event is written.
	 */
	@SuppressLint("CheckResult")
	private void saveAdvertisingId(CimBackendComponent cimBackendComponent){
		if (!toggles.sendAdvertisingId())
			return;

		Single.fromCallable(() -> AdvertisingIdClient.getAdvertisingIdInfo(this))
			.flatMap(info -> {
				String advertisingId = info.getId();
				String isLat = String.valueOf(info.isLimitAdTrackingEnabled());
				// Hash all properties known to influence transmission behaviour
				// and only (re-)transmit if anything has changed
				String dataHash = String.format("%s%s%s", advertisingId, isLat, appSettings.getBaseUrl());
				// On a mismatch the hash is emitted only after getSaveAsid completes, so a failed
				// request keeps the old hash and the next start tries again.
				if (!dataHash.equals(settings.getString("REINTRODUCED_ADVERTISING_ID_HASH")))
					return cimBackendComponent.getCimService().getSaveAsid(advertisingId, isLat).andThen(Single.just(dataHash));
				else
					return Single.never();
			})
			.subscribeOn(Schedulers.io())
			.subscribe(dataHash -> {
				settings.setString("REINTRODUCED_ADVERTISING_ID_HASH", dataHash);
				cimTrackerEventClient.trackSystemEvent("APP_ADID_SENT", "", (String) null, (String)null,
					(String)null);
			}, throwable -> {
				// Only these error types are tracked, APP_ADID_ERROR with the exception message
				// and APP_ADID_NULL for a NullPointerException; any other failure is dropped.
				if (throwable instanceof IOException || throwable instanceof GooglePlayServicesNotAvailableException)
					cimTrackerEventClient.trackSystemEvent("APP_ADID_ERROR", "", throwable.getMessage(),
						(String) null, (String) null);
				else if (throwable instanceof NullPointerException)
					cimTrackerEventClient.trackSystemEvent("APP_ADID_NULL", "", null);
		});
	}


	/**
	 * True whenever the stored previous version code is lower than the installed one; the long
	 * setting is narrowed to int for the comparison.
	 */
	private boolean isFirstStartAfterUpgradeOrInstall() {
		int registeredVersionCode = getAppVersionCode();
		int currentVersionCode = (int) settings.getLong("de.marktjagd.android.Settings.VERSION_CODE");

		// currentVersionCode now contains the versionCode of the previous installed version.
		return currentVersionCode < registeredVersionCode;
	}

	/**
	 * Like isFirstStartAfterUpgradeOrInstall but excludes a new install, recognised by the stored
	 * code still equalling its default from Settings.DEFAULTS. Example: stored default gives
	 * false; stored 21000 with installed 21254 gives true.
	 */
	private boolean isFirstStartAfterUpgrade() {
		int registeredVersionCode = getAppVersionCode();
		int currentVersionCode = (int) settings.getLong("de.marktjagd.android.Settings.VERSION_CODE");
		long defaultVersionCode = (long) Settings.DEFAULTS.get("de.marktjagd.android.Settings.VERSION_CODE");

		// The stored versionCode still holds its default value on a new installation.
		// In case of no new installation, currentVersionCode now contains the versionCode of the
		// previous installed version
		boolean isUpgrade = currentVersionCode != defaultVersionCode;

		return isUpgrade && currentVersionCode < registeredVersionCode;
	}

	/**
	 * Reads the installed package's version code; NameNotFoundException is wrapped in a
	 * RuntimeException, so a failed lookup ends onCreate with an unchecked exception.
	 */
	private int getAppVersionCode() {
		int versionCode;
		try {
			versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException(e);
		}
		return versionCode;
	}

	private void saveAppVersionCode(int versionCode) {
		// Stores the installed version code so the next start compares against it.
		settings.setLong("de.marktjagd.android.Settings.VERSION_CODE", versionCode);
	}
}
