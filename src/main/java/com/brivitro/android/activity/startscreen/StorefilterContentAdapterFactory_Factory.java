/*
 * Dagger Factory that makes StorefilterContentAdapterFactory objects from a DatabaseHelper
 * provider; each get builds a new instance, and the provider is handed on unresolved, so the
 * helper is fetched only when an adapter is created.
 */
package com.brivitro.android.activity.startscreen;

import com.brivitro.android.storage.DatabaseHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StorefilterContentAdapterFactory_Factory implements Factory<StorefilterContentAdapterFactory> {
  private final Provider<DatabaseHelper> databaseHelperProvider;

  public StorefilterContentAdapterFactory_Factory(Provider<DatabaseHelper> databaseHelperProvider) {
    this.databaseHelperProvider = databaseHelperProvider;
  }

  @Override
  public StorefilterContentAdapterFactory get() {
    return newInstance(databaseHelperProvider);
  }

  /**
   * The static create and newInstance let callers build this factory or its product without
   * calling a constructor directly.
   */
  public static StorefilterContentAdapterFactory_Factory create(
      Provider<DatabaseHelper> databaseHelperProvider) {
    return new StorefilterContentAdapterFactory_Factory(databaseHelperProvider);
  }

  public static StorefilterContentAdapterFactory newInstance(
      Provider<DatabaseHelper> databaseHelperProvider) {
    return new StorefilterContentAdapterFactory(databaseHelperProvider);
  }
}
