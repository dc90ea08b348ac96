/*
 * Dagger factory for StorefilterPresenterFactory: it stores six providers and hands the providers
 * themselves, not their values, to a new factory on each get.
 */
package com.brivitro.android.activity.startscreen;

import com.brivitro.android.location.LocationManager;
import com.brivitro.android.misc.Settings;
import com.brivitro.android.rest.CompanyService;
import com.brivitro.android.rest.OfferService;
import com.brivitro.android.storage.DatabaseHelper;
import com.brivitro.android.tracking.Tracker;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StorefilterPresenterFactory_Factory implements Factory<StorefilterPresenterFactory> {
    private final Provider<Settings> settingsProvider;

    private final Provider<OfferService> offerServiceProvider;

    private final Provider<CompanyService> companyServiceProvider;

    private final Provider<LocationManager> locationManagerProvider;

    private final Provider<DatabaseHelper> databaseHelperProvider;

    private final Provider<Tracker> trackerProvider;

    /**
     * Stores the providers without checking them; the StorefilterPresenterFactory constructor
     * performs the null checks.
     */
    public StorefilterPresenterFactory_Factory(Provider<Settings> settingsProvider, Provider<OfferService> offerServiceProvider, Provider<CompanyService> companyServiceProvider, Provider<LocationManager> locationManagerProvider, Provider<DatabaseHelper> databaseHelperProvider, Provider<Tracker> trackerProvider) {
        this.settingsProvider = settingsProvider;
        this.offerServiceProvider = offerServiceProvider;
        this.companyServiceProvider = companyServiceProvider;
        this.locationManagerProvider = locationManagerProvider;
        this.databaseHelperProvider = databaseHelperProvider;
        this.trackerProvider = trackerProvider;
    }

    @Override
    public StorefilterPresenterFactory get() {
        return newInstance(settingsProvider, offerServiceProvider, companyServiceProvider, locationManagerProvider, databaseHelperProvider, trackerProvider);
    }

    /**
     * Static entry point equivalent to calling the constructor directly.
     */
    public static StorefilterPresenterFactory_Factory create(Provider<Settings> settingsProvider, Provider<OfferService> offerServiceProvider, Provider<CompanyService> companyServiceProvider, Provider<LocationManager> locationManagerProvider, Provider<DatabaseHelper> databaseHelperProvider, Provider<Tracker> trackerProvider) {
        return new StorefilterPresenterFactory_Factory(settingsProvider, offerServiceProvider, companyServiceProvider, locationManagerProvider, databaseHelperProvider, trackerProvider);
    }

    /**
     * Passes the providers through unchanged, so service instances are resolved only later, when
     * create is called on the returned factory.
     */
    public static StorefilterPresenterFactory newInstance(Provider<Settings> settingsProvider, Provider<OfferService> offerServiceProvider, Provider<CompanyService> companyServiceProvider, Provider<LocationManager> locationManagerProvider, Provider<DatabaseHelper> databaseHelperProvider, Provider<Tracker> trackerProvider) {
        return new StorefilterPresenterFactory(settingsProvider, offerServiceProvider, companyServiceProvider, locationManagerProvider, databaseHelperProvider, trackerProvider);
    }
}
