/*
 * Runs the splash-screen startup: after the view attaches it checks Google Play Services, and only
 * when they are available does it schedule background work, record first-run and
 * notification-click data, and then choose between onboarding, a location permission request or
 * routing the launch URI. Routing fetches a location through fetchLocation and lets
 * SetupFallbacksListener supply a city- or store-based location when that fails. It then parses
 * the same URI a second time with ActivityRouterListener to start the matching screen. The
 * started, notificationClickHandled and startedFromNotification flags are shared across these
 * steps, so results that arrive later, such as the Play Services resolution or the permission
 * answer, know whether to run setup or only retry routing. Failed store, company or industry
 * lookups and failed launches inside the router fall back to the start screen.
 */
package com.brivitro.android.startup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.work.WorkManager;

import com.appsflyer.AppsFlyerLib;
import com.mirinix.cimTracker.CimTrackerEventClient;
import com.mirinix.geocampaignframework.Geo;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.brivitro.android.R;
import com.brivitro.android.brochure.MissedBrochuresSubmissionWorker;
import com.brivitro.android.dagger.components.CimBackendScope;
import com.brivitro.android.entity.City;
import com.brivitro.android.favorites.FavoritesSyncService;
import com.brivitro.android.fcm.FcmManager;
import com.brivitro.android.feature.Toggles;
import com.brivitro.android.http.ApiUtils;
import com.brivitro.android.location.LocationManager;
import com.brivitro.android.location.UserLocation;
import com.brivitro.android.misc.LegacyWGWMigrator;
import com.brivitro.android.misc.Permissions;
import com.brivitro.android.misc.Settings;
import com.brivitro.android.misc.Toaster;
import com.brivitro.android.misc.Utils;
import com.brivitro.android.notifications.SystemNotificationsManager;
import com.brivitro.android.presenter.Presenter;
import com.brivitro.android.rest.CityService;
import com.brivitro.android.rest.CompanyService;
import com.brivitro.android.rest.IndustryService;
import com.brivitro.android.rest.StoreService;
import com.brivitro.android.startup.ActivityLauncher.Launch;
import com.brivitro.android.tracking.HeartbeatService;
import com.brivitro.android.tracking.Tracker;
import com.brivitro.android.uri_matching.AppUriMatcher;
import com.brivitro.android.user_registration.UserRegister;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import timber.log.Timber;

/**
 * The splashscreen handles 1st-run operations such as
 * attempting to fix Google-Play-Services related issues,
 * and routes the launch uri to the matching activity.
 */
@AutoFactory
public final class StartupPresenter extends Presenter<StartupPresenter.View> {
	private static final String SCHEME = "cim2";
	private static final String HOST_STORES = "stores";
	private static final String HOST_STORE = "store";
	private static final String HOST_FAVORITES = "favorites";
	private static final String HOST_BROCHURE = "brochure";
	private static final String HOST_PRODUCT = "product";

	private final CityService cityService;
	private final CompanyService companyService;
	private final AppsFlyerLib appsFlyer;
	private final StoreService storeService;
	private final Toggles toggles;
	private final Settings settings;
	private final CimTrackerEventClient cimTrackerEventClient;
	private final Permissions permissions;
	private final LocationManager locationManager;
	private final IndustryService industryService;
	private final ActivityLauncher activityLauncher;
	private final UserRegister userRegister;
	/**
	 * Holds only the location pipeline subscriptions from locateAndLaunchForUri, and detachView
	 * clears it. Lookups started by ActivityRouterListener and the registration call are not added
	 * here, so they are not cancelled on detach.
	 */
	private final CompositeDisposable disposables = new CompositeDisposable();
	private final FcmManager fcmManager;
	private final Toaster toaster;
	private final AppUriMatcher uriMatcher;
	private final LegacyWGWMigrator legacyWGWMigrator;
	private final SystemNotificationsManager notificationsManager;

	private final WorkManager workManager;
	private final Tracker tracker;
	/**
	 * Set once proceedWithStartup has run its setup; onPlayServicesResolutionResult uses it to
	 * choose between a routing retry and a full startup.
	 */
	private boolean started = false;
	/**
	 * Makes handleNotificationClick act at most once per presenter instance, so the click is not
	 * reported twice if startup runs again.
	 */
	private boolean notificationClickHandled = false;
	/**
	 * True when the launch intent carried a notification payload; the router forwards it to
	 * brochureActivity.
	 */
	private boolean startedFromNotification = false;

