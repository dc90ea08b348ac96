/*
 * Fills the six injected fields of BaseBottomNavigation, either through injectMembers using the
 * providers given at construction or through the static per-field setters. injectMembers calls
 * each provider's get once per call, in the order the fields are declared, so whether instances
 * are shared between navigations depends on how each provider scopes them. The setters can assign
 * the fields directly because those fields are package-private and this class shares their
 * package.
 */
package com.brivitro.android.widget;

import com.brivitro.android.feature.RuntimeToggles;
import com.brivitro.android.feature.Toggles;
import com.brivitro.android.location.LocationManager;
import com.brivitro.android.product_stack.ProductStackManager;
import com.brivitro.android.startup.ActivityLauncher;
import com.brivitro.android.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseBottomNavigation_MembersInjector implements MembersInjector<BaseBottomNavigation> {
  private final Provider<Toggles> togglesProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<RuntimeToggles> runtimeTogglesProvider;

  private final Provider<ActivityLauncher> activityLauncherProvider;

  private final Provider<LocationManager> locationManagerProvider;

  private final Provider<ProductStackManager> productStackManagerProvider;

  public BaseBottomNavigation_MembersInjector(Provider<Toggles> togglesProvider,
      Provider<Tracker> trackerProvider, Provider<RuntimeToggles> runtimeTogglesProvider,
      Provider<ActivityLauncher> activityLauncherProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<ProductStackManager> productStackManagerProvider) {
    this.togglesProvider = togglesProvider;
    this.trackerProvider = trackerProvider;
    this.runtimeTogglesProvider = runtimeTogglesProvider;
    this.activityLauncherProvider = activityLauncherProvider;
    this.locationManagerProvider = locationManagerProvider;
    this.productStackManagerProvider = productStackManagerProvider;
  }

  /**
   * Factory equivalent to the constructor; each provider is stored but not called until
   * injectMembers runs.
   */
  public static MembersInjector<BaseBottomNavigation> create(Provider<Toggles> togglesProvider,
      Provider<Tracker> trackerProvider, Provider<RuntimeToggles> runtimeTogglesProvider,
      Provider<ActivityLauncher> activityLauncherProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<ProductStackManager> productStackManagerProvider) {
    return new BaseBottomNavigation_MembersInjector(togglesProvider, trackerProvider, runtimeTogglesProvider, activityLauncherProvider, locationManagerProvider, productStackManagerProvider);
  }

  @Override
  public void injectMembers(BaseBottomNavigation instance) {
    // Providers are queried at injection time rather than at creation, once for every instance
    // injected.
    injectToggles(instance, togglesProvider.get());
    injectTracker(instance, trackerProvider.get());
    injectRuntimeToggles(instance, runtimeTogglesProvider.get());
    injectActivityLauncher(instance, activityLauncherProvider.get());
    injectLocationManager(instance, locationManagerProvider.get());
    injectProductStackManager(instance, productStackManagerProvider.get());
  }

  /**
   * Static setters let a caller assign one field without a provider; each call overwrites whatever
   * value the field held before.
   */
  public static void injectToggles(BaseBottomNavigation instance, Toggles toggles) {
    instance.toggles = toggles;
  }

  public static void injectTracker(BaseBottomNavigation instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  public static void injectRuntimeToggles(BaseBottomNavigation instance,
      RuntimeToggles runtimeToggles) {
    instance.runtimeToggles = runtimeToggles;
  }

  public static void injectActivityLauncher(BaseBottomNavigation instance,
      ActivityLauncher activityLauncher) {
    instance.activityLauncher = activityLauncher;
  }

  public static void injectLocationManager(BaseBottomNavigation instance,
      LocationManager locationManager) {
    instance.locationManager = locationManager;
  }

  public static void injectProductStackManager(BaseBottomNavigation instance,
      ProductStackManager productStackManager) {
    instance.productStackManager = productStackManager;
  }
}
