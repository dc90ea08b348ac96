/*
 * Creates ProductPresenter instances from three per-call arguments plus seven collaborators taken
 * from injected providers. The providers are null-checked once in the constructor, and each create
 * call reads a value from every provider and checks it along with the call arguments. Unlike the
 * loader factory, every call argument here is required: a null productObservable, activity or
 * appUriMatcher throws NullPointerException. Each check carries an index so the failing argument
 * can be found.
 */
package com.brivitro.android.product;

import com.brivitro.android.entity.Product;
import com.brivitro.android.location.LocationManager;
import com.brivitro.android.misc.FavoritesManager;
import com.brivitro.android.misc.Toaster;
import com.brivitro.android.rest.UrlService;
import com.brivitro.android.shoppinglist.ShoppingListManager;
import com.brivitro.android.startup.ActivityLauncher;
import com.brivitro.android.tracking.Tracker;
import com.brivitro.android.uri_matching.AppUriMatcher;

import io.reactivex.Observable;

import javax.inject.Provider;

public final class ProductPresenterFactory {
  private final Provider<Tracker> trackerProvider;

  private final Provider<ShoppingListManager> shoppingListManagerProvider;

  private final Provider<FavoritesManager> favoritesManagerProvider;

  private final Provider<LocationManager> locationManagerProvider;

  private final Provider<UrlService> urlServiceProvider;

  private final Provider<Toaster> toasterProvider;

  private final Provider<ActivityLauncher> activityLauncherProvider;

  public ProductPresenterFactory(Provider<Tracker> trackerProvider,
      Provider<ShoppingListManager> shoppingListManagerProvider,
      Provider<FavoritesManager> favoritesManagerProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<UrlService> urlServiceProvider, Provider<Toaster> toasterProvider,
      Provider<ActivityLauncher> activityLauncherProvider) {
    // Indices 1 to 7 follow the constructor parameter order; create numbers its checks separately.
    this.trackerProvider = checkNotNull(trackerProvider, 1);
    this.shoppingListManagerProvider = checkNotNull(shoppingListManagerProvider, 2);
    this.favoritesManagerProvider = checkNotNull(favoritesManagerProvider, 3);
    this.locationManagerProvider = checkNotNull(locationManagerProvider, 4);
    this.urlServiceProvider = checkNotNull(urlServiceProvider, 5);
    this.toasterProvider = checkNotNull(toasterProvider, 6);
    this.activityLauncherProvider = checkNotNull(activityLauncherProvider, 7);
  }

  public ProductPresenter create(Observable<Product> productObservable,
      ProductPresenter.ActivityCallbacks activity, AppUriMatcher appUriMatcher) {
    // Indices follow the presenter constructor's order: productObservable 1, activity 2, the seven
    // provider values 3 to 9, and appUriMatcher 10 last even though it is the third call argument.
    return new ProductPresenter(checkNotNull(productObservable, 1), checkNotNull(activity, 2), checkNotNull(trackerProvider.get(), 3), checkNotNull(shoppingListManagerProvider.get(), 4), checkNotNull(favoritesManagerProvider.get(), 5), checkNotNull(locationManagerProvider.get(), 6), checkNotNull(urlServiceProvider.get(), 7), checkNotNull(toasterProvider.get(), 8), checkNotNull(activityLauncherProvider.get(), 9), checkNotNull(appUriMatcher, 10));
  }

  /**
   * Returns the reference unchanged so every argument can be checked inline inside the constructor
   * call.
   */
  private static <T> T checkNotNull(T reference, int argumentIndex) {
    if (reference == null) {
      throw new NullPointerException("@AutoFactory method argument is null but is not marked @Nullable. Argument index: " + argumentIndex);
    }
    return reference;
  }
}
