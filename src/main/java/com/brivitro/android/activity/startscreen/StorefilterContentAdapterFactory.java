/*
 * Builds StorefilterContentAdapter instances, pairing three caller-supplied arguments with a
 * DatabaseHelper taken from the provider on each create call. Each argument is checked, and a null
 * one raises NullPointerException carrying its 1-based index, e.g. a null reloadListener reports
 * index 3.
 */
package com.brivitro.android.activity.startscreen;

import com.brivitro.android.adapter.FavoriteStoreListAdapter;
import com.brivitro.android.offers.OffersAdapter;
import com.brivitro.android.storage.DatabaseHelper;

import javax.inject.Provider;

public final class StorefilterContentAdapterFactory {
  private final Provider<DatabaseHelper> databaseHelperProvider;

  public StorefilterContentAdapterFactory(Provider<DatabaseHelper> databaseHelperProvider) {
    // The provider itself is checked once here and reported as index 1.
    this.databaseHelperProvider = checkNotNull(databaseHelperProvider, 1);
  }

  public StorefilterContentAdapter create(FavoriteStoreListAdapter favoriteStoreListAdapter, OffersAdapter.OnOfferImpressionListener offerImpressionListener, StorefilterContentView.OnReloadListener reloadListener) {
    return new StorefilterContentAdapter(checkNotNull(favoriteStoreListAdapter, 1), checkNotNull(offerImpressionListener, 2), checkNotNull(reloadListener, 3), checkNotNull(databaseHelperProvider.get(), 4));
  }

  /**
   * Returns the instance unchanged so checks can wrap arguments inline.
   */
  private static <T> T checkNotNull(T instance, int argumentIndex) {
    if (instance == null) {
      throw new NullPointerException("@AutoFactory method argument is null but is not marked @Nullable. Argument index: "
          + argumentIndex);
    }
    return instance;
  }
}
