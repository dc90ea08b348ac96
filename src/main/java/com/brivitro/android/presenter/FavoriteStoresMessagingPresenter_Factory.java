/*
 * Dagger factory for FavoriteStoresMessagingPresenter: it keeps providers for the CIM service,
 * toaster, user id string and tracker. Every get call takes one value from each and builds a fresh
 * presenter via newInstance. Both create and newInstance take their arguments in the same order as
 * the presenter's constructor: service first, then toaster, user id and tracker.
 */
package com.brivitro.android.presenter;

import com.brivitro.android.misc.Toaster;
import com.brivitro.android.rest.CimService;
import com.brivitro.android.tracking.Tracker;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FavoriteStoresMessagingPresenter_Factory implements Factory<FavoriteStoresMessagingPresenter> {
  private final Provider<CimService> serviceProvider;

  private final Provider<Toaster> toasterProvider;

  private final Provider<String> userUuidProvider;

  private final Provider<Tracker> trackerProvider;

  public FavoriteStoresMessagingPresenter_Factory(Provider<CimService> serviceProvider,
      Provider<Toaster> toasterProvider, Provider<String> userUuidProvider,
      Provider<Tracker> trackerProvider) {
    this.serviceProvider = serviceProvider;
    this.toasterProvider = toasterProvider;
    this.userUuidProvider = userUuidProvider;
    this.trackerProvider = trackerProvider;
  }

  @Override
  public FavoriteStoresMessagingPresenter get() {
    // A new presenter is built per call, so each starts with its own sync flag and no attached
    // view.
    return newInstance(serviceProvider.get(), toasterProvider.get(), userUuidProvider.get(), trackerProvider.get());
  }

  public static FavoriteStoresMessagingPresenter_Factory create(
      Provider<CimService> serviceProvider, Provider<Toaster> toasterProvider,
      Provider<String> userUuidProvider, Provider<Tracker> trackerProvider) {
    return new FavoriteStoresMessagingPresenter_Factory(serviceProvider, toasterProvider, userUuidProvider, trackerProvider);
  }

  public static FavoriteStoresMessagingPresenter newInstance(CimService service, Toaster toaster,
      String userUuid, Tracker tracker) {
    return new FavoriteStoresMessagingPresenter(service, toaster, userUuid, tracker);
  }
}
