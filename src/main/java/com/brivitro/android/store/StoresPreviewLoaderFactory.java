/*
 * Produces StoresPreviewLoader objects for a requested store count, drawing a Context,
 * StoreService and LocationManager from the injected providers on each create. Providers are
 * null-checked when this factory is built and their values on every create, failing with a
 * NullPointerException that carries an argument index.
 */
package com.brivitro.android.store;

public final class StoresPreviewLoaderFactory {
  private final javax.inject.Provider<android.content.Context> contextProvider;

  private final javax.inject.Provider<com.brivitro.android.rest.StoreService> storeServiceProvider;

  private final javax.inject.Provider<com.brivitro.android.location.LocationManager> locationManagerProvider;

  public StoresPreviewLoaderFactory(javax.inject.Provider<android.content.Context> contextProvider,
      javax.inject.Provider<com.brivitro.android.rest.StoreService> storeServiceProvider, javax.inject.Provider<com.brivitro.android.location.LocationManager> locationManagerProvider) {
    this.contextProvider = checkNotNull(contextProvider, 1);
    this.storeServiceProvider = checkNotNull(storeServiceProvider, 2);
    this.locationManagerProvider = checkNotNull(locationManagerProvider, 3);
  }

  /**
   * storesCount is a primitive int, so it needs no null check and is passed straight through.
   */
  public StoresPreviewLoader create(int storesCount) {
    return new StoresPreviewLoader(storesCount, checkNotNull(contextProvider.get(), 2), checkNotNull(storeServiceProvider.get(), 3), checkNotNull(locationManagerProvider.get(), 4));
  }

  private static <T> T checkNotNull(T reference, int argumentIndex) {
    if (reference == null) {
      throw new NullPointerException("@AutoFactory method argument is null but is not marked @Nullable. Argument index: " + argumentIndex);
    }

    return reference;
  }
}
