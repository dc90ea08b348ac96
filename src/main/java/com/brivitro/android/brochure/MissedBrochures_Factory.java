/*
 * Builds MissedBrochures objects from three providers: settings, database helper and CimService,
 * in constructor order. get resolves all three providers on each call and passes the results to
 * newInstance. create and newInstance let callers build the factory or an object directly. Nothing
 * is cached here, so any scoping has to come from whatever wraps this factory.
 */
package com.brivitro.android.brochure;

import com.brivitro.android.misc.Settings;
import com.brivitro.android.rest.CimService;
import com.brivitro.android.storage.DatabaseHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MissedBrochures_Factory implements Factory<MissedBrochures> {
  private final Provider<Settings> settingsProvider;

  private final Provider<DatabaseHelper> databaseHelperProvider;

  private final Provider<CimService> cimServiceProvider;

  public MissedBrochures_Factory(
      Provider<Settings> settingsProvider,
      Provider<DatabaseHelper> databaseHelperProvider,
      Provider<CimService> cimServiceProvider) {
    this.settingsProvider = settingsProvider;
    this.databaseHelperProvider = databaseHelperProvider;
    this.cimServiceProvider = cimServiceProvider;
  }

  @Override
  public MissedBrochures get() {
    // Each call asks all three providers again and constructs a new MissedBrochures.
    return newInstance(settingsProvider.get(), databaseHelperProvider.get(), cimServiceProvider.get());
  }

  public static MissedBrochures_Factory create(
      Provider<Settings> settingsProvider,
      Provider<DatabaseHelper> databaseHelperProvider,
      Provider<CimService> cimServiceProvider) {
    return new MissedBrochures_Factory(settingsProvider, databaseHelperProvider, cimServiceProvider);
  }

  public static MissedBrochures newInstance(
      Settings settings, DatabaseHelper databaseHelper, CimService cimService) {
    return new MissedBrochures(settings, databaseHelper, cimService);
  }
}
