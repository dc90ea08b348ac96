/*
 * Holds the two providers, and each get call builds a new HeaderPresenterFactory from them. The
 * static create and newInstance methods let callers build the factory or the
 * HeaderPresenterFactory directly from providers.
 */
package com.brivitro.android.product_summary;

import com.brivitro.android.location.LocationManager;
import com.brivitro.android.misc.AppSettings;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HeaderPresenterFactory_Factory implements Factory<HeaderPresenterFactory> {
	private final Provider<AppSettings> appSettingsProvider;

	private final Provider<LocationManager> locationManagerProvider;

	public HeaderPresenterFactory_Factory(
			Provider<AppSettings> appSettingsProvider,
			Provider<LocationManager> locationManagerProvider) {
		// Nothing is checked here; the HeaderPresenterFactory constructor rejects a null provider
		// each time get runs.
		this.appSettingsProvider = appSettingsProvider;
		this.locationManagerProvider = locationManagerProvider;
	}

	@Override
	public HeaderPresenterFactory get() {
		return newInstance(appSettingsProvider, locationManagerProvider);
	}

	public static HeaderPresenterFactory_Factory create(
			Provider<AppSettings> appSettingsProvider,
			Provider<LocationManager> locationManagerProvider) {
		return new HeaderPresenterFactory_Factory(appSettingsProvider, locationManagerProvider);
	}

	/**
	 * Static, so callers that already hold the providers can build the HeaderPresenterFactory
	 * without this wrapper.
	 */
	public static HeaderPresenterFactory newInstance(
			Provider<AppSettings> appSettingsProvider,
			Provider<LocationManager> locationManagerProvider) {
		return new HeaderPresenterFactory(appSettingsProvider, locationManagerProvider);
	}
}
