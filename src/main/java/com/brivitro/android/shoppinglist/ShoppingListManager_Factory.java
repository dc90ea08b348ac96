/*
 * Builds ShoppingListManager instances for Dagger from four providers. get reads each provider at
 * call time and passes the values to newInstance in constructor order, so each get call makes a
 * new manager. create wraps the constructor, and newInstance lets callers build a manager directly
 * from ready values without providers.
 */
package com.brivitro.android.shoppinglist;

import com.brivitro.android.location.LocationManager;
import com.brivitro.android.misc.Settings;
import com.brivitro.android.rest.OfferService;
import com.brivitro.android.storage.DatabaseHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ShoppingListManager_Factory implements Factory<ShoppingListManager> {
  private final Provider<Settings> settingsProvider;

  private final Provider<DatabaseHelper> databaseHelperProvider;

  private final Provider<OfferService> offerServiceProvider;

  private final Provider<LocationManager> locationManagerProvider;

  public ShoppingListManager_Factory(Provider<Settings> settingsProvider,
      Provider<DatabaseHelper> databaseHelperProvider, Provider<OfferService> offerServiceProvider,
      Provider<LocationManager> locationManagerProvider) {
    this.settingsProvider = settingsProvider;
    this.databaseHelperProvider = databaseHelperProvider;
    this.offerServiceProvider = offerServiceProvider;
    this.locationManagerProvider = locationManagerProvider;
  }

  // Providers are read here rather than in the constructor, so their values are fetched only when
  // a manager is requested.
  @Override
  public ShoppingListManager get() {
    return newInstance(settingsProvider.get(), databaseHelperProvider.get(), offerServiceProvider.get(), locationManagerProvider.get());
  }

  public static ShoppingListManager_Factory create(Provider<Settings> settingsProvider,
      Provider<DatabaseHelper> databaseHelperProvider, Provider<OfferService> offerServiceProvider,
      Provider<LocationManager> locationManagerProvider) {
    return new ShoppingListManager_Factory(settingsProvider, databaseHelperProvider, offerServiceProvider, locationManagerProvider);
  }

  // Plain constructor call taking the four dependencies in the same order as ShoppingListManager's
  // constructor.
  public static ShoppingListManager newInstance(Settings settings, DatabaseHelper databaseHelper,
      OfferService offerService, LocationManager locationManager) {
    return new ShoppingListManager(settings, databaseHelper, offerService, locationManager);
  }
}
