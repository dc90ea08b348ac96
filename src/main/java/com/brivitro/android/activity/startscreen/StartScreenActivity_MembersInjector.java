/*
 * Fills the injectable fields of a StartScreenActivity from 33 Dagger providers held by one
 * injector object. The constructor, or the static create method, only stores the providers;
 * injectMembers then calls get on each one and passes the value to a static setter. Fields are
 * filled in three layers in a fixed order: the nine for BaseActivity first, then the three for
 * NavigationMenuActivity, then the start screen's own twenty-one. Six types (Toggles, Toaster,
 * Permissions, Settings, Tracker, ActivityLauncher) each have two providers, one feeding the
 * BaseActivity layer and one feeding the start screen layer.
 */
package com.brivitro.android.activity.startscreen;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mirinix.cimTracker.CimTrackerEventClient;
import com.brivitro.android.activity.BaseActivity_MembersInjector;
import com.brivitro.android.activity.NavigationMenuActivity_MembersInjector;
import com.brivitro.android.adapter.FavoriteStoreListAdapter;
import com.brivitro.android.feature.RuntimeToggles;
import com.brivitro.android.feature.Toggles;
import com.brivitro.android.location.LocationManager;
import com.brivitro.android.misc.FavoritesManager;
import com.brivitro.android.misc.Permissions;
import com.brivitro.android.misc.Settings;
import com.brivitro.android.misc.Toaster;
import com.brivitro.android.notifications.NotificationsManager;
import com.brivitro.android.offers.BrochureLoaderFactory;
import com.brivitro.android.offers.ProductLoaderFactory;
import com.brivitro.android.popup.PopupControl;
import com.brivitro.android.shoppinglist.ShoppingListManager;
import com.brivitro.android.slider.BrochureSliderPresenterFactory;
import com.brivitro.android.slider.FavoriteStoresOffersSliderPresenterFactory;
import com.brivitro.android.slider.ProductSliderPresenterFactory;
import com.brivitro.android.startup.ActivityLauncher;
import com.brivitro.android.store.StoresPresenterFactory;
import com.brivitro.android.store.StoresPreviewLoaderFactory;
import com.brivitro.android.tracking.Tracker;
import com.brivitro.android.uri_matching.AppUriMatcher;
import com.brivitro.android.uri_matching.SilentCallbackUriMatcherListenerFactory;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

/**
 * Implements Dagger's MembersInjector, so whoever holds it can fill an already constructed
 * StartScreenActivity by calling injectMembers, rather than creating the activity itself.
 */
public final class StartScreenActivity_MembersInjector implements MembersInjector<StartScreenActivity> {
  /**
   * Providers from here through fragmentInjectorProvider feed BaseActivity_MembersInjector; their
   * order matches the first nine calls in injectMembers.
   */
  private final Provider<PopupControl> popupControlProvider;

  private final Provider<Toggles> togglesProvider;

  private final Provider<Toaster> toasterProvider;

  private final Provider<CimTrackerEventClient> cimTrackerEventClientProvider;

  private final Provider<Permissions> permissionsProvider;

  private final Provider<Settings> settingsProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<ActivityLauncher> activityLauncherProvider;

  /**
   * Its value is passed to BaseActivity_MembersInjector.injectFragmentInjector; the provider is
   * typed for any Object, not only fragments.
   */
  private final Provider<DispatchingAndroidInjector<Object>> fragmentInjectorProvider;

  /**
   * This provider and the next two feed NavigationMenuActivity_MembersInjector, the middle layer
   * of injection.
   */
  private final Provider<LocationManager> locationManagerProvider;

  private final Provider<LocalBroadcastManager> localBroadcastManagerProvider;

  private final Provider<NotificationsManager> notificationsManagerProvider;

  /**
   * Second Toggles provider, routed to this class's injectToggles instead of the base layer's;
   * whether both providers give the same object depends on how each binding is scoped, not on this
   * class.
   */
  private final Provider<Toggles> togglesProvider2;

