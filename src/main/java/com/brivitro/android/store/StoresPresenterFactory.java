/*
 * Creates StoresPresenter objects for a tracking feature string, taking a StoreHelper from its
 * provider on each create; a null string, helper or provider raises a NullPointerException that
 * names the argument index.
 */
package com.brivitro.android.store;

public final class StoresPresenterFactory {
  private final javax.inject.Provider<com.brivitro.android.store.StoreHelper> storeHelperProvider;

  public StoresPresenterFactory(javax.inject.Provider<com.brivitro.android.store.StoreHelper> storeHelperProvider) {
    this.storeHelperProvider = checkNotNull(storeHelperProvider, 1);
  }

  public StoresPresenter create(String trackingFavoriteFeature) {
    return new StoresPresenter(checkNotNull(trackingFavoriteFeature, 1), checkNotNull(storeHelperProvider.get(), 2));
  }

  /**
   * Returns its argument when non-null.
   */
  private static <T> T checkNotNull(T reference, int argumentIndex) {
    if (reference == null) {
      throw new NullPointerException("@AutoFactory method argument is null but is not marked @Nullable. Argument index: " + argumentIndex);
    }

    return reference;
  }
}
