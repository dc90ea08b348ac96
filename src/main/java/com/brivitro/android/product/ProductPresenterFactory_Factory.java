/*
 * Supplies ProductPresenterFactory objects through Dagger's Factory interface. It holds seven
 * providers and forwards them, unresolved, into a new ProductPresenterFactory each time get is
 * called. The providers are stored without checks here; null ones are rejected by the
 * ProductPresenterFactory constructor, which runs on every get. The product observable, activity
 * callbacks and AppUriMatcher are not among them because they are passed per call to
 * ProductPresenterFactory.create.
 */
package com.brivitro.android.product;

import com.brivitro.android.location.LocationManager;
import com.brivitro.android.misc.FavoritesManager;
import com.brivitro.android.misc.Toaster;
import com.brivitro.android.rest.UrlService;
import com.brivitro.android.shoppinglist.ShoppingListManager;
import com.brivitro.android.startup.ActivityLauncher;
import com.brivitro.android.tracking.Tracker;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProductPresenterFactory_Factory implements Factory<ProductPresenterFactory> {
  private final Provider<Tracker> trackerProvider;

  private final Provider<ShoppingListManager> shoppingListManagerProvider;

  private final Provider<FavoritesManager> favoritesManagerProvider;

  private final Provider<LocationManager> locationManagerProvider;

  private final Provider<UrlService> urlServiceProvider;

  private final Provider<Toaster> toasterProvider;

  private final Provider<ActivityLauncher> activityLauncherProvider;

  public ProductPresenterFactory_Factory(Provider<Tracker> trackerProvider,
      Provider<ShoppingListManager> shoppingListManagerProvider,
      Provider<FavoritesManager> favoritesManagerProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<UrlService> urlServiceProvider, Provider<Toaster> toasterProvider,
      Provider<ActivityLauncher> activityLauncherProvider) {
    // Keeping providers rather than values defers creating the tracker, managers, services,
    // toaster and launcher until a presenter is built.
    this.trackerProvider = trackerProvider;
    this.shoppingListManagerProvider = shoppingListManagerProvider;
    this.favoritesManagerProvider = favoritesManagerProvider;
    this.locationManagerProvider = locationManagerProvider;
    this.urlServiceProvider = urlServiceProvider;
    this.toasterProvider = toasterProvider;
    this.activityLauncherProvider = activityLauncherProvider;
  }

  /**
   * Returns a new ProductPresenterFactory on each call; nothing is cached, so callers share only
   * what the providers themselves share.
   */
  @Override
  public ProductPresenterFactory get() {
    return newInstance(trackerProvider, shoppingListManagerProvider, favoritesManagerProvider, locationManagerProvider, urlServiceProvider, toasterProvider, activityLauncherProvider);
  }

  /**
   * Wraps the providers in this Factory, so the result can be handed wherever a Provider of
   * ProductPresenterFactory is expected.
   */
  public static ProductPresenterFactory_Factory create(Provider<Tracker> trackerProvider,
      Provider<ShoppingListManager> shoppingListManagerProvider,
      Provider<FavoritesManager> favoritesManagerProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<UrlService> urlServiceProvider, Provider<Toaster> toasterProvider,
      Provider<ActivityLauncher> activityLauncherProvider) {
    return new ProductPresenterFactory_Factory(trackerProvider, shoppingListManagerProvider, favoritesManagerProvider, locationManagerProvider, urlServiceProvider, toasterProvider, activityLauncherProvider);
  }

  /**
   * Builds the factory directly without the wrapper; get goes through this same path, so both ways
   * end in the ProductPresenterFactory constructor and its null checks.
   */
  public static ProductPresenterFactory newInstance(Provider<Tracker> trackerProvider,
      Provider<ShoppingListManager> shoppingListManagerProvider,
      Provider<FavoritesManager> favoritesManagerProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<UrlService> urlServiceProvider, Provider<Toaster> toasterProvider,
      Provider<ActivityLauncher> activityLauncherProvider) {
    return new ProductPresenterFactory(trackerProvider, shoppingListManagerProvider, favoritesManagerProvider, locationManagerProvider, urlServiceProvider, toasterProvider, activityLauncherProvider);
  }
}