  /**
   * Second Toaster provider, used by the start screen layer only; the same split holds for
   * permissionsProvider2, settingsProvider2, trackerProvider2 and activityLauncherProvider2 below.
   */
  private final Provider<Toaster> toasterProvider2;

  /**
   * get() is called once for each injectMembers call, so each injection receives whatever object
   * this provider returns at that moment.
   */
  private final Provider<StartscreenPresenter> presenterProvider;

  private final Provider<StoresPreviewLoaderFactory> storesLoaderFactoryProvider;

  private final Provider<FavoriteStoresOffersSliderPresenterFactory> favoriteStoresOffersSliderPresenterFactoryProvider;

  private final Provider<Permissions> permissionsProvider2;

  private final Provider<Settings> settingsProvider2;

  private final Provider<BrochureLoaderFactory> brochureLoaderFactoryProvider;

  private final Provider<ProductLoaderFactory> productLoaderFactoryProvider;

  private final Provider<ProductSliderPresenterFactory> productsPresenterFactoryProvider;

  private final Provider<BrochureSliderPresenterFactory> brochuresPresenterFactoryProvider;

  private final Provider<StoresPresenterFactory> storesPresenterFactoryProvider;

  private final Provider<FavoriteStoreListAdapter> favoriteStoreListAdapterProvider;

  private final Provider<Tracker> trackerProvider2;

  private final Provider<ActivityLauncher> activityLauncherProvider2;

  private final Provider<TabViewFactory> tabViewFactoryProvider;

  private final Provider<SilentCallbackUriMatcherListenerFactory> silentCallbackUriMatcherListenerFactoryProvider;

  private final Provider<AppUriMatcher> appUriMatcherProvider;

  private final Provider<RuntimeToggles> runtimeTogglesProvider;

  private final Provider<FavoritesManager> favoritesManagerProvider;

  private final Provider<ShoppingListManager> shoppingListManagerProvider;