	/**
	 * Implemented by the splash screen. The presenter reads the launch intent and the application
	 * context through it, and hands it every dialog or permission request that needs an Activity.
	 */
	public interface View {
		void requestLocationPermission();

		void showGooglePlayServicesErrorDialog(GoogleApiAvailability instance, int code);

		void informNoPlayServices();

		Context getApplicationContext();

		Intent getIntent();

		void resolvePlayServicesError(PendingIntent resolution) throws IntentSender.SendIntentException;
	}

	public StartupPresenter(ActivityLauncher activityLauncher,
							@Provided Settings settings,
							@Provided CimTrackerEventClient cimTrackerEventClient,
							@Provided CityService cityService,
							@Provided StoreService storeService,
							@Provided CompanyService companyService,
							@Provided IndustryService industryService,
							@Provided LocationManager locationManager,
							@Provided Permissions permissions,
							@Provided Toggles toggles,
							@Provided AppsFlyerLib appsFlyer,
							@Provided UserRegister userRegister,
							@CimBackendScope @Provided FcmManager fcmManager,
							@Provided Toaster toaster,
							@Provided AppUriMatcher uriMatcher,
							@Provided LegacyWGWMigrator legacyWGWMigrator,
							@Provided SystemNotificationsManager notificationsManager,
							@Provided WorkManager workManager,
							@Provided Tracker tracker) {
		this.activityLauncher = activityLauncher;
		this.settings = settings;
		this.cityService = cityService;
		this.storeService = storeService;
		this.companyService = companyService;
		this.industryService = industryService;
		this.cimTrackerEventClient = cimTrackerEventClient;
		this.locationManager = locationManager;
		this.permissions = permissions;
		this.toggles = toggles;
		this.appsFlyer = appsFlyer;
		this.userRegister = userRegister;
		this.fcmManager = fcmManager;
		this.toaster = toaster;
		this.uriMatcher = uriMatcher;
		this.legacyWGWMigrator = legacyWGWMigrator;
		this.notificationsManager = notificationsManager;
		this.workManager = workManager;
		this.tracker = tracker;
	}

	@Override
	public void attachView(@NonNull View view) {
		super.attachView(view);

		// Nothing else starts until Play Services report success. After a resolvable error,
		// startup continues only when onPlayServicesResolutionResult receives RESULT_OK.
		if (enforceGooglePlayServicesAvailability()) {
			proceedWithStartup();
		}
	}

	/**
	 * No state is restored and assembleState saves an empty Bundle, so flags such as started and
	 * notificationClickHandled live only as long as this presenter instance.
	 */
	@Override
	public void parseState(@NonNull Bundle state) {

	}

	@Override
	public Bundle detachView() {
		// Cancels a pending locateAndLaunchForUri pipeline before the view goes away, since its
		// error path reads the view.
		disposables.clear();
		return super.detachView();
	}

	@Override
	public Bundle assembleState() {
		return new Bundle();
	}

	/**
	 * Receives the outcome of either the Play Services dialog shown from attachView or the
	 * location-settings resolution started in locateAndLaunchForUri. The started flag tells them
	 * apart: before startup it runs proceedWithStartup, and after it retries routing with the same
	 * launch URI. Any result other than RESULT_OK tells the view that no usable Play Services
	 * exist.
	 */
	public void onPlayServicesResolutionResult(int resultCode) {
		if (resultCode == Activity.RESULT_OK) {
			if (started) {
				updateGeoFrameworkStatus();
				locateAndLaunchForUri(getUriFromView()); // retry
			} else {
				proceedWithStartup();
			}
		} else {
			getView().informNoPlayServices();
		}
	}

	/**
	 * Only request code 2 is handled; other codes are ignored. A denial is not tracked but still
	 * continues into routing, where fetchLocation fails at once and the URI fallbacks or a null
	 * location take over.
	 */
	public void onRequestPermissionResult(int requestCode, int[] grantResults) {
		if (requestCode == 2) {
			if (Utils.isPermissionGranted(grantResults)) {
				cimTrackerEventClient.trackUserEvent("ANDROID_GEO_PERMISSION", "CLICK", "yes", null, null);
				tracker.setAppEventProperty("hasLocationPermission", true);
			}

			updateGeoFrameworkStatus();
			locateAndLaunchForUri(getUriFromView());
		}
	}

