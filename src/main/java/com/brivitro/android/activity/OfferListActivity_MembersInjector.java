/*
 * Fills the injected fields of an OfferListActivity from 24 providers, through Dagger's
 * MembersInjector interface. create builds the injector, and the injector keeps every provider in
 * a final field. Each injectMembers call asks every provider once and hands the value to a static
 * setter. The setters on BaseActivity_MembersInjector run first, then those on
 * SimpleActivity_MembersInjector, then this class's own setters, which assign the activity's
 * fields directly. The activity gets two RuntimeToggles, two Toaster and two Tracker values, one
 * set through the other injectors and one into its own fields, each from a separate provider.
 */
package com.brivitro.android.activity;

import com.mirinix.cimTracker.CimTrackerEventClient;
import com.brivitro.android.feature.RuntimeToggles;
import com.brivitro.android.feature.Toggles;
import com.brivitro.android.location.LocationManager;
import com.brivitro.android.misc.FavoritesManager;
import com.brivitro.android.misc.Permissions;
import com.brivitro.android.misc.Settings;
import com.brivitro.android.misc.Toaster;
import com.brivitro.android.offers.BrochureLoaderFactory;
import com.brivitro.android.offers.FavoriteOffersLoaderFactory;
import com.brivitro.android.offers.OffersLoaderFactory;
import com.brivitro.android.offers.ProductLoaderFactory;
import com.brivitro.android.popup.PopupControl;
import com.brivitro.android.rest.IndustryService;
import com.brivitro.android.rest.OfferService;
import com.brivitro.android.rest.StoreService;
import com.brivitro.android.shoppinglist.ShoppingListManager;
import com.brivitro.android.startup.ActivityLauncher;
import com.brivitro.android.tracking.Tracker;
import com.brivitro.android.widget.SearchbarFactory;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class OfferListActivity_MembersInjector implements MembersInjector<OfferListActivity> {
  /**
   * The providers are stored rather than their values, so every injectMembers call asks each
   * provider again.
   */
  private final Provider<PopupControl> popupControlProvider;

  private final Provider<Toggles> togglesProvider;

  private final Provider<Toaster> toasterProvider;

  private final Provider<CimTrackerEventClient> cimTrackerEventClientProvider;

  private final Provider<Permissions> permissionsProvider;

  private final Provider<Settings> settingsProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<ActivityLauncher> activityLauncherProvider;

  private final Provider<DispatchingAndroidInjector<Object>> fragmentInjectorProvider;

  private final Provider<RuntimeToggles> runtimeTogglesProvider;

  private final Provider<SearchbarFactory> searchbarFactoryProvider;

  /**
   * This second RuntimeToggles provider feeds the activity's own runtimeToggles field, while
   * runtimeTogglesProvider goes to the SimpleActivity_MembersInjector setter.
   */
  private final Provider<RuntimeToggles> runtimeTogglesProvider2;

  private final Provider<BrochureLoaderFactory> brochureLoaderFactoryProvider;

  private final Provider<ProductLoaderFactory> productLoaderFactoryProvider;

  private final Provider<FavoriteOffersLoaderFactory> favoriteOffersLoaderFactoryProvider;

  private final Provider<OffersLoaderFactory> offersLoaderFactoryProvider;

  /**
   * This second Toaster provider feeds the activity's own toaster field, and toasterProvider goes
   * to the BaseActivity_MembersInjector setter.
   */
  private final Provider<Toaster> toasterProvider2;

  /**
   * This second Tracker provider feeds the activity's own tracker field, and trackerProvider goes
   * to the BaseActivity_MembersInjector setter.
   */
  private final Provider<Tracker> trackerProvider2;

  private final Provider<StoreService> storeServiceProvider;

  private final Provider<IndustryService> industryServiceProvider;

  private final Provider<OfferService> offerServiceProvider;

  private final Provider<ShoppingListManager> shoppingListManagerProvider;

  private final Provider<FavoritesManager> favoritesManagerProvider;

  private final Provider<LocationManager> locationManagerProvider;

  /**
   * Arguments bind by position. The RuntimeToggles, Toaster and Tracker pairs share a type, so
   * swapping the two values of a pair still compiles but sends each one to the other field.
   */
  public OfferListActivity_MembersInjector(Provider<PopupControl> popupControlProvider,
      Provider<Toggles> togglesProvider, Provider<Toaster> toasterProvider,
      Provider<CimTrackerEventClient> cimTrackerEventClientProvider,
      Provider<Permissions> permissionsProvider, Provider<Settings> settingsProvider,
      Provider<Tracker> trackerProvider, Provider<ActivityLauncher> activityLauncherProvider,
      Provider<DispatchingAndroidInjector<Object>> fragmentInjectorProvider,
      Provider<RuntimeToggles> runtimeTogglesProvider,
      Provider<SearchbarFactory> searchbarFactoryProvider,
      Provider<RuntimeToggles> runtimeTogglesProvider2,
      Provider<BrochureLoaderFactory> brochureLoaderFactoryProvider,
      Provider<ProductLoaderFactory> productLoaderFactoryProvider,
      Provider<FavoriteOffersLoaderFactory> favoriteOffersLoaderFactoryProvider,
      Provider<OffersLoaderFactory> offersLoaderFactoryProvider, Provider<Toaster> toasterProvider2,
      Provider<Tracker> trackerProvider2, Provider<StoreService> storeServiceProvider,
      Provider<IndustryService> industryServiceProvider,
      Provider<OfferService> offerServiceProvider,
      Provider<ShoppingListManager> shoppingListManagerProvider,
      Provider<FavoritesManager> favoritesManagerProvider,
      Provider<LocationManager> locationManagerProvider) {
    this.popupControlProvider = popupControlProvider;
    this.togglesProvider = togglesProvider;
    this.toasterProvider = toasterProvider;
    this.cimTrackerEventClientProvider = cimTrackerEventClientProvider;
    this.permissionsProvider = permissionsProvider;
    this.settingsProvider = settingsProvider;
    this.trackerProvider = trackerProvider;
    this.activityLauncherProvider = activityLauncherProvider;
    this.fragmentInjectorProvider = fragmentInjectorProvider;
    this.runtimeTogglesProvider = runtimeTogglesProvider;
    this.searchbarFactoryProvider = searchbarFactoryProvider;
    this.runtimeTogglesProvider2 = runtimeTogglesProvider2;
    this.brochureLoaderFactoryProvider = brochureLoaderFactoryProvider;
    this.productLoaderFactoryProvider = productLoaderFactoryProvider;
    this.favoriteOffersLoaderFactoryProvider = favoriteOffersLoaderFactoryProvider;
    this.offersLoaderFactoryProvider = offersLoaderFactoryProvider;
    this.toasterProvider2 = toasterProvider2;
    this.trackerProvider2 = trackerProvider2;
    this.storeServiceProvider = storeServiceProvider;
    this.industryServiceProvider = industryServiceProvider;
    this.offerServiceProvider = offerServiceProvider;
    this.shoppingListManagerProvider = shoppingListManagerProvider;
    this.favoritesManagerProvider = favoritesManagerProvider;
    this.locationManagerProvider = locationManagerProvider;
  }

  /**
   * This static entry point only forwards its arguments to the constructor in the same order, so
   * any change to the parameter list must be made in both places.
   */
  public static MembersInjector<OfferListActivity> create(
      Provider<PopupControl> popupControlProvider, Provider<Toggles> togglesProvider,
      Provider<Toaster> toasterProvider,
      Provider<CimTrackerEventClient> cimTrackerEventClientProvider,
      Provider<Permissions> permissionsProvider, Provider<Settings> settingsProvider,
      Provider<Tracker> trackerProvider, Provider<ActivityLauncher> activityLauncherProvider,
      Provider<DispatchingAndroidInjector<Object>> fragmentInjectorProvider,
      Provider<RuntimeToggles> runtimeTogglesProvider,
      Provider<SearchbarFactory> searchbarFactoryProvider,
      Provider<RuntimeToggles> runtimeTogglesProvider2,
      Provider<BrochureLoaderFactory> brochureLoaderFactoryProvider,
      Provider<ProductLoaderFactory> productLoaderFactoryProvider,
      Provider<FavoriteOffersLoaderFactory> favoriteOffersLoaderFactoryProvider,
      Provider<OffersLoaderFactory> offersLoaderFactoryProvider, Provider<Toaster> toasterProvider2,
      Provider<Tracker> trackerProvider2, Provider<StoreService> storeServiceProvider,
      Provider<IndustryService> industryServiceProvider,
      Provider<OfferService> offerServiceProvider,
      Provider<ShoppingListManager> shoppingListManagerProvider,
      Provider<FavoritesManager> favoritesManagerProvider,
      Provider<LocationManager> locationManagerProvider) {
    return new OfferListActivity_MembersInjector(popupControlProvider, togglesProvider, toasterProvider, cimTrackerEventClientProvider, permissionsProvider, settingsProvider, trackerProvider, activityLauncherProvider, fragmentInjectorProvider, runtimeTogglesProvider, searchbarFactoryProvider, runtimeTogglesProvider2, brochureLoaderFactoryProvider, productLoaderFactoryProvider, favoriteOffersLoaderFactoryProvider, offersLoaderFactoryProvider, toasterProvider2, trackerProvider2, storeServiceProvider, industryServiceProvider, offerServiceProvider, shoppingListManagerProvider, favoritesManagerProvider, locationManagerProvider);
  }

  /**
   * Whether two calls get the same objects or new ones depends on how each provider is bound, not
   * on this method.
   */
  @Override
  public void injectMembers(OfferListActivity instance) {
    // The first nine setters belong to BaseActivity_MembersInjector and fill the fields it
    // handles, using the first Toaster and Tracker providers.
    BaseActivity_MembersInjector.injectPopupControl(instance, popupControlProvider.get());
    BaseActivity_MembersInjector.injectToggles(instance, togglesProvider.get());
    BaseActivity_MembersInjector.injectToaster(instance, toasterProvider.get());
    BaseActivity_MembersInjector.injectCimTrackerEventClient(instance, cimTrackerEventClientProvider.get());
    BaseActivity_MembersInjector.injectPermissions(instance, permissionsProvider.get());
    BaseActivity_MembersInjector.injectSettings(instance, settingsProvider.get());
    BaseActivity_MembersInjector.injectTracker(instance, trackerProvider.get());
    BaseActivity_MembersInjector.injectActivityLauncher(instance, activityLauncherProvider.get());
    BaseActivity_MembersInjector.injectFragmentInjector(instance, fragmentInjectorProvider.get());
    // These two setters belong to SimpleActivity_MembersInjector and receive the first
    // RuntimeToggles provider.
    SimpleActivity_MembersInjector.injectRuntimeToggles(instance, runtimeTogglesProvider.get());
    SimpleActivity_MembersInjector.injectSearchbarFactory(instance, searchbarFactoryProvider.get());
    // Unqualified calls from here on resolve to this class's own static setters below, not to the
    // same-named setters on the other injectors.
    injectRuntimeToggles(instance, runtimeTogglesProvider2.get());
    injectBrochureLoaderFactory(instance, brochureLoaderFactoryProvider.get());
    injectProductLoaderFactory(instance, productLoaderFactoryProvider.get());
    injectFavoriteOffersLoaderFactory(instance, favoriteOffersLoaderFactoryProvider.get());
    injectOffersLoaderFactory(instance, offersLoaderFactoryProvider.get());
    injectToaster(instance, toasterProvider2.get());
    injectTracker(instance, trackerProvider2.get());
    injectStoreService(instance, storeServiceProvider.get());
    injectIndustryService(instance, industryServiceProvider.get());
    injectOfferService(instance, offerServiceProvider.get());
    injectShoppingListManager(instance, shoppingListManagerProvider.get());
    injectFavoritesManager(instance, favoritesManagerProvider.get());
    injectLocationManager(instance, locationManagerProvider.get());
  }

  /**
   * Each static setter writes the field directly, with no null check, so a null from a provider is
   * stored as is. Because the setters are public and static, they can be used without an injector
   * instance, as injectMembers does with the BaseActivity and SimpleActivity ones.
   */
  public static void injectRuntimeToggles(OfferListActivity instance,
      RuntimeToggles runtimeToggles) {
    instance.runtimeToggles = runtimeToggles;
  }

  public static void injectBrochureLoaderFactory(OfferListActivity instance,
      BrochureLoaderFactory brochureLoaderFactory) {
    instance.brochureLoaderFactory = brochureLoaderFactory;
  }

  public static void injectProductLoaderFactory(OfferListActivity instance,
      ProductLoaderFactory productLoaderFactory) {
    instance.productLoaderFactory = productLoaderFactory;
  }

  public static void injectFavoriteOffersLoaderFactory(OfferListActivity instance,
      FavoriteOffersLoaderFactory favoriteOffersLoaderFactory) {
    instance.favoriteOffersLoaderFactory = favoriteOffersLoaderFactory;
  }

  public static void injectOffersLoaderFactory(OfferListActivity instance,
      OffersLoaderFactory offersLoaderFactory) {
    instance.offersLoaderFactory = offersLoaderFactory;
  }

  /**
   * Sets the activity's own toaster field from toasterProvider2. The other Toaster value goes in
   * through BaseActivity_MembersInjector.injectToaster.
   */
  public static void injectToaster(OfferListActivity instance, Toaster toaster) {
    instance.toaster = toaster;
  }

  /**
   * Sets the activity's own tracker field from trackerProvider2. The other Tracker value goes in
   * through BaseActivity_MembersInjector.injectTracker.
   */
  public static void injectTracker(OfferListActivity instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  public static void injectStoreService(OfferListActivity instance, StoreService storeService) {
    instance.storeService = storeService;
  }

  public static void injectIndustryService(OfferListActivity instance,
      IndustryService industryService) {
    instance.industryService = industryService;
  }

  public static void injectOfferService(OfferListActivity instance, OfferService offerService) {
    instance.offerService = offerService;
  }

  public static void injectShoppingListManager(OfferListActivity instance,
      ShoppingListManager shoppingListManager) {
    instance.shoppingListManager = shoppingListManager;
  }

  public static void injectFavoritesManager(OfferListActivity instance,
      FavoritesManager favoritesManager) {
    instance.favoritesManager = favoritesManager;
  }

  public static void injectLocationManager(OfferListActivity instance,
      LocationManager locationManager) {
    instance.locationManager = locationManager;
  }
}
