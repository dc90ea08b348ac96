/*
 * Builds a ProductStackManager for Dagger from five dependencies: database helper, offer service,
 * settings, location manager and tracker. Each comes from its own Provider and is passed straight
 * to ApplicationModule.productStackManager. The factory only forwards values and caches nothing,
 * so repeated get() calls resolve all five providers again each time. Whether that yields fresh or
 * shared dependencies depends on what each provider does.
 */
package com.brivitro.android.dagger.modules;

import com.brivitro.android.location.LocationManager;
import com.brivitro.android.misc.Settings;
import com.brivitro.android.product_stack.ProductStackManager;
import com.brivitro.android.rest.OfferService;
import com.brivitro.android.storage.DatabaseHelper;
import com.brivitro.android.tracking.Tracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApplicationModule_ProductStackManagerFactory implements Factory<ProductStackManager> {
  // The five providers are stored unresolved. Constructing the factory or calling create()
  // therefore builds none of the dependencies; they are fetched only when get() runs.
  private final Provider<DatabaseHelper> databaseHelperProvider;

  private final Provider<OfferService> offerServiceProvider;

  private final Provider<Settings> settingsProvider;

  private final Provider<LocationManager> locationManagerProvider;

  private final Provider<Tracker> trackerProvider;

  public ApplicationModule_ProductStackManagerFactory(
      Provider<DatabaseHelper> databaseHelperProvider,
      Provider<OfferService> offerServiceProvider,
      Provider<Settings> settingsProvider,
      Provider<LocationManager> locationManagerProvider, Provider<Tracker> trackerProvider) {
    this.databaseHelperProvider = databaseHelperProvider;
    this.offerServiceProvider = offerServiceProvider;
    this.settingsProvider = settingsProvider;
    this.locationManagerProvider = locationManagerProvider;
    this.trackerProvider = trackerProvider;
  }

  @Override
  public ProductStackManager get() {
    // Java evaluates arguments left to right, so the database helper is fetched first and the
    // tracker last. If any provider throws, the later ones are never asked and no
    // ProductStackManager is built.
    return productStackManager(databaseHelperProvider.get(), offerServiceProvider.get(), settingsProvider.get(), locationManagerProvider.get(), trackerProvider.get());
  }

  public static ApplicationModule_ProductStackManagerFactory create(
      Provider<DatabaseHelper> databaseHelperProvider,
      Provider<OfferService> offerServiceProvider, Provider<Settings> settingsProvider,
      Provider<LocationManager> locationManagerProvider, Provider<Tracker> trackerProvider) {
    return new ApplicationModule_ProductStackManagerFactory(databaseHelperProvider, offerServiceProvider, settingsProvider, locationManagerProvider, trackerProvider);
  }

  // A null result from the module method turns into a NullPointerException here rather than
  // reaching the injection site.
  public static ProductStackManager productStackManager(DatabaseHelper databaseHelper,
      OfferService offerService, Settings settings, LocationManager locationManager,
      Tracker tracker) {
    return Preconditions.checkNotNullFromProvides(ApplicationModule.productStackManager(databaseHelper, offerService, settings, locationManager, tracker));
  }
}