	/**
	 * Order matters here. Background jobs come first, then first-run tracking and the notification
	 * click are read from the intent before started is set, and only then is one of three exits
	 * chosen. Onboarding wins over everything, the location prompt is skipped for portal URIs, and
	 * otherwise routing starts at once. requestLocationPermission hands control to the view, which
	 * comes back through onRequestPermissionResult or locationRequestrejected.
	 */
	private void proceedWithStartup() {
		// setup services etc
		enablePeriodicalFavoritesUpdates();
		prefetchMarktjagdUserIdForTracking();
		trackBarcooMjMatch();
		fcmManager.sendFCMToken();
		HeartbeatService.setup(workManager);
		MissedBrochuresSubmissionWorker.setup(workManager, settings);

		// gather startup data pointers (deeplink, notification)
		handleFirstRun();
		handleNotificationClick();
		started = true;

		if (shouldShowOnboarding()) {
			exitSplashscreen(() -> activityLauncher.onboardingActivity().start());
		} else if (!permissions.hasLocationPermission() && !uriMatcher.isPortalUri(getUriFromView())) {
			// Recorded before asking, whatever the user later answers.
			settings.setHasSeenLocationRequest();
			getView().requestLocationPermission();
		} else {
			updateGeoFrameworkStatus();
			locateAndLaunchForUri(getUriFromView());
		}
	}

	/**
	 * Same continuation as after a permission answer, but with no tracking event.
	 */
	public void locationRequestrejected() {
		updateGeoFrameworkStatus();
		locateAndLaunchForUri(getUriFromView());
	}

	/**
	 * Single exit point for every route out of the splash screen. It runs the action on the
	 * calling thread, so the router's asynchronous paths switch to the main thread before they get
	 * here.
	 */
	private void exitSplashscreen(Runnable action) {
		action.run();
	}

	/**
	 * Proceed to the startscreen, ignoring all data which might
	 * redirect us to another page (deeplink, notification, etc).
	 */
	private void proceedToStartscreen() {
		exitSplashscreen(() -> activityLauncher.startscreenActivity().start());
	}

	/**
	 * @return whether Google Play Services are enabled and up-to date
	 */
	private boolean enforceGooglePlayServicesAvailability() {
		// SUCCESS returns true at once. A user-resolvable code shows the system dialog and tracks
		// a not-enabled event, and any other code tracks a not-supported event and shows the
		// view's error. Both failure branches return false, which keeps attachView from starting
		// up.
		GoogleApiAvailability instance = GoogleApiAvailability.getInstance();
		int code = instance.isGooglePlayServicesAvailable(getView().getApplicationContext());
		if (code == ConnectionResult.SUCCESS) {
			return true;
		} else {
			if (instance.isUserResolvableError(code)) {
				// newer play services required
				getView().showGooglePlayServicesErrorDialog(instance, code);
				cimTrackerEventClient.trackSystemEvent("ANDROID_PLAY_SERVICE_NOT_ENABLED", "", String.valueOf(code), (String) null, (Map) null);
				return false;
			}

			cimTrackerEventClient.trackSystemEvent("ANDROID_PLAY_SERVICE_NOT_SUPPORTED", "", String.valueOf(code), (String) null, (Map) null);

			getView().informNoPlayServices();
			return false;
		}
	}

	/**
	 * Only a VIEW intent with a notification_payload extra counts as a notification click. The
	 * manager is told first, and then the payload's tracking feature becomes the next screen-view
	 * referrer: feature "x" gives "x.click". A payload that fromIntent cannot build leaves the
	 * referrer unset.
	 */
	private void handleNotificationClick() {
		if (notificationClickHandled) {
			return;
		}
		notificationClickHandled = true;

		Intent clickIntent = getView().getIntent();
		if (Intent.ACTION_VIEW.equals(clickIntent.getAction()) && clickIntent.hasExtra("notification_payload")) {
			notificationsManager.onClick(clickIntent);
			startedFromNotification = true;

			SystemNotificationsManager.Payload payload = SystemNotificationsManager.Payload.fromIntent(clickIntent);
			if (payload != null) {
				tracker.setNextScreenViewReferrer(payload.getTrackingFeature() + ".click");
			}
		}
	}

