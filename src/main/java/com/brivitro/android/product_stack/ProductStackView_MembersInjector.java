/*
 * Fills the three injected fields of a ProductStackView. create or the constructor stores a
 * provider for each field. injectMembers then asks each provider for a value and passes it to the
 * matching static setter, which assigns the field directly.
 */
package com.brivitro.android.product_stack;

import com.brivitro.android.startup.ActivityLauncher;
import com.brivitro.android.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProductStackView_MembersInjector implements MembersInjector<ProductStackView> {
  private final Provider<ActivityLauncher> activityLauncherProvider;

  private final Provider<ProductStackManager> productStackManagerProvider;

  private final Provider<Tracker> trackerProvider;

  /**
   * Holds the providers without calling them, so values are produced only when injectMembers runs.
   */
  public ProductStackView_MembersInjector(
      Provider<ActivityLauncher> activityLauncherProvider,
      Provider<ProductStackManager> productStackManagerProvider,
      Provider<Tracker> trackerProvider) {
    this.activityLauncherProvider = activityLauncherProvider;
    this.productStackManagerProvider = productStackManagerProvider;
    this.trackerProvider = trackerProvider;
  }

  public static MembersInjector<ProductStackView> create(
      Provider<ActivityLauncher> activityLauncherProvider,
      Provider<ProductStackManager> productStackManagerProvider,
      Provider<Tracker> trackerProvider) {
    return new ProductStackView_MembersInjector(activityLauncherProvider, productStackManagerProvider, trackerProvider);
  }

  /**
   * Requests activityLauncher, productStackManager and tracker in that order, so each injected
   * view causes three get calls.
   */
  @Override
  public void injectMembers(ProductStackView instance) {
    ProductStackView_MembersInjector.injectActivityLauncher(instance, activityLauncherProvider.get());
    ProductStackView_MembersInjector.injectProductStackManager(instance, productStackManagerProvider.get());
    ProductStackView_MembersInjector.injectTracker(instance, trackerProvider.get());
  }

  /**
   * Being static, it lets injectMembers set one field without any other state; the field must be
   * visible from this package, since it is assigned directly.
   */
  public static void injectActivityLauncher(ProductStackView instance,
      ActivityLauncher activityLauncher) {
    instance.activityLauncher = activityLauncher;
  }

  public static void injectProductStackManager(ProductStackView instance,
      ProductStackManager productStackManager) {
    instance.productStackManager = productStackManager;
  }

  public static void injectTracker(ProductStackView instance, Tracker tracker) {
    instance.tracker = tracker;
  }
}
