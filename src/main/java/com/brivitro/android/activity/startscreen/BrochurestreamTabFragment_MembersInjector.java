/*
 * Fills the fifteen injected fields of a BrochurestreamTabFragment, one Provider for each @Inject
 * field of the fragment. The providers are captured at construction, either directly or through
 * the static create method. injectMembers then asks each provider for a value and stores it
 * through the matching static inject method. The fields are assigned directly, so they must stay
 * non-private and this class must stay in the fragment's package. Adding or removing an @Inject
 * field in the fragment needs a matching provider field, constructor and create parameter, inject
 * method and injectMembers line here.
 */
package com.brivitro.android.activity.startscreen;

import com.brivitro.android.feature.RuntimeToggles;
import com.brivitro.android.feature.Toggles;
import com.brivitro.android.location.LocationManager;
import com.brivitro.android.misc.FavoritesManager;
import com.brivitro.android.misc.Settings;
import com.brivitro.android.misc.Toaster;
import com.brivitro.android.notifications.NotificationsReminder;
import com.brivitro.android.offers.BrochureLoaderFactory;
import com.brivitro.android.rest.OfferService;
import com.brivitro.android.shoppinglist.ShoppingListManager;
import com.brivitro.android.slider.ForYouSectionOffersSliderPresenterFactory;
import com.brivitro.android.startup.ActivityLauncher;
import com.brivitro.android.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Implements Dagger's MembersInjector, which sets the fields of an already constructed instance
 * rather than creating one.
 */
public final class BrochurestreamTabFragment_MembersInjector implements MembersInjector<BrochurestreamTabFragment> {
  /**
   * Providers are held instead of values, so values are requested at each injectMembers call.
   * Whether a provider returns a shared object or a new one is decided where it is bound.
   */
  private final Provider<RuntimeToggles> runtimeTogglesProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<Toggles> togglesProvider;

  private final Provider<AdPresenterFactory> adPresenterFactoryProvider;

  private final Provider<BrochureLoaderFactory> brochureLoaderFactoryProvider;

  private final Provider<Toaster> toasterProvider;

  private final Provider<NotificationsReminder> notificationsReminderProvider;

  private final Provider<FavoritesManager> favoritesManagerProvider;

  private final Provider<OfferService> offerServiceProvider;

  private final Provider<LocationManager> locationManagerProvider;

  private final Provider<ForYouSectionOffersSliderPresenterFactory> forYouSectionOffersSliderPresenterFactoryProvider;

  private final Provider<TopDealSectionPresenterFactory> topDealSectionPresenterFactoryProvider;

  private final Provider<ActivityLauncher> activityLauncherProvider;

  private final Provider<ShoppingListManager> shoppingListManagerProvider;

  private final Provider<Settings> settingsProvider;

  /**
   * Every parameter has a distinct Provider type, so a mismatch between the order used by create
   * and this constructor would not compile.
   */
  public BrochurestreamTabFragment_MembersInjector(
      Provider<RuntimeToggles> runtimeTogglesProvider,
      Provider<Tracker> trackerProvider,
      Provider<Toggles> togglesProvider,
      Provider<AdPresenterFactory> adPresenterFactoryProvider,
      Provider<BrochureLoaderFactory> brochureLoaderFactoryProvider,
      Provider<Toaster> toasterProvider,
      Provider<NotificationsReminder> notificationsReminderProvider,
      Provider<FavoritesManager> favoritesManagerProvider,
      Provider<OfferService> offerServiceProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<ForYouSectionOffersSliderPresenterFactory> forYouSectionOffersSliderPresenterFactoryProvider,
      Provider<TopDealSectionPresenterFactory> topDealSectionPresenterFactoryProvider,
      Provider<ActivityLauncher> activityLauncherProvider,
      Provider<ShoppingListManager> shoppingListManagerProvider,
      Provider<Settings> settingsProvider) {
    this.runtimeTogglesProvider = runtimeTogglesProvider;
    this.trackerProvider = trackerProvider;
    this.togglesProvider = togglesProvider;
    this.adPresenterFactoryProvider = adPresenterFactoryProvider;
    this.brochureLoaderFactoryProvider = brochureLoaderFactoryProvider;
    this.toasterProvider = toasterProvider;
    this.notificationsReminderProvider = notificationsReminderProvider;
    this.favoritesManagerProvider = favoritesManagerProvider;
    this.offerServiceProvider = offerServiceProvider;
    this.locationManagerProvider = locationManagerProvider;
    this.forYouSectionOffersSliderPresenterFactoryProvider = forYouSectionOffersSliderPresenterFactoryProvider;
    this.topDealSectionPresenterFactoryProvider = topDealSectionPresenterFactoryProvider;
    this.activityLauncherProvider = activityLauncherProvider;
    this.shoppingListManagerProvider = shoppingListManagerProvider;
    this.settingsProvider = settingsProvider;
  }