	/**
	 * Decides from three stored flags. A disabled toggle or a portal URI never shows onboarding,
	 * but a portal first launch marks onboarding as started, so the next non-portal launch shows
	 * it. Once started, it keeps showing until completed. If APP_STARTED is already set without
	 * onboarding having started, it is not shown. Fresh install without a portal URI: STARTED is
	 * false and APP_STARTED is false, so STARTED is set and the result is true unless COMPLETED is
	 * set.
	 */
	private boolean shouldShowOnboarding() {
		if (!toggles.hasOnboarding()) {
			return false;
		}

		if (uriMatcher.isPortalUri(getUriFromView())) {
			// portal skips the onboarding, but marks it as started on the very first launch
			if (!settings.getBoolean("APP_STARTED")) {
				settings.setBoolean("MJ_ONBOARDING_STARTED", true);
			}
			return false;
		}

		if (settings.getBoolean("MJ_ONBOARDING_STARTED")) {
			return !settings.getBoolean("MJ_ONBOARDING_COMPLETED");
		}

		if (settings.getBoolean("APP_STARTED")) {
			return false;
		}

		settings.setBoolean("MJ_ONBOARDING_STARTED", true);
		return !settings.getBoolean("MJ_ONBOARDING_COMPLETED");
	}

	/**
	 * Data of the launch intent, null when the intent has none; every routing call reads it afresh
	 * from the view.
	 */
	private Uri getUriFromView() {
		return getView().getIntent().getData();
	}

	/**
	 * Routes the given URI once a location is settled. The chain tries fetchLocation, then a
	 * URI-derived city or store location from SetupFallbacksListener, then LocationManager's
	 * history transformers, and delivers the result on the main thread. Success opens the matching
	 * screen with the location, and failure opens it with a null location. Because the URI is a
	 * parameter, retries route the same link again.
	 */
	public void locateAndLaunchForUri(final Uri uri) {
		disposables.add(fetchLocation()
			.compose(SetupFallbacksListener.withFallbacks(uri, locationManager, cityService, storeService, uriMatcher))
			.compose(locationManager.withHistory())
			.compose(locationManager.fallbackToHistory())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(userLocation -> {
				startActivityForUri(uri, userLocation);
			}, throwable -> {
				Utils.logThrowable(throwable, "Failed to locate");

				// continue without a location
				if (hasViewAttached()) {
					// A ResolvableApiException stops routing here. Its result returns through
					// onPlayServicesResolutionResult, which calls this method again because
					// started is already true.
					if (throwable instanceof ResolvableApiException) {
						// Location settings are not satisfied. But could be fixed by showing the user
						// a dialog.
						try {
							ResolvableApiException resolvable = (ResolvableApiException) throwable;
							getView().resolvePlayServicesError(resolvable.getResolution());
							return;
						} catch (IntentSender.SendIntentException e) {
							Timber.d(e, "Failed to resolve play services error");
						}
					}

					// The toast appears only when automatic location was allowed. When it was not,
					// fetchLocation failed on purpose and there is nothing to report.
					if (canAutoLocate()) {
						toaster.showLong(R.string.locating_failed);
					}
					startActivityForUri(uri, null);
				}
			}));
	}

	/**
	 * Prefers a recent location from history and locates the device only when that fails. Without
	 * permission or enabled providers it errors at once, which lets the URI fallbacks in
	 * locateAndLaunchForUri take over.
	 */
	private Single<UserLocation> fetchLocation() {
		if (canAutoLocate()) {
			return locationManager.recentUserLocationFromHistory()
				.onErrorResumeNext(locationManager.locateUser());
		} else {
			return Single.error(new RuntimeException("Not allowed to autolocate!"));
		}
	}

	/**
	 * Requires both enabled location providers and the permission; if either is missing, no device
	 * location is attempted.
	 */
	private boolean canAutoLocate() {
		return permissions.hasLocationProvidersEnabled() &&
			permissions.hasLocationPermission();
	}

	/**
	 * Sets up regular updates for all favorite stores
	 */
	private void enablePeriodicalFavoritesUpdates() {
		FavoritesSyncService.setupNightly(getView().getApplicationContext(), workManager);
	}

	/**
	 * Runs user registration on the io scheduler and triggers the search agent migration when it
	 * completes. Errors are dropped and the subscription is not kept, so this runs regardless of
	 * the view's lifetime.
	 */
	@SuppressLint("CheckResult")
	private void prefetchMarktjagdUserIdForTracking() {
		userRegister.ensureRegistered()
			.ignoreElement()
			.subscribeOn(Schedulers.io())
			.subscribe(legacyWGWMigrator::triggerSearchAgentMigration, e -> {});
	}