  /**
   * Stores the providers without calling get on any of them, so no dependency is built until
   * injectMembers runs. The parameter order must match create and the fields; because several
   * parameters share a type, swapping two of them still compiles but routes a provider to the
   * wrong layer.
   */
  public StartScreenActivity_MembersInjector(Provider<PopupControl> popupControlProvider,
      Provider<Toggles> togglesProvider, Provider<Toaster> toasterProvider,
      Provider<CimTrackerEventClient> cimTrackerEventClientProvider,
      Provider<Permissions> permissionsProvider, Provider<Settings> settingsProvider,
      Provider<Tracker> trackerProvider, Provider<ActivityLauncher> activityLauncherProvider,
      Provider<DispatchingAndroidInjector<Object>> fragmentInjectorProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<LocalBroadcastManager> localBroadcastManagerProvider,
      Provider<NotificationsManager> notificationsManagerProvider,
      Provider<Toggles> togglesProvider2, Provider<Toaster> toasterProvider2,
      Provider<StartscreenPresenter> presenterProvider,
      Provider<StoresPreviewLoaderFactory> storesLoaderFactoryProvider,
      Provider<FavoriteStoresOffersSliderPresenterFactory> favoriteStoresOffersSliderPresenterFactoryProvider,
      Provider<Permissions> permissionsProvider2, Provider<Settings> settingsProvider2,
      Provider<BrochureLoaderFactory> brochureLoaderFactoryProvider,
      Provider<ProductLoaderFactory> productLoaderFactoryProvider,
      Provider<ProductSliderPresenterFactory> productsPresenterFactoryProvider,
      Provider<BrochureSliderPresenterFactory> brochuresPresenterFactoryProvider,
      Provider<StoresPresenterFactory> storesPresenterFactoryProvider,
      Provider<FavoriteStoreListAdapter> favoriteStoreListAdapterProvider,
      Provider<Tracker> trackerProvider2, Provider<ActivityLauncher> activityLauncherProvider2,
      Provider<TabViewFactory> tabViewFactoryProvider,
      Provider<SilentCallbackUriMatcherListenerFactory> silentCallbackUriMatcherListenerFactoryProvider,
      Provider<AppUriMatcher> appUriMatcherProvider,
      Provider<RuntimeToggles> runtimeTogglesProvider,
      Provider<FavoritesManager> favoritesManagerProvider,
      Provider<ShoppingListManager> shoppingListManagerProvider) {
    // Assignments keep no null checks; a null provider is only noticed when injectMembers calls
    // get on it and throws a NullPointerException.
    this.popupControlProvider = popupControlProvider;
    this.togglesProvider = togglesProvider;
    this.toasterProvider = toasterProvider;
    this.cimTrackerEventClientProvider = cimTrackerEventClientProvider;
    this.permissionsProvider = permissionsProvider;
    this.settingsProvider = settingsProvider;
    this.trackerProvider = trackerProvider;
    this.activityLauncherProvider = activityLauncherProvider;
    this.fragmentInjectorProvider = fragmentInjectorProvider;
    this.locationManagerProvider = locationManagerProvider;
    this.localBroadcastManagerProvider = localBroadcastManagerProvider;
    this.notificationsManagerProvider = notificationsManagerProvider;
    this.togglesProvider2 = togglesProvider2;
    this.toasterProvider2 = toasterProvider2;
    this.presenterProvider = presenterProvider;
    this.storesLoaderFactoryProvider = storesLoaderFactoryProvider;
    this.favoriteStoresOffersSliderPresenterFactoryProvider = favoriteStoresOffersSliderPresenterFactoryProvider;
    this.permissionsProvider2 = permissionsProvider2;
    this.settingsProvider2 = settingsProvider2;
    this.brochureLoaderFactoryProvider = brochureLoaderFactoryProvider;
    this.productLoaderFactoryProvider = productLoaderFactoryProvider;
    this.productsPresenterFactoryProvider = productsPresenterFactoryProvider;
    this.brochuresPresenterFactoryProvider = brochuresPresenterFactoryProvider;
    this.storesPresenterFactoryProvider = storesPresenterFactoryProvider;
    this.favoriteStoreListAdapterProvider = favoriteStoreListAdapterProvider;
    this.trackerProvider2 = trackerProvider2;
    this.activityLauncherProvider2 = activityLauncherProvider2;
    this.tabViewFactoryProvider = tabViewFactoryProvider;
    this.silentCallbackUriMatcherListenerFactoryProvider = silentCallbackUriMatcherListenerFactoryProvider;
    this.appUriMatcherProvider = appUriMatcherProvider;
    this.runtimeTogglesProvider = runtimeTogglesProvider;
    this.favoritesManagerProvider = favoritesManagerProvider;
    this.shoppingListManagerProvider = shoppingListManagerProvider;
  }

