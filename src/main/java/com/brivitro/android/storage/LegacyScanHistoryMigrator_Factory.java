/*
 * Dagger factory that holds one Provider per constructor dependency of LegacyScanHistoryMigrator.
 * get pulls a value from each provider and builds a new migrator. create wraps a set of providers,
 * and newInstance calls the constructor directly with ready values. Because the providers are
 * asked on every get, whether two migrators share a dependency depends only on the providers
 * passed in.
 */
package com.brivitro.android.storage;

import android.content.ContentResolver;

import com.brivitro.android.location.LocationManager;
import com.brivitro.android.misc.Settings;
import com.brivitro.android.rest.CimService;
import com.brivitro.android.rest.OfferService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LegacyScanHistoryMigrator_Factory implements Factory<LegacyScanHistoryMigrator> {
  private final Provider<Settings> settingsProvider;

  private final Provider<LocationManager> locationManagerProvider;

  private final Provider<OfferService> offerServiceProvider;

  private final Provider<CimService> cimServiceProvider;

  private final Provider<ContentResolver> contentResolverProvider;

  private final Provider<DatabaseHelper> databaseHelperProvider;

  /**
   * Providers are stored without being called, so dependencies are resolved only when get runs.
   */
  public LegacyScanHistoryMigrator_Factory(Provider<Settings> settingsProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<OfferService> offerServiceProvider, Provider<CimService> cimServiceProvider,
      Provider<ContentResolver> contentResolverProvider,
      Provider<DatabaseHelper> databaseHelperProvider) {
    this.settingsProvider = settingsProvider;
    this.locationManagerProvider = locationManagerProvider;
    this.offerServiceProvider = offerServiceProvider;
    this.cimServiceProvider = cimServiceProvider;
    this.contentResolverProvider = contentResolverProvider;
    this.databaseHelperProvider = databaseHelperProvider;
  }

  @Override
  public LegacyScanHistoryMigrator get() {
    // Nothing is cached here: two calls return two migrators, each holding whatever the providers
    // return at that moment.
    return newInstance(settingsProvider.get(), locationManagerProvider.get(), offerServiceProvider.get(), cimServiceProvider.get(), contentResolverProvider.get(), databaseHelperProvider.get());
  }

  public static LegacyScanHistoryMigrator_Factory create(
      Provider<Settings> settingsProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<OfferService> offerServiceProvider, Provider<CimService> cimServiceProvider,
      Provider<ContentResolver> contentResolverProvider,
      Provider<DatabaseHelper> databaseHelperProvider) {
    return new LegacyScanHistoryMigrator_Factory(settingsProvider, locationManagerProvider, offerServiceProvider, cimServiceProvider, contentResolverProvider, databaseHelperProvider);
  }

  /**
   * Lets callers that already hold the dependencies skip the providers; the qualifier on the
   * constructor parameter has no effect on a direct call.
   */
  public static LegacyScanHistoryMigrator newInstance(Settings settings,
      LocationManager locationManager, OfferService offerService, CimService cimService,
      ContentResolver contentResolver, DatabaseHelper databaseHelper) {
    return new LegacyScanHistoryMigrator(settings, locationManager, offerService, cimService, contentResolver, databaseHelper);
  }
}
