/*
 * Fills the two @Inject fields of FavoritesSyncService from Dagger providers, either together
 * through injectMembers or one at a time through the static helpers.
 */
package com.brivitro.android.favorites;

import androidx.work.WorkManager;

import com.brivitro.android.misc.FavoritesManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FavoritesSyncService_MembersInjector implements MembersInjector<FavoritesSyncService> {
  private final Provider<FavoritesManager> favoritesManagerProvider;

  private final Provider<WorkManager> workManagerProvider;

  public FavoritesSyncService_MembersInjector(Provider<FavoritesManager> favoritesManagerProvider,
      Provider<WorkManager> workManagerProvider) {
    this.favoritesManagerProvider = favoritesManagerProvider;
    this.workManagerProvider = workManagerProvider;
  }

  public static MembersInjector<FavoritesSyncService> create(
      Provider<FavoritesManager> favoritesManagerProvider,
      Provider<WorkManager> workManagerProvider) {
    return new FavoritesSyncService_MembersInjector(favoritesManagerProvider, workManagerProvider);
  }

  @Override
  public void injectMembers(FavoritesSyncService instance) {
    // Draws one value from each provider on every call.
    injectFavoritesManager(instance, favoritesManagerProvider.get());
    injectWorkManager(instance, workManagerProvider.get());
  }

  public static void injectFavoritesManager(FavoritesSyncService instance,
      FavoritesManager favoritesManager) {
    // Writes the package-private field directly, which works only because this class is in the
    // same package as FavoritesSyncService.
    instance.favoritesManager = favoritesManager;
  }

  public static void injectWorkManager(FavoritesSyncService instance, WorkManager workManager) {
    instance.workManager = workManager;
  }
}