	/**
	 * Sends the visitor ID in a 'MATCH_BARCOO_MJ_USERS' tracking event,
	 * so users of both apps (Barcoo and MJ) can be matched.
	 */
	private void trackBarcooMjMatch() {
		String visitorId = settings.getVisitorId();
		cimTrackerEventClient.trackSystemEvent("MATCH_BARCOO_MJ_USERS", "", null, null, visitorId);
	}

	/**
	 * This will automatically start updates if user consents and stops them if the user does not consent.
	 */
	public void updateGeoFrameworkStatus() {
		// Called before each routing attempt in this presenter, so the geo framework follows the
		// current permission state every time the splash screen routes.
		if (permissions.isGCFAllowedToRun()) {
			Geo.instance().optIn();
			Geo.instance().checkForUpdates();
		} else {
			Geo.instance().optOut(getView().getApplicationContext());
		}
	}

	/**
	 * Dispatches a given uri to an activity depending on the content of the uri.
	 *
	 * @param uri      AppUri
	 * @param location where to locate something relatively to
	 */
	private void startActivityForUri(Uri uri, UserLocation location) {
		// Runs when routing starts, not in proceedWithStartup, so a launch that goes to onboarding
		// leaves APP_STARTED unset.
		handleVeryFirstLaunch();

		// uri might be from intent
		uriMatcher.parse(uri, new ActivityRouterListener(location));
	}

	private static boolean isValidDeprecatedUri(@Nullable Uri uri) {
		if (uri == null) {
			return false;
		}

		if (!SCHEME.equals(uri.getScheme()) || uri.getHost() == null) {
			return false;
		}

		List<String> path = uri.getPathSegments();
		switch (uri.getHost()) {
			case HOST_PRODUCT:
			case HOST_BROCHURE:
			case HOST_STORE:
			case HOST_STORES:
				if (path.size() != 1) {
					return false;
				}
				try {
					Integer.parseInt(path.get(0));
				} catch (NumberFormatException e) {
					return false;
				}
				return true;

			case HOST_FAVORITES:
				return path.size() == 0;

			default:
				return false;
		}
	}

	/**
	 * Returns unless the first-run flag is set. Clearing the flag before tracking means the
	 * first-opening events are sent at most once.
	 */
	private void handleFirstRun() {
		if (!settings.getBoolean("de.marktjagd.android.Settings.FIRST_RUN")) {
			return;
		}

		settings.setBoolean("de.marktjagd.android.Settings.FIRST_RUN", false);

		tracker.userAppEvent("app.firstopening");

		trackAppsFlyerFirstRun();
	}

	private void trackAppsFlyerFirstRun() {
		appsFlyer.logEvent(getView().getApplicationContext(), "first_opening", null);
	}

	/**
	 * Sets APP_STARTED on the first routed launch and reports a new user; later calls do nothing.
	 */
	private void handleVeryFirstLaunch() {
		if (!settings.getBoolean("APP_STARTED")) {
			settings.setBoolean("APP_STARTED", true);

			trackInstallReferral();
		}
	}

	private void trackInstallReferral() {
		cimTrackerEventClient.trackSystemEvent("NEW_USER", "CREATED", null);
	}

