/*
 * Fills the injected fields of a ProductStackActivity from a fixed set of providers. create or the
 * constructor stores one provider per field. injectMembers then asks each provider for a value and
 * hands it to the matching static setter: first the BaseActivity setters, then the
 * NavigationMenuActivity setters, then this class's own ones. The static setters write the fields
 * directly, so the activity fields they touch must be visible from this package. LocationManager,
 * Toaster, Settings and Tracker each appear twice: one provider feeds a superclass setter and the
 * other feeds a setter of this class.
 */
package com.brivitro.android.product_stack;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mirinix.cimTracker.CimTrackerEventClient;
import com.brivitro.android.activity.BaseActivity_MembersInjector;
import com.brivitro.android.activity.NavigationMenuActivity_MembersInjector;
import com.brivitro.android.feature.RuntimeToggles;
import com.brivitro.android.feature.Toggles;
import com.brivitro.android.location.LocationManager;
import com.brivitro.android.misc.FavoritesManager;
import com.brivitro.android.misc.Permissions;
import com.brivitro.android.misc.Settings;
import com.brivitro.android.misc.Toaster;
import com.brivitro.android.notifications.NotificationsManager;
import com.brivitro.android.popup.PopupControl;
import com.brivitro.android.rest.OfferService;
import com.brivitro.android.shoppinglist.ShoppingListManager;
import com.brivitro.android.startup.ActivityLauncher;
import com.brivitro.android.storage.DatabaseHelper;
import com.brivitro.android.tracking.Tracker;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class ProductStackActivity_MembersInjector implements MembersInjector<ProductStackActivity> {
  /**
   * The providers from popupControlProvider through fragmentInjectorProvider feed the BaseActivity
   * setters in injectMembers.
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

  /**
   * This provider and the next two feed the NavigationMenuActivity setters.
   */
  private final Provider<LocationManager> locationManagerProvider;

  private final Provider<LocalBroadcastManager> localBroadcastManagerProvider;

  private final Provider<NotificationsManager> notificationsManagerProvider;

  /**
   * From here on, each provider feeds one of the static setters at the end of this class.
   */
  private final Provider<OfferService> offerServiceProvider;

  /**
   * This is the second LocationManager provider: locationManagerProvider goes to the
   * NavigationMenuActivity setter, and this one goes to injectLocationManager below.
   */
  private final Provider<LocationManager> locationManagerProvider2;

  private final Provider<DatabaseHelper> databaseHelperProvider;

  private final Provider<ProductStackManager> productStackManagerProvider;

  private final Provider<RuntimeToggles> runtimeTogglesProvider;

  private final Provider<FavoritesManager> favoritesManagerProvider;

  /**
   * Toaster, Settings and Tracker are likewise requested twice: the earlier providers serve the
   * BaseActivity setters, and these serve this class's setters.
   */
  private final Provider<Toaster> toasterProvider2;

  private final Provider<ShoppingListManager> shoppingListManagerProvider;

  private final Provider<Settings> settingsProvider2;

  private final Provider<Tracker> trackerProvider2;

  /**
   * Stores the providers without calling them, so no dependency is requested until injectMembers
   * runs. The parameter order must match create and the field groups above.
   */
  public ProductStackActivity_MembersInjector(
      Provider<PopupControl> popupControlProvider,
      Provider<Toggles> togglesProvider,
      Provider<Toaster> toasterProvider,
      Provider<CimTrackerEventClient> cimTrackerEventClientProvider,
      Provider<Permissions> permissionsProvider,
      Provider<Settings> settingsProvider,
      Provider<Tracker> trackerProvider,
      Provider<ActivityLauncher> activityLauncherProvider,
      Provider<DispatchingAndroidInjector<Object>> fragmentInjectorProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<LocalBroadcastManager> localBroadcastManagerProvider,
      Provider<NotificationsManager> notificationsManagerProvider,
      Provider<OfferService> offerServiceProvider,
      Provider<LocationManager> locationManagerProvider2,
      Provider<DatabaseHelper> databaseHelperProvider,
      Provider<ProductStackManager> productStackManagerProvider,
      Provider<RuntimeToggles> runtimeTogglesProvider,
      Provider<FavoritesManager> favoritesManagerProvider,
      Provider<Toaster> toasterProvider2,
      Provider<ShoppingListManager> shoppingListManagerProvider,
      Provider<Settings> settingsProvider2,
      Provider<Tracker> trackerProvider2) {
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
    this.offerServiceProvider = offerServiceProvider;
    this.locationManagerProvider2 = locationManagerProvider2;
    this.databaseHelperProvider = databaseHelperProvider;
    this.productStackManagerProvider = productStackManagerProvider;
    this.runtimeTogglesProvider = runtimeTogglesProvider;
    this.favoritesManagerProvider = favoritesManagerProvider;
    this.toasterProvider2 = toasterProvider2;
    this.shoppingListManagerProvider = shoppingListManagerProvider;
    this.settingsProvider2 = settingsProvider2;
    this.trackerProvider2 = trackerProvider2;
  }

  /**
   * Has the same parameter list as the constructor and passes every provider through in the same
   * order. Swapping two providers of the same type, such as the two LocationManager ones, would
   * still compile but send each value to the other field.
   */
  public static MembersInjector<ProductStackActivity> create(
      Provider<PopupControl> popupControlProvider,
      Provider<Toggles> togglesProvider,
      Provider<Toaster> toasterProvider,
      Provider<CimTrackerEventClient> cimTrackerEventClientProvider,
      Provider<Permissions> permissionsProvider,
      Provider<Settings> settingsProvider,
      Provider<Tracker> trackerProvider,
      Provider<ActivityLauncher> activityLauncherProvider,
      Provider<DispatchingAndroidInjector<Object>> fragmentInjectorProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<LocalBroadcastManager> localBroadcastManagerProvider,
      Provider<NotificationsManager> notificationsManagerProvider,
      Provider<OfferService> offerServiceProvider,
      Provider<LocationManager> locationManagerProvider2,
      Provider<DatabaseHelper> databaseHelperProvider,
      Provider<ProductStackManager> productStackManagerProvider,
      Provider<RuntimeToggles> runtimeTogglesProvider,
      Provider<FavoritesManager> favoritesManagerProvider,
      Provider<Toaster> toasterProvider2,
      Provider<ShoppingListManager> shoppingListManagerProvider,
      Provider<Settings> settingsProvider2,
      Provider<Tracker> trackerProvider2) {
    return new ProductStackActivity_MembersInjector(popupControlProvider, togglesProvider, toasterProvider, cimTrackerEventClientProvider, permissionsProvider, settingsProvider, trackerProvider, activityLauncherProvider, fragmentInjectorProvider, locationManagerProvider, localBroadcastManagerProvider, notificationsManagerProvider, offerServiceProvider, locationManagerProvider2, databaseHelperProvider, productStackManagerProvider, runtimeTogglesProvider, favoritesManagerProvider, toasterProvider2, shoppingListManagerProvider, settingsProvider2, trackerProvider2);
  }

  /**
   * Calls get on each provider once per injected activity, in declaration order, so superclass
   * fields are set before this class's fields. Whether two activities receive the same object
   * depends on how each provider was bound.
   */
  @Override
  public void injectMembers(ProductStackActivity instance) {
    BaseActivity_MembersInjector.injectPopupControl(instance, popupControlProvider.get());
    BaseActivity_MembersInjector.injectToggles(instance, togglesProvider.get());
    BaseActivity_MembersInjector.injectToaster(instance, toasterProvider.get());
    BaseActivity_MembersInjector.injectCimTrackerEventClient(instance, cimTrackerEventClientProvider.get());
    BaseActivity_MembersInjector.injectPermissions(instance, permissionsProvider.get());
    BaseActivity_MembersInjector.injectSettings(instance, settingsProvider.get());
    BaseActivity_MembersInjector.injectTracker(instance, trackerProvider.get());
    BaseActivity_MembersInjector.injectActivityLauncher(instance, activityLauncherProvider.get());
    BaseActivity_MembersInjector.injectFragmentInjector(instance, fragmentInjectorProvider.get());
    NavigationMenuActivity_MembersInjector.injectLocationManager(instance, locationManagerProvider.get());
    NavigationMenuActivity_MembersInjector.injectLocalBroadcastManager(instance, localBroadcastManagerProvider.get());
    NavigationMenuActivity_MembersInjector.injectNotificationsManager(instance, notificationsManagerProvider.get());
    // Each setter used from here assigns one field and does nothing else, so a provider that
    // returns null leaves that field null.
    ProductStackActivity_MembersInjector.injectOfferService(instance, offerServiceProvider.get());
    ProductStackActivity_MembersInjector.injectLocationManager(instance, locationManagerProvider2.get());
    ProductStackActivity_MembersInjector.injectDatabaseHelper(instance, databaseHelperProvider.get());
    ProductStackActivity_MembersInjector.injectProductStackManager(instance, productStackManagerProvider.get());
    ProductStackActivity_MembersInjector.injectRuntimeToggles(instance, runtimeTogglesProvider.get());
    ProductStackActivity_MembersInjector.injectFavoritesManager(instance, favoritesManagerProvider.get());
    ProductStackActivity_MembersInjector.injectToaster(instance, toasterProvider2.get());
    ProductStackActivity_MembersInjector.injectShoppingListManager(instance, shoppingListManagerProvider.get());
    ProductStackActivity_MembersInjector.injectSettings(instance, settingsProvider2.get());
    ProductStackActivity_MembersInjector.injectTracker(instance, trackerProvider2.get());
  }

  /**
   * Because it is static and public, it can set the field without an instance of this injector,
   * which is how injectMembers itself calls it.
   */
  public static void injectOfferService(ProductStackActivity instance, OfferService offerService) {
    instance.offerService = offerService;
  }

  /**
   * Receives the value of locationManagerProvider2 in injectMembers, not of
   * locationManagerProvider.
   */
  public static void injectLocationManager(ProductStackActivity instance,
      LocationManager locationManager) {
    instance.locationManager = locationManager;
  }

  public static void injectDatabaseHelper(ProductStackActivity instance,
      DatabaseHelper databaseHelper) {
    instance.databaseHelper = databaseHelper;
  }

  public static void injectProductStackManager(ProductStackActivity instance,
      ProductStackManager productStackManager) {
    instance.productStackManager = productStackManager;
  }

  public static void injectRuntimeToggles(ProductStackActivity instance,
      RuntimeToggles runtimeToggles) {
    instance.runtimeToggles = runtimeToggles;
  }

  public static void injectFavoritesManager(ProductStackActivity instance,
      FavoritesManager favoritesManager) {
    instance.favoritesManager = favoritesManager;
  }

  /**
   * Sets the toaster field through a ProductStackActivity reference. It is separate from the
   * BaseActivity setter, which injectMembers calls earlier with toasterProvider.
   */
  public static void injectToaster(ProductStackActivity instance, Toaster toaster) {
    instance.toaster = toaster;
  }

  public static void injectShoppingListManager(ProductStackActivity instance,
      ShoppingListManager shoppingListManager) {
    instance.shoppingListManager = shoppingListManager;
  }

  /**
   * Receives the value of settingsProvider2; settingsProvider goes to the BaseActivity setter.
   */
  public static void injectSettings(ProductStackActivity instance, Settings settings) {
    instance.settings = settings;
  }

  /**
   * Receives the value of trackerProvider2; trackerProvider goes to the BaseActivity setter.
   */
  public static void injectTracker(ProductStackActivity instance, Tracker tracker) {
    instance.tracker = tracker;
  }
}