  /**
   * Static counterpart of the constructor with the same parameter order, returning the instance
   * typed as the MembersInjector interface.
   */
  public static MembersInjector<BrochurestreamTabFragment> create(
      Provider<RuntimeToggles> runtimeTogglesProvider, Provider<Tracker> trackerProvider,
      Provider<Toggles> togglesProvider, Provider<AdPresenterFactory> adPresenterFactoryProvider,
      Provider<BrochureLoaderFactory> brochureLoaderFactoryProvider,
      Provider<Toaster> toasterProvider,
      Provider<NotificationsReminder> notificationsReminderProvider,
      Provider<FavoritesManager> favoritesManagerProvider,
      Provider<OfferService> offerServiceProvider, Provider<LocationManager> locationManagerProvider,
      Provider<ForYouSectionOffersSliderPresenterFactory> forYouSectionOffersSliderPresenterFactoryProvider,
      Provider<TopDealSectionPresenterFactory> topDealSectionPresenterFactoryProvider,
      Provider<ActivityLauncher> activityLauncherProvider,
      Provider<ShoppingListManager> shoppingListManagerProvider,
      Provider<Settings> settingsProvider) {
    return new BrochurestreamTabFragment_MembersInjector(runtimeTogglesProvider, trackerProvider, togglesProvider, adPresenterFactoryProvider, brochureLoaderFactoryProvider, toasterProvider, notificationsReminderProvider, favoritesManagerProvider, offerServiceProvider, locationManagerProvider, forYouSectionOffersSliderPresenterFactoryProvider, topDealSectionPresenterFactoryProvider, activityLauncherProvider, shoppingListManagerProvider, settingsProvider);
  }

  /**
   * Calls get() on every provider once per instance, so injecting two fragments requests each
   * dependency twice. The assignment order does not matter because no assignment reads another
   * field.
   */
  @Override
  public void injectMembers(BrochurestreamTabFragment instance) {
    injectRuntimeToggles(instance, runtimeTogglesProvider.get());
    injectTracker(instance, trackerProvider.get());
    injectToggles(instance, togglesProvider.get());
    injectAdPresenterFactory(instance, adPresenterFactoryProvider.get());
    injectBrochureLoaderFactory(instance, brochureLoaderFactoryProvider.get());
    injectToaster(instance, toasterProvider.get());
    injectNotificationsReminder(instance, notificationsReminderProvider.get());
    injectFavoritesManager(instance, favoritesManagerProvider.get());
    injectOfferService(instance, offerServiceProvider.get());
    injectLocationManager(instance, locationManagerProvider.get());
    injectForYouSectionOffersSliderPresenterFactory(instance, forYouSectionOffersSliderPresenterFactoryProvider.get());
    injectTopDealSectionPresenterFactory(instance, topDealSectionPresenterFactoryProvider.get());
    injectActivityLauncher(instance, activityLauncherProvider.get());
    injectShoppingListManager(instance, shoppingListManagerProvider.get());
    injectSettings(instance, settingsProvider.get());
  }

  /**
   * Each static inject method sets exactly one field and can be called on its own to set that
   * field without any providers.
   */
  public static void injectRuntimeToggles(BrochurestreamTabFragment instance,
      RuntimeToggles runtimeToggles) {
    // runtimeToggles is read in onCreate and onCreateView, so it must be assigned before the
    // fragment's onCreate runs.
    instance.runtimeToggles = runtimeToggles;
  }

  /**
   * tracker receives the offer impressions and the slider show events.
   */
  public static void injectTracker(BrochurestreamTabFragment instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  public static void injectToggles(BrochurestreamTabFragment instance, Toggles toggles) {
    instance.toggles = toggles;
  }

  public static void injectAdPresenterFactory(BrochurestreamTabFragment instance,
      AdPresenterFactory adPresenterFactory) {
    // adPresenterFactory is only used for the hero banner of the popular tab.
    instance.adPresenterFactory = adPresenterFactory;
  }

  public static void injectBrochureLoaderFactory(BrochurestreamTabFragment instance,
      BrochureLoaderFactory brochureLoaderFactory) {
    // loadOffers uses this factory to build the popularity or visible_from brochure loader.
    instance.brochureLoaderFactory = brochureLoaderFactory;
  }

  public static void injectToaster(BrochurestreamTabFragment instance, Toaster toaster) {
    // toaster reports paging errors to the user and is also passed to the bookmark controller.
    instance.toaster = toaster;
  }

  public static void injectNotificationsReminder(BrochurestreamTabFragment instance,
      NotificationsReminder notificationsReminder) {
    // The notifications reminder is handed straight to the adapter in onCreateView.
    instance.notificationsReminder = notificationsReminder;
  }

  public static void injectFavoritesManager(BrochurestreamTabFragment instance,
      FavoritesManager favoritesManager) {
    instance.favoritesManager = favoritesManager;
  }

  public static void injectOfferService(BrochurestreamTabFragment instance,
      OfferService offerService) {
    instance.offerService = offerService;
  }

  public static void injectLocationManager(BrochurestreamTabFragment instance,
      LocationManager locationManager) {
    instance.locationManager = locationManager;
  }

  public static void injectForYouSectionOffersSliderPresenterFactory(
      BrochurestreamTabFragment instance,
      ForYouSectionOffersSliderPresenterFactory forYouSectionOffersSliderPresenterFactory) {
    // This factory and the top-deal one are each called once per adapter setup to create a section
    // presenter.
    instance.forYouSectionOffersSliderPresenterFactory = forYouSectionOffersSliderPresenterFactory;
  }

  public static void injectTopDealSectionPresenterFactory(BrochurestreamTabFragment instance,
      TopDealSectionPresenterFactory topDealSectionPresenterFactory) {
    instance.topDealSectionPresenterFactory = topDealSectionPresenterFactory;
  }

  public static void injectActivityLauncher(BrochurestreamTabFragment instance,
      ActivityLauncher activityLauncher) {
    // activityLauncher, toggles and offerService are assigned here but not read by the fragment's
    // shown code.
    instance.activityLauncher = activityLauncher;
  }

  public static void injectShoppingListManager(BrochurestreamTabFragment instance,
      ShoppingListManager shoppingListManager) {
    // shoppingListManager and settings are passed to the bookmark controller in onCreate.
    instance.shoppingListManager = shoppingListManager;
  }

  public static void injectSettings(BrochurestreamTabFragment instance, Settings settings) {
    instance.settings = settings;
  }
}