	/**
	 * Listens for {@link AppUriMatcher} callbacks
	 * and sets up fallbacks in case the app cannot determine an
	 * initial location. We know for example that we can locate at city
	 * level, if the uri matcher got a call for stores or offers.
	 */
	private static class SetupFallbacksListener implements AppUriMatcher.OnHomeCallback,
			AppUriMatcher.OnOffersForSearchCallback,
			AppUriMatcher.OnStoresForSearchCallback,
			AppUriMatcher.OnOffersForIndustryCallback,
			AppUriMatcher.OnStoresForIndustryCallback,
			AppUriMatcher.OnOffersForCompanyCallback,
			AppUriMatcher.OnStoresForCompanyCallback,
			AppUriMatcher.OnStoresCallback,
			AppUriMatcher.OnStoreCallback {
		/**
		 * The class is static, so it sees only the three services it is given and none of the
		 * presenter's state.
		 */
		private final LocationManager locationManager;
		private final CityService cityService;
		private final StoreService storeService;
		/**
		 * Starts as identity, and each matched callback replaces it. The last callback made during
		 * parse decides the fallback, and a URI that matches none leaves the location chain
		 * unchanged.
		 */
		private SingleTransformer<UserLocation, UserLocation> transformer;

		public SetupFallbacksListener(LocationManager locationManager, CityService cityService, StoreService storeService) {
			this.locationManager = locationManager;
			this.cityService = cityService;
			this.storeService = storeService;
			this.transformer = single -> single;
		}

		/**
		 * If the given uri contains a city ID or a store ID this method will use that Id
		 * to setup appropriate fallbacks.
		 *
		 * @param uri AppUri which may contain a city ID or a store ID
		 */
		public static SingleTransformer<UserLocation, UserLocation> withFallbacks(
				Uri uri,
				LocationManager locationManager,
				CityService cityService,
				StoreService storeService,
				AppUriMatcher uriMatcher) {

			// A fresh listener per call keeps one URI's fallback out of the next. The transformer
			// is read right after parse returns, so only callbacks made during that call count.
			SetupFallbacksListener listener = new SetupFallbacksListener(locationManager, cityService, storeService);
			uriMatcher.parse(uri, listener);
			return listener.getTransformer();
		}

		/**
		 * All city-bearing callbacks share fallbackToCityLocation; queries, industry, company and
		 * token arguments play no part in the fallback.
		 */
		@Override
		public void onHome(Long cityId) {
			fallbackToCityLocation(cityId);
		}

		@Override
		public void onOffersForSearch(String query, Long cityId) {
			fallbackToCityLocation(cityId);
		}

		@Override
		public void onStoresForSearch(String query, Long cityId) {
			fallbackToCityLocation(cityId);
		}

		@Override
		public void onOffersForIndustry(long industryId, Long cityId, String token) {
			fallbackToCityLocation(cityId);
		}

		@Override
		public void onStoresForIndustry(long industryId, Long cityId) {
			fallbackToCityLocation(cityId);
		}

		@Override
		public void onOffersForCompany(long companyId, Long cityId) {
			fallbackToCityLocation(cityId);
		}

		@Override
		public void onStoresForCompany(long companyId, Long cityId, String token) {
			fallbackToCityLocation(cityId);
		}

		@Override
		public void onStores(Long cityId) {
			fallbackToCityLocation(cityId);
		}

		/**
		 * On a location error the store is fetched on io and turned into a location by
		 * LocationManager.addressForStore with the city service. The token is not used.
		 */
		@Override
		public void onStore(long storeId, String token) {
			transformer = locationSingle -> locationSingle
				.onErrorResumeNext(
					storeService.getStoreById(storeId).subscribeOn(Schedulers.io())
						.compose(locationManager.addressForStore(cityService))
				);
		}

		@Override
		public void onInvalidUri(@Nullable Uri uri) {
			// Only deprecated store and stores links get a fallback. Their single numeric segment
			// was already checked, so Long.valueOf here reads a valid number; other hosts keep the
			// current transformer.
			if (!isValidDeprecatedUri(uri)) return;

			switch (uri.getHost()) {
				case HOST_STORES:
				case HOST_STORE:
					onStore(Long.valueOf(uri.getPathSegments().get(0)), null);
					break;
			}
		}

		private SingleTransformer<UserLocation, UserLocation> getTransformer() {
			return transformer;
		}

		/**
		 * @param cityId nullable so calling methods must not check if a value is available
		 */
		private void fallbackToCityLocation(Long cityId) {
			// A null city ID keeps the existing transformer. Otherwise a location error is
			// replaced by the city fetched on io and converted through addressForCity, and an
			// error from that fetch still reaches the subscriber.
			if (cityId == null) return;
			transformer = (locationSingle -> locationSingle
				.onErrorResumeNext(
					cityService.getCityByIdSingle(cityId).subscribeOn(Schedulers.io())
						.compose(locationManager.addressForCity())
				)
			);
		}
	}

	/**
	 * Listens for {@link AppUriMatcher} callbacks
	 * and redirects to an Activity when called.
	 */
	private class ActivityRouterListener implements AppUriMatcher.ActivityNavigationCallbacks {
		/**
		 * Location settled by the pipeline, or null when locating failed; only onStore reads it.
		 */
		private final UserLocation currentLocation;

		public ActivityRouterListener(UserLocation currentLocation) {
			this.currentLocation = currentLocation;
		}

