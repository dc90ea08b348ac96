/*
 * Drives the onboarding slides and the location step inside them, on top of the inherited
 * location-permission flow. Each press of next is routed by the current slide's name to one of
 * three paths: get a location, finish onboarding, or move one page on. Every press then runs the
 * screen-view callback. When a location arrives, the search-agent migration is triggered and the
 * view advances. A locating failure, an out-of-country result or a denied permission each put the
 * view into its no-permission state. The GDPR overlay methods toggle the overlay and log a
 * matching screen view and referrer.
 */
package com.brivitro.android.activity.onboarding;

import android.app.Activity;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.brivitro.android.R;
import com.brivitro.android.feature.Toggles;
import com.brivitro.android.location.LocationManager;
import com.brivitro.android.location.LocationPermissionsPresenter;
import com.brivitro.android.location.UserLocation;
import com.brivitro.android.misc.LegacyWGWMigrator;
import com.brivitro.android.misc.Permissions;
import com.brivitro.android.misc.Settings;
import com.brivitro.android.tracking.Tracker;

@SuppressWarnings("WeakerAccess")
@AutoFactory
public class OnboardingPresenter extends LocationPermissionsPresenter<OnboardingPresenter.View> {

	/**
	 * The two codes are told apart from other request codes by isLocationRequest. Only the locate
	 * code is ever sent from this class.
	 */
	public static final int LOCATION_REQUEST_FOR_LOCATE = 300;
	private static final int LOCATION_REQUEST_FOR_ENABLE = 301;

	private final Runnable triggerScreenView;
	private final Settings settings;
	private final Toggles toggles;
	private final LegacyWGWMigrator legacyWGWMigrator;
	private final Tracker tracker;

	public OnboardingPresenter(Runnable triggerScreenView,
							   @Provided LocationManager locationManager,
							   @Provided Permissions permissions,
							   @Provided Settings settings,
							   @Provided Toggles toggles,
							   @Provided LegacyWGWMigrator legacyWGWMigrator,
							   @Provided Tracker tracker) {
        super(locationManager, permissions, tracker);
		this.triggerScreenView = triggerScreenView;
		this.settings = settings;
		this.toggles = toggles;
		this.legacyWGWMigrator = legacyWGWMigrator;
		this.tracker = tracker;
	}

	/**
	 * last is matched with equals on the literal, so a null slide name throws NullPointerException
	 * before any view call.
	 */
	public void onNextButtonClicked(String last) {
		if (last.equals("ONBOARDING_LOCAL_SLIDE")) {
			if (toggles.hasGdprNotice()) {
				getView().acceptGdprNotice();
			}
			// migrateLastLocation runs only for upgrading users because && short-circuits. If it
			// returns true, the permission request is skipped and the page advances straight away.
			if (legacyWGWMigrator.isUpgradingUser() && legacyWGWMigrator.migrateLastLocation()) {
				getView().goToNextPage();
			}
			else {
				ensureLocationIsAvailable(LOCATION_REQUEST_FOR_LOCATE);
			}
		}
		else if (last.equals("ONBOARDING_COMPANIES_SLIDE")) {
			// Both flags are written before finishOnboarding, so they are already stored when the
			// view ends onboarding.
			settings.setBoolean("MJ_ONBOARDING_COMPLETED", true);
			settings.setBoolean("WGW_MIGRATION_FINISHED", true);
			getView().finishOnboarding();
		} else {
			getView().goToNextPage();
		}

		// This runs after every branch, including after finishOnboarding and after a location
		// request that is still pending.
		triggerScreenView.run();
	}

	public void onShowGdprOverlay() {
		getView().setGdprOverlayVisible(true);
		// Both overlay handlers log a screen view and then set the referrer for the next event.
		// Hiding reports the local page, the slide behind the overlay.
		tracker.screenView("onboarding", "page", "gdpr");
		tracker.setNextReferrerElement("onboarding.gdpr");
	}

	public void onHideGdprOverlay() {
		getView().setGdprOverlayVisible(false);
		tracker.screenView("onboarding", "page", "local");
		tracker.setNextReferrerElement("onboarding.local");
	}

	@Override
	protected boolean isLocationRequest(int requestCode) {
		// Both codes must be accepted here, or the base flow would not treat their results as
		// location requests.
		return requestCode == LOCATION_REQUEST_FOR_ENABLE || requestCode == LOCATION_REQUEST_FOR_LOCATE;
	}
	@Override
	public void ensureLocationIsAvailable(int requestCode) {
		super.ensureLocationIsAvailable(requestCode);
		// The flag is set after the base request returns, whatever the user later answers.
		settings.setHasSeenLocationRequest();
	}

	@Override
	public void onActivityForResult(int requestCode, int resultCode) {
		super.onActivityForResult(requestCode, resultCode);
		// 901: result of the location settings request
		if (requestCode == 901 && resultCode != Activity.RESULT_OK) {
			// A refused settings dialog is handled like a failed fix: a snackbar plus the
			// no-permission view state.
			onFailedToLocate();
		}
	}

	@SuppressWarnings("MissingPermission")
	@Override
	protected void onLocationPermissionAvailable(int requestCode) {
		super.onLocationPermissionAvailable(requestCode);

		// The location is only requested once the base class confirms the permission, so
		// updateLocation runs with it granted.
		updateLocation(true);
	}

	@Override
	protected void onLocationAvailable(UserLocation selectedLocation, boolean fine) {
		super.onLocationAvailable(selectedLocation, fine);

		legacyWGWMigrator.triggerSearchAgentMigration();

		// The page advances only after the migration trigger.
		getView().goToNextPage();
	}

	public void onManualLocationAvailable() {
		// On the manual-entry path, the migration is triggered but the view is not told to
		// advance.
		legacyWGWMigrator.triggerSearchAgentMigration();
	}

	@Override
	protected void onFailedToLocate() {
		getView().showSnackbar(R.string.locating_failed);
		getView().onLocationPermissionUnavailable();
	}

	@Override
	protected void onOutsideValidCountry() {
		getView().showSnackbarOutOfLocation();
		getView().onLocationPermissionUnavailable();
	}

	@Override
	protected void onLocationPermissionUnavailable(int requestCode) {
		super.onLocationPermissionUnavailable(requestCode);
		getView().onLocationPermissionUnavailable();
	}

	/**
	 * Implemented by the onboarding screen, which the presenter reaches through getView().
	 */
	public interface View {

		void goToNextPage();

		void finishOnboarding();

		void onLocationPermissionUnavailable();

		void showSnackbarOutOfLocation();

		void showSnackbar(int resId);

		void setGdprOverlayVisible(boolean visible);

		void acceptGdprNotice();
	}

}
