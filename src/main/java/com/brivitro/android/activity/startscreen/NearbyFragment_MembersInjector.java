/*
 * Supplies the ten @Inject fields of NearbyFragment from Dagger Provider instances. The providers
 * are captured once, through the constructor or create, and injectMembers calls get() on each one
 * every time a fragment is injected, so the bindings' scopes decide whether fragments share
 * instances. Each static inject method writes one field directly, which requires those fragment
 * fields to be visible within the package rather than private.
 */
package com.brivitro.android.activity.startscreen;

import com.brivitro.android.feature.RuntimeToggles;
import com.brivitro.android.location.LocationManager;
import com.brivitro.android.misc.FavoritesManager;
import com.brivitro.android.misc.Settings;
import com.brivitro.android.rest.OfferService;
import com.brivitro.android.rest.StoreService;
import com.brivitro.android.startup.ActivityLauncher;
import com.brivitro.android.store.StoreHelper;
import com.brivitro.android.tracking.PageImpressionManager;
import com.brivitro.android.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Implements Dagger's MembersInjector contract: injectMembers fills the fields of an existing
 * fragment instead of constructing one.
 */
public final class NearbyFragment_MembersInjector implements MembersInjector<NearbyFragment> {
  /**
   * Each field injected into the fragment has one provider here, in the same order as the
   * constructor and create parameters.
   */
  private final Provider<StoreService> storeServiceProvider;

  private final Provider<OfferService> offerServiceProvider;

  private final Provider<LocationManager> locationManagerProvider;

  private final Provider<PageImpressionManager> pageImpressionManagerProvider;

  private final Provider<FavoritesManager> favoritesManagerProvider;

  private final Provider<RuntimeToggles> runtimeTogglesProvider;

  private final Provider<StoreHelper> storeHelperProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<ActivityLauncher> activityLauncherProvider;

  private final Provider<Settings> settingsProvider;

  /**
   * Only stores the providers. No dependency is resolved until injectMembers runs.
   */
  public NearbyFragment_MembersInjector(
      Provider<StoreService> storeServiceProvider,
      Provider<OfferService> offerServiceProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<PageImpressionManager> pageImpressionManagerProvider,
      Provider<FavoritesManager> favoritesManagerProvider,
      Provider<RuntimeToggles> runtimeTogglesProvider,
      Provider<StoreHelper> storeHelperProvider,
      Provider<Tracker> trackerProvider,
      Provider<ActivityLauncher> activityLauncherProvider,
      Provider<Settings> settingsProvider) {
    this.storeServiceProvider = storeServiceProvider;
    this.offerServiceProvider = offerServiceProvider;
    this.locationManagerProvider = locationManagerProvider;
    this.pageImpressionManagerProvider = pageImpressionManagerProvider;
    this.favoritesManagerProvider = favoritesManagerProvider;
    this.runtimeTogglesProvider = runtimeTogglesProvider;
    this.storeHelperProvider = storeHelperProvider;
    this.trackerProvider = trackerProvider;
    this.activityLauncherProvider = activityLauncherProvider;
    this.settingsProvider = settingsProvider;
  }

  /**
   * Static factory equivalent to the constructor, returning the instance typed as the
   * MembersInjector interface.
   */
  public static MembersInjector<NearbyFragment> create(
      Provider<StoreService> storeServiceProvider,
      Provider<OfferService> offerServiceProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<PageImpressionManager> pageImpressionManagerProvider,
      Provider<FavoritesManager> favoritesManagerProvider,
      Provider<RuntimeToggles> runtimeTogglesProvider,
      Provider<StoreHelper> storeHelperProvider,
      Provider<Tracker> trackerProvider,
      Provider<ActivityLauncher> activityLauncherProvider,
      Provider<Settings> settingsProvider) {
    return new NearbyFragment_MembersInjector(storeServiceProvider, offerServiceProvider, locationManagerProvider, pageImpressionManagerProvider, favoritesManagerProvider, runtimeTogglesProvider, storeHelperProvider, trackerProvider, activityLauncherProvider, settingsProvider);
  }

  @Override
  public void injectMembers(NearbyFragment instance) {
    // Calls get() on each provider per injection and sets the fields in declaration order, without
    // checking any value for null.
    injectStoreService(instance, storeServiceProvider.get());
    injectOfferService(instance, offerServiceProvider.get());
    injectLocationManager(instance, locationManagerProvider.get());
    injectPageImpressionManager(instance, pageImpressionManagerProvider.get());
    injectFavoritesManager(instance, favoritesManagerProvider.get());
    injectRuntimeToggles(instance, runtimeTogglesProvider.get());
    injectStoreHelper(instance, storeHelperProvider.get());
    injectTracker(instance, trackerProvider.get());
    injectActivityLauncher(instance, activityLauncherProvider.get());
    injectSettings(instance, settingsProvider.get());
  }

  /**
   * The fragment reads storeService when fetching each batch of nearby stores.
   */
  public static void injectStoreService(NearbyFragment instance, StoreService storeService) {
    instance.storeService = storeService;
  }

  /**
   * offerService serves both the top-offers request and each store's popular-offers request.
   */
  public static void injectOfferService(NearbyFragment instance, OfferService offerService) {
    instance.offerService = offerService;
  }

  /**
   * locationManager supplies the last location that the fragment turns into the geo query string.
   */
  public static void injectLocationManager(NearbyFragment instance,
      LocationManager locationManager) {
    instance.locationManager = locationManager;
  }

  /**
   * pageImpressionManager ends page impressions on the first view creation and on later resumes.
   */
  public static void injectPageImpressionManager(NearbyFragment instance,
      PageImpressionManager pageImpressionManager) {
    instance.pageImpressionManager = pageImpressionManager;
  }

  public static void injectFavoritesManager(NearbyFragment instance,
      FavoritesManager favoritesManager) {
    instance.favoritesManager = favoritesManager;
  }

  /**
   * runtimeToggles supplies the hidden companies passed to the nearby-stores query.
   */
  public static void injectRuntimeToggles(NearbyFragment instance,
      RuntimeToggles runtimeToggles) {
    instance.runtimeToggles = runtimeToggles;
  }

  public static void injectStoreHelper(NearbyFragment instance, StoreHelper storeHelper) {
    instance.storeHelper = storeHelper;
  }

  public static void injectTracker(NearbyFragment instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  public static void injectActivityLauncher(NearbyFragment instance,
      ActivityLauncher activityLauncher) {
    instance.activityLauncher = activityLauncher;
  }

  /**
   * settings is handed to NearbyAdapter when the view is created, so it must be injected before
   * onCreateView.
   */
  public static void injectSettings(NearbyFragment instance, Settings settings) {
    instance.settings = settings;
  }
}
