/*
 * Builds StoremapPresenter instances from a caller's initial store and activity callbacks plus
 * services taken from injected providers. The constructor keeps the providers, and create calls
 * get() on each of them every time it builds a presenter. Every provider and every provided value
 * passes checkNotNull first, so a missing dependency throws a NullPointerException that gives its
 * argument index.
 */
package com.brivitro.android.storemap;

import com.brivitro.android.entity.Store;
import com.brivitro.android.location.LocationManager;
import com.brivitro.android.misc.FavoritesManager;
import com.brivitro.android.misc.Permissions;
import com.brivitro.android.misc.Toaster;
import com.brivitro.android.rest.OfferService;
import com.brivitro.android.rest.StoreService;
import com.brivitro.android.tracking.PageImpressionManager;
import com.brivitro.android.tracking.Tracker;

import javax.inject.Provider;

/**
 * StoremapPresenterFactory provides a way to create StoremapPresenter.
 */
public final class StoremapPresenterFactory {
  /**
   * Providers are only stored here; their get() runs inside create.
   */
  private final Provider<LocationManager> locationManagerProvider;
  private final Provider<Permissions> permissionsProvider;
  private final Provider<StoreService> storeServiceProvider;
  private final Provider<FavoritesManager> favoritesManagerProvider;
  private final Provider<Tracker> trackerProvider;
  private final Provider<PageImpressionManager> pageImpressionManagerProvider;
  private final Provider<OfferService> offerServiceProvider;
  private final Provider<Toaster> toasterProvider;

  /**
   * Indexes 1 to 8 follow the order of this constructor's parameters.
   */
  public StoremapPresenterFactory(final Provider<LocationManager> locationManagerProvider, final Provider<Permissions> permissionsProvider, final Provider<StoreService> storeServiceProvider, final Provider<FavoritesManager> favoritesManagerProvider, final Provider<Tracker> trackerProvider, final Provider<PageImpressionManager> pageImpressionManagerProvider, final Provider<OfferService> offerServiceProvider, final Provider<Toaster> toasterProvider) {
    this.locationManagerProvider = checkNotNull(locationManagerProvider, 1);
    this.permissionsProvider = checkNotNull(permissionsProvider, 2);
    this.storeServiceProvider = checkNotNull(storeServiceProvider, 3);
    this.favoritesManagerProvider = checkNotNull(favoritesManagerProvider, 4);
    this.trackerProvider = checkNotNull(trackerProvider, 5);
    this.pageImpressionManagerProvider = checkNotNull(pageImpressionManagerProvider, 6);
    this.offerServiceProvider = checkNotNull(offerServiceProvider, 7);
    this.toasterProvider = checkNotNull(toasterProvider, 8);
  }

  public StoremapPresenter create(final Store initialStore,
      final StoremapPresenter.ActivityCallbacks activityCallbacks) {
    // initialStore is not checked and may be null, which opens the presenter on the full map;
    // indexes 2 to 10 count the presenter constructor's parameters, initialStore being 1.
    return new StoremapPresenter(
    initialStore,
    checkNotNull(activityCallbacks, 2),
    checkNotNull(locationManagerProvider.get(), 3),
    checkNotNull(permissionsProvider.get(), 4),
    checkNotNull(storeServiceProvider.get(), 5),
    checkNotNull(favoritesManagerProvider.get(), 6),
    checkNotNull(trackerProvider.get(), 7),
    checkNotNull(pageImpressionManagerProvider.get(), 8),
    checkNotNull(offerServiceProvider.get(), 9),
    checkNotNull(toasterProvider.get(), 10));
  }

  /**
   * Returns the reference unchanged, or throws naming the argument index when it is null.
   */
  private static <T> T checkNotNull(T reference, int argumentIndex) {
    if (reference == null) {
      throw new NullPointerException("@AutoFactory method argument is null but is not marked @Nullable. Argument index: " + argumentIndex);
    }
    return reference;
  }
}
