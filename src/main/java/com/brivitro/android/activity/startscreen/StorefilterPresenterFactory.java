/*
 * Creates StorefilterPresenter instances by holding providers for the six injected services;
 * create takes the per-screen edit-mode flag and adapter and draws a value from each provider on
 * every call, null-checking all object arguments.
 */
package com.brivitro.android.activity.startscreen;

import com.brivitro.android.adapter.FavoriteStoreListAdapter;
import com.brivitro.android.location.LocationManager;
import com.brivitro.android.misc.Settings;
import com.brivitro.android.rest.CompanyService;
import com.brivitro.android.rest.OfferService;
import com.brivitro.android.storage.DatabaseHelper;
import com.brivitro.android.tracking.Tracker;

import javax.inject.Provider;

public final class StorefilterPresenterFactory {

    private final Provider<Settings> settingsProvider;

    private final Provider<OfferService> offerServiceProvider;

    private final Provider<CompanyService> companyServiceProvider;

    private final Provider<LocationManager> locationManagerProvider;

    private final Provider<DatabaseHelper> databaseHelperProvider;

    private final Provider<Tracker> trackerProvider;

    /**
     * Each provider is checked at construction, indices 1 to 6, so a missing binding fails before
     * any presenter is built.
     */
    public StorefilterPresenterFactory(
            Provider<Settings> settingsProvider,
            Provider<OfferService> offerServiceProvider,
            Provider<CompanyService> companyServiceProvider,
            Provider<LocationManager> locationManagerProvider,
            Provider<DatabaseHelper> databaseHelperProvider,
            Provider<Tracker> trackerProvider
    ) {
        this.settingsProvider = checkNotNull(settingsProvider, 1);
        this.offerServiceProvider = checkNotNull(offerServiceProvider, 2);
        this.companyServiceProvider = checkNotNull(companyServiceProvider, 3);
        this.locationManagerProvider = checkNotNull(locationManagerProvider, 4);
        this.databaseHelperProvider = checkNotNull(databaseHelperProvider, 5);
        this.trackerProvider = checkNotNull(trackerProvider, 6);
    }

    /**
     * Indices 2 to 8 follow the presenter's constructor order; the primitive flag is index 1 and
     * is never checked. Every call invokes get on each provider, so sharing depends on the
     * providers' scoping.
     */
    public StorefilterPresenter create(
            boolean inEditMode,
            FavoriteStoreListAdapter favoriteStoreListAdapter
    ) {
        return new StorefilterPresenter(
                inEditMode,
                checkNotNull(favoriteStoreListAdapter, 2),
                checkNotNull(settingsProvider.get(), 3),
                checkNotNull(offerServiceProvider.get(), 4),
                checkNotNull(companyServiceProvider.get(), 5),
                checkNotNull(locationManagerProvider.get(), 6),
                checkNotNull(databaseHelperProvider.get(), 7),
                checkNotNull(trackerProvider.get(), 8)
        );
    }

    /**
     * Throws a NullPointerException naming the argument index, and otherwise returns the reference
     * so it can be used inline.
     */
    private static <T> T checkNotNull(T reference, int argumentIndex) {
        if (reference == null) {
            throw new NullPointerException(
                    "@AutoFactory method argument is null but is not marked @Nullable. Argument index: "
                            + argumentIndex);
        }
        return reference;
    }
}