  /**
   * Static entry point that forwards all 33 providers, in the same order, to the constructor and
   * returns the result typed as MembersInjector, so callers don't depend on the concrete class.
   */
  public static MembersInjector<StartScreenActivity> create(
      Provider<PopupControl> popupControlProvider, Provider<Toggles> togglesProvider,
      Provider<Toaster> toasterProvider,
      Provider<CimTrackerEventClient> cimTrackerEventClientProvider,
      Provider<Permissions> permissionsProvider, Provider<Settings> settingsProvider,
      Provider<Tracker> trackerProvider, Provider<ActivityLauncher> activityLauncherProvider,
      Provider<DispatchingAndroidInjector<Object>> fragmentInjectorProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<LocalBroadcastManager> localBroadcastManagerProvider,
      Provider<NotificationsManager> notificationsManagerProvider,
      Provider<Toggles> togglesProvider2, Provider<Toaster> toasterProvider2,
      Provider<StartscreenPresenter> presenterProvider,
      Provider<StoresPreviewLoaderFactory> storesLoaderFactoryProvider,
      Provider<FavoriteStoresOffersSliderPresenterFactory> favoriteStoresOffersSliderPresenterFactoryProvider,
      Provider<Permissions> permissionsProvider2, Provider<Settings> settingsProvider2,
      Provider<BrochureLoaderFactory> brochureLoaderFactoryProvider,
      Provider<ProductLoaderFactory> productLoaderFactoryProvider,
      Provider<ProductSliderPresenterFactory> productsPresenterFactoryProvider,
      Provider<BrochureSliderPresenterFactory> brochuresPresenterFactoryProvider,
      Provider<StoresPresenterFactory> storesPresenterFactoryProvider,
      Provider<FavoriteStoreListAdapter> favoriteStoreListAdapterProvider,
      Provider<Tracker> trackerProvider2, Provider<ActivityLauncher> activityLauncherProvider2,
      Provider<TabViewFactory> tabViewFactoryProvider,
      Provider<SilentCallbackUriMatcherListenerFactory> silentCallbackUriMatcherListenerFactoryProvider,
      Provider<AppUriMatcher> appUriMatcherProvider,
      Provider<RuntimeToggles> runtimeTogglesProvider,
      Provider<FavoritesManager> favoritesManagerProvider,
      Provider<ShoppingListManager> shoppingListManagerProvider) {
    // Argument order here is the only thing that ties each provider to its field; for example,
    // passing togglesProvider2 in the second slot would send it to BaseActivity instead of the
    // start screen.
    return new StartScreenActivity_MembersInjector(popupControlProvider, togglesProvider, toasterProvider, cimTrackerEventClientProvider, permissionsProvider, settingsProvider, trackerProvider, activityLauncherProvider, fragmentInjectorProvider, locationManagerProvider, localBroadcastManagerProvider, notificationsManagerProvider, togglesProvider2, toasterProvider2, presenterProvider, storesLoaderFactoryProvider, favoriteStoresOffersSliderPresenterFactoryProvider, permissionsProvider2, settingsProvider2, brochureLoaderFactoryProvider, productLoaderFactoryProvider, productsPresenterFactoryProvider, brochuresPresenterFactoryProvider, storesPresenterFactoryProvider, favoriteStoreListAdapterProvider, trackerProvider2, activityLauncherProvider2, tabViewFactoryProvider, silentCallbackUriMatcherListenerFactoryProvider, appUriMatcherProvider, runtimeTogglesProvider, favoritesManagerProvider, shoppingListManagerProvider);
  }

