/*
 * Builds StoresNearByLoader objects for a given industry id from three injected providers, taking
 * a fresh Context, StoreService and LocationManager from them on every create. The constructor
 * rejects null providers and create rejects null values from them, each with a
 * NullPointerException whose message carries an argument index.
 */
package com.brivitro.android.store;

public final class StoresNearByLoaderFactory {
  private final javax.inject.Provider<android.content.Context> contextProvider;

  private final javax.inject.Provider<com.brivitro.android.rest.StoreService> storeServiceProvider;

  private final javax.inject.Provider<com.brivitro.android.location.LocationManager> locationManagerProvider;

  public StoresNearByLoaderFactory(javax.inject.Provider<android.content.Context> contextProvider,
      javax.inject.Provider<com.brivitro.android.rest.StoreService> storeServiceProvider, javax.inject.Provider<com.brivitro.android.location.LocationManager> locationManagerProvider) {
    this.contextProvider = checkNotNull(contextProvider, 1);
    this.storeServiceProvider = checkNotNull(storeServiceProvider, 2);
    this.locationManagerProvider = checkNotNull(locationManagerProvider, 3);
  }

  /**
   * Unlike the dependencies, industryId is not checked and can be null.
   */
  public StoresNearByLoader create(Long industryId) {
    return new StoresNearByLoader(industryId, checkNotNull(contextProvider.get(), 2), checkNotNull(storeServiceProvider.get(), 3), checkNotNull(locationManagerProvider.get(), 4));
  }

  /**
   * Returns its argument so checks can sit inline inside a call.
   */
  private static <T> T checkNotNull(T reference, int argumentIndex) {
    if (reference == null) {
      throw new NullPointerException("@AutoFactory method argument is null but is not marked @Nullable. Argument index: " + argumentIndex);
    }

    return reference;
  }
}