		@Override
		public void onInvalidUri(@Nullable Uri uri) {
			// When a URI is not a valid deprecated link, an http or https link that the matcher
			// treats as a portal URI opens in the web view with its full URL. Everything else,
			// including null, goes to the start screen.
			if (!isValidDeprecatedUri(uri)) {
				if (uri != null && uri.getScheme() != null && uri.getScheme().startsWith("http") && uriMatcher.isPortalUri(uri)) {
					// We are maybe trying to open a portal url directly; an outside page goes to the start screen
					startActivity(uri.toString(), activityLauncher::webViewActivity);
				} else {
					proceedToStartscreen();
				}
				return;
			}

			switch (uri.getHost()) {
				case HOST_PRODUCT:
					onProduct(Long.valueOf(uri.getPathSegments().get(0)), null);
					break;

				case HOST_FAVORITES:
					onFavoriteStores();
					break;

				case HOST_BROCHURE:
					onBrochure(Long.valueOf(uri.getPathSegments().get(0)), null, null);
					break;

				case HOST_STORES:
				case HOST_STORE:
					onStore(Long.valueOf(uri.getPathSegments().get(0)), null);
					break;

				default:
					proceedToStartscreen();
					break;
			}
		}

		@Override
		public void onHome(Long cityId) {
			// open startscreen in any case
			proceedToStartscreen();
		}

		/**
		 * The city name is looked up and stored first, and the search opens even if that lookup
		 * fails, because locateAtCity swallows errors.
		 */
		@Override
		@SuppressLint("CheckResult")
		public void onSearch(String query, String cityName) {
			locateAtCity(cityName).subscribe(() -> startActivity(query, activityLauncher::searchResultActivity));
		}

		/**
		 * The city ID was already used by SetupFallbacksListener; routing ignores it.
		 */
		@Override
		public void onOffersForSearch(String query, Long cityId) {
			startActivity(query, activityLauncher::searchResultActivity);
		}

		@Override
		public void onStoresForSearch(String query, Long cityId) {
			startActivity(query, activityLauncher::searchResultActivityForStores);
		}

		@Override
		public void onIndustry(long industryId) {
			startActivity(industryService.getIndustryById(industryId), activityLauncher::companiesActivity);
		}

		/**
		 * The token argument serves as the city search term here.
		 */
		@Override
		@SuppressLint("CheckResult")
		public void onOffersForIndustry(long industryId, Long cityId, String token) {
			locateAtCity(token).subscribe(() -> {
				startActivity(industryService.getIndustryById(industryId), activityLauncher::offerListActivityForIndustry);
			});
		}

		@Override
		public void onStoresForIndustry(long industryId, Long cityId) {
			startActivity(industryService.getIndustryById(industryId), activityLauncher::storeListActivityForIndustry);
		}

		@Override
		@SuppressLint("CheckResult")
		public void onCompany(long companyId, String cityName) {
			locateAtCity(cityName).subscribe(() -> {
				startActivity(companyService.getCompanyById(companyId), activityLauncher::companyActivity);
			});
		}

		@Override
		public void onOffersForCompany(long companyId, Long cityId) {
			startActivity(companyService.getCompanyById(companyId), activityLauncher::companyActivity);
		}

		@Override
		@SuppressLint("CheckResult")
		public void onStoresForCompany(long companyId, Long cityId, String cityName) {
			locateAtCity(cityName).subscribe(() -> {
				startActivity(companyService.getCompanyById(companyId), activityLauncher::companyActivityForStores);
			});
		}

		@Override
		public void onStores(Long cityId) {
			startActivity(activityLauncher::storeListActivity);
		}

		/**
		 * With a located user, the store is requested with that position; otherwise it is
		 * requested by ID alone. The request is only built here and is subscribed in startActivity
		 * once locateAtCity completes.
		 */
		@Override
		@SuppressLint("CheckResult")
		public void onStore(long storeId, String cityName) {
			Single<com.brivitro.android.entity.Store> single;
			if (currentLocation != null) {
				single = storeService.getStoreWithLocationById(storeId, ApiUtils.getGeo(currentLocation));
			} else {
				single = storeService.getStoreById(storeId);
			}

			locateAtCity(cityName).subscribe(() -> {
				startActivity(single, activityLauncher::storeActivity);
			});
		}

		@Override
		public void onOffersForStore(long storeId) {
			startActivity(storeService.getStoreById(storeId), activityLauncher::offerListActivityForStore);
		}

		@Override
		public void onOffers() {
			startActivity(activityLauncher::offerListActivity);
		}