  @Override
  public void injectMembers(StartScreenActivity instance) {
    // BaseActivity layer first, through its own injector's static setters, so the shared base
    // fields are set before any subclass field.
    BaseActivity_MembersInjector.injectPopupControl(instance, popupControlProvider.get());
    BaseActivity_MembersInjector.injectToggles(instance, togglesProvider.get());
    BaseActivity_MembersInjector.injectToaster(instance, toasterProvider.get());
    BaseActivity_MembersInjector.injectCimTrackerEventClient(instance, cimTrackerEventClientProvider.get());
    BaseActivity_MembersInjector.injectPermissions(instance, permissionsProvider.get());
    BaseActivity_MembersInjector.injectSettings(instance, settingsProvider.get());
    BaseActivity_MembersInjector.injectTracker(instance, trackerProvider.get());
    BaseActivity_MembersInjector.injectActivityLauncher(instance, activityLauncherProvider.get());
    BaseActivity_MembersInjector.injectFragmentInjector(instance, fragmentInjectorProvider.get());
    // NavigationMenuActivity layer second; its three fields come from providers that do not appear
    // in the other two layers.
    NavigationMenuActivity_MembersInjector.injectLocationManager(instance, locationManagerProvider.get());
    NavigationMenuActivity_MembersInjector.injectLocalBroadcastManager(instance, localBroadcastManagerProvider.get());
    NavigationMenuActivity_MembersInjector.injectNotificationsManager(instance, notificationsManagerProvider.get());
    // Start screen layer last, through this class's own static setters; these values are written
    // after the base layer's, even where the type is the same.
    StartScreenActivity_MembersInjector.injectToggles(instance, togglesProvider2.get());
    StartScreenActivity_MembersInjector.injectToaster(instance, toasterProvider2.get());
    // Each call here takes a new value from presenterProvider, so calling injectMembers twice on
    // one activity can replace the presenter it holds.
    StartScreenActivity_MembersInjector.injectPresenter(instance, presenterProvider.get());
    StartScreenActivity_MembersInjector.injectStoresLoaderFactory(instance, storesLoaderFactoryProvider.get());
    StartScreenActivity_MembersInjector.injectFavoriteStoresOffersSliderPresenterFactory(instance, favoriteStoresOffersSliderPresenterFactoryProvider.get());
    StartScreenActivity_MembersInjector.injectPermissions(instance, permissionsProvider2.get());
    StartScreenActivity_MembersInjector.injectSettings(instance, settingsProvider2.get());
    StartScreenActivity_MembersInjector.injectBrochureLoaderFactory(instance, brochureLoaderFactoryProvider.get());
    StartScreenActivity_MembersInjector.injectProductLoaderFactory(instance, productLoaderFactoryProvider.get());
    StartScreenActivity_MembersInjector.injectProductsPresenterFactory(instance, productsPresenterFactoryProvider.get());
    StartScreenActivity_MembersInjector.injectBrochuresPresenterFactory(instance, brochuresPresenterFactoryProvider.get());
    StartScreenActivity_MembersInjector.injectStoresPresenterFactory(instance, storesPresenterFactoryProvider.get());
    StartScreenActivity_MembersInjector.injectFavoriteStoreListAdapter(instance, favoriteStoreListAdapterProvider.get());
    StartScreenActivity_MembersInjector.injectTracker(instance, trackerProvider2.get());
    StartScreenActivity_MembersInjector.injectActivityLauncher(instance, activityLauncherProvider2.get());
    StartScreenActivity_MembersInjector.injectTabViewFactory(instance, tabViewFactoryProvider.get());
    StartScreenActivity_MembersInjector.injectSilentCallbackUriMatcherListenerFactory(instance, silentCallbackUriMatcherListenerFactoryProvider.get());
    StartScreenActivity_MembersInjector.injectAppUriMatcher(instance, appUriMatcherProvider.get());
    StartScreenActivity_MembersInjector.injectRuntimeToggles(instance, runtimeTogglesProvider.get());
    StartScreenActivity_MembersInjector.injectFavoritesManager(instance, favoritesManagerProvider.get());
    StartScreenActivity_MembersInjector.injectShoppingListManager(instance, shoppingListManagerProvider.get());
  }

  /**
   * Writes the field directly, so toggles must be visible to this package; no null check is made,
   * so a null argument leaves the field null.
   */
  public static void injectToggles(StartScreenActivity instance, Toggles toggles) {
    instance.toggles = toggles;
  }

  /**
   * Like the other setters here, public and static, so it can be called on its own, for example
   * from a test, without building the whole injector.
   */
  public static void injectToaster(StartScreenActivity instance, Toaster toaster) {
    instance.toaster = toaster;
  }

  /**
   * Sets the presenter the activity works with; the value passed is stored as is, with no check
   * that a view has been attached to it.
   */
  public static void injectPresenter(StartScreenActivity instance, StartscreenPresenter presenter) {
    instance.presenter = presenter;
  }

  /**
   * Sets the factory the activity uses for store preview loaders; the field and the parameter keep
   * different names from the type.
   */
  public static void injectStoresLoaderFactory(StartScreenActivity instance,
      StoresPreviewLoaderFactory storesLoaderFactory) {
    instance.storesLoaderFactory = storesLoaderFactory;
  }

  /**
   * Sets the factory for the favourite stores offers slider presenter, with the same direct field
   * write as the other setters.
   */
  public static void injectFavoriteStoresOffersSliderPresenterFactory(
      StartScreenActivity instance,
      FavoriteStoresOffersSliderPresenterFactory favoriteStoresOffersSliderPresenterFactory) {
    instance.favoriteStoresOffersSliderPresenterFactory = favoriteStoresOffersSliderPresenterFactory;
  }

  /**
   * Writes the start screen's own permissions field;
   * BaseActivity_MembersInjector.injectPermissions is a separate setter fed by
   * permissionsProvider.
   */
  public static void injectPermissions(StartScreenActivity instance, Permissions permissions) {
    instance.permissions = permissions;
  }

  /**
   * Writes the start screen's own settings field, fed from settingsProvider2 rather than
   * settingsProvider.
   */
  public static void injectSettings(StartScreenActivity instance, Settings settings) {
    instance.settings = settings;
  }

  /**
   * Sets the brochure loader factory; in injectMembers it runs just before the product loader
   * factory, but the two setters do not depend on each other.
   */
  public static void injectBrochureLoaderFactory(StartScreenActivity instance,
      BrochureLoaderFactory brochureLoaderFactory) {
    instance.brochureLoaderFactory = brochureLoaderFactory;
  }

  public static void injectProductLoaderFactory(StartScreenActivity instance,
      ProductLoaderFactory productLoaderFactory) {
    instance.productLoaderFactory = productLoaderFactory;
  }

  /**
   * The field is named productsPresenterFactory although its type is
   * ProductSliderPresenterFactory; this setter and its provider keep that name.
   */
  public static void injectProductsPresenterFactory(StartScreenActivity instance,
      ProductSliderPresenterFactory productsPresenterFactory) {
    instance.productsPresenterFactory = productsPresenterFactory;
  }

  /**
   * The field is named brochuresPresenterFactory, holding a BrochureSliderPresenterFactory,
   * matching the provider field of the same name.
   */
  public static void injectBrochuresPresenterFactory(StartScreenActivity instance,
      BrochureSliderPresenterFactory brochuresPresenterFactory) {
    instance.brochuresPresenterFactory = brochuresPresenterFactory;
  }

  public static void injectStoresPresenterFactory(StartScreenActivity instance,
      StoresPresenterFactory storesPresenterFactory) {
    instance.storesPresenterFactory = storesPresenterFactory;
  }

  /**
   * Stores the adapter object itself rather than a factory, so one adapter per injection is kept
   * on the activity.
   */
  public static void injectFavoriteStoreListAdapter(StartScreenActivity instance,
      FavoriteStoreListAdapter favoriteStoreListAdapter) {
    instance.favoriteStoreListAdapter = favoriteStoreListAdapter;
  }

  /**
   * Start screen layer's tracker, fed from trackerProvider2; the base layer's tracker is set
   * separately from trackerProvider.
   */
  public static void injectTracker(StartScreenActivity instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  /**
   * Start screen layer's activity launcher, fed from activityLauncherProvider2.
   */
  public static void injectActivityLauncher(StartScreenActivity instance,
      ActivityLauncher activityLauncher) {
    instance.activityLauncher = activityLauncher;
  }

  public static void injectTabViewFactory(StartScreenActivity instance,
      TabViewFactory tabViewFactory) {
    instance.tabViewFactory = tabViewFactory;
  }

  /**
   * Sets the factory for silent callback URI matcher listeners; it sits next to appUriMatcher in
   * injection order but is stored independently.
   */
  public static void injectSilentCallbackUriMatcherListenerFactory(StartScreenActivity instance,
      SilentCallbackUriMatcherListenerFactory silentCallbackUriMatcherListenerFactory) {
    instance.silentCallbackUriMatcherListenerFactory = silentCallbackUriMatcherListenerFactory;
  }

  public static void injectAppUriMatcher(StartScreenActivity instance, AppUriMatcher appUriMatcher) {
    instance.appUriMatcher = appUriMatcher;
  }

  /**
   * RuntimeToggles is a separate type from Toggles and has only one provider, so it is set only in
   * the start screen layer.
   */
  public static void injectRuntimeToggles(StartScreenActivity instance,
      RuntimeToggles runtimeToggles) {
    instance.runtimeToggles = runtimeToggles;
  }

  public static void injectFavoritesManager(StartScreenActivity instance,
      FavoritesManager favoritesManager) {
    instance.favoritesManager = favoritesManager;
  }

  /**
   * Last field set by injectMembers; if any earlier provider throws, this field is never reached.
   */
  public static void injectShoppingListManager(StartScreenActivity instance,
      ShoppingListManager shoppingListManager) {
    instance.shoppingListManager = shoppingListManager;
  }
}