		@Override
		public void onBrochure(long brochureId, Integer page, Long offerId) {
			// Links count pages from 1 and the brochure screen counts from 0, so page 3 becomes 2
			// and a missing page stays null.
			Integer pageZeroBased = (page != null) ? page - 1 : null;
			startActivity(() -> activityLauncher.brochureActivity(brochureId, pageZeroBased, offerId, startedFromNotification));
		}

		@Override
		public void onProduct(long productId, Long brochureId) {
			startActivity(() -> activityLauncher.productActivity(productId, brochureId));
		}

		@Override
		public void onFavoriteOffers() {
			startActivity(activityLauncher::shoppingListActivity);
		}

		@Override
		public void onFavoriteStores() {
			startActivity(activityLauncher::favoriteStoreListActivity);
		}

		@Override
		public void onOffersForFavoriteStores() {
			startActivity(activityLauncher::offerListActivityForFavoriteStores);
		}

		@Override
		public void onScan() {
			startActivity(activityLauncher::scanActivity);
		}

		@Override
		public void onProductSummary(String barcode, String barcodeFormatName, String eventOrigin) {
			startActivity(() -> activityLauncher.productSummaryActivity(barcode, barcodeFormatName, eventOrigin));
		}

		@Override
		public void onNotifications() {
			startActivity(activityLauncher::notificationsActivity);
		}

		@Override
		public void onScanHistory() {
			startActivity(activityLauncher::scanHistoryActivity);
		}

		@Override
		public void onSettings() {
			startActivity(activityLauncher::settingsActivity);
		}

		/**
		 * The top-offer launch receives proceedToStartscreen as its continuation.
		 */
		@Override
		public void onShowTopOffer(long companyId) {
			startActivity(() -> activityLauncher.topOffer(companyId, StartupPresenter.this::proceedToStartscreen));
		}

		/**
		 * Wraps a plain argument into the Callable overload, so failures of the provider also end
		 * on the start screen.
		 */
		private void startActivity(String query, Function<String, Launch> activityProvider) {
			startActivity(() -> activityProvider.apply(query));
		}

		/**
		 * Loads the entity on io and launches on the main thread. Any load or launch error ends on
		 * the start screen via RequestObserver, and the subscription is not tracked by
		 * disposables.
		 */
		private <T> void startActivity(Single<T> observable, Function<T, Launch> activityProvider) {
			observable.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new RequestObserver<>(activityProvider));
		}

		/**
		 * The provider is called before exitSplashscreen runs. An exception from building the
		 * launch or from start() therefore leads to the start screen.
		 */
		private void startActivity(Callable<Launch> activityProvider) {
			try {
				exitSplashscreen(activityProvider.call()::start);
			} catch (Exception e) {
				proceedToStartscreen();
			}
		}

		/**
		 * Turns a loaded value into a launch. onSubscribe ignores the Disposable, so the request
		 * cannot be cancelled from here.
		 */
		private class RequestObserver<T> implements SingleObserver<T> {
			private final Function<T, Launch> starter;

			public RequestObserver(Function<T, Launch> starter) {
				this.starter = starter;
			}

			@Override
			public void onSubscribe(Disposable d) {
			}

			@Override
			public void onSuccess(T value) {
				// Errors from apply or start go to onError, so the user still leaves the splash
				// screen.
				exitSplashscreen(() -> {
					try {
						starter.apply(value).start();
					} catch (Exception e) {
						onError(e);
					}
				});
			}

			@Override
			public void onError(Throwable e) {
				proceedToStartscreen();
			}
		}

		/**
		 * Completes at once for a null token. Otherwise the first city found for the token is
		 * added as a user location if LocationManager accepts its country. Any error is logged and
		 * swallowed, so the caller's navigation always follows on the main thread.
		 */
		private Completable locateAtCity(String token) {
			if (token == null) {
				return Completable.complete();
			}

			return cityService.searchCities(token)
				.filter(cityResult -> !cityResult.cities.isEmpty())
				.toSingle()
				.flatMapCompletable(cityResult -> {
					// An empty result list never reaches this point: the filter turns it into an
					// empty Maybe, and toSingle makes that an error, which is logged below.
					City city = cityResult.cities.get(0);
					locationManager.addLocationIfInValidCountry(new UserLocation(city.latitude, city.longitude, city.title, 4));
					return Completable.complete();
				})
				.doOnError(error -> Timber.d(error, "Failed fetchig city: %s", token))
				.onErrorComplete()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
		}
	}
}
