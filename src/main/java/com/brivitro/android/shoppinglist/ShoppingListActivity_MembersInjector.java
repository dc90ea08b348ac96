/*
 * Copies dependencies from sixteen providers into the fields of a ShoppingListActivity. The
 * constructor and create only store the providers, so nothing is resolved until injectMembers
 * runs. That method calls get once on each provider and passes the value to a setter. The
 * BaseActivity setters run first, then the NavigationMenuActivity ones, then the four static
 * setters declared here, which write ShoppingListActivity's fields directly. Several providers
 * share a type, so each provider reaches the right field only because of its position in the
 * argument list.
 */
package com.brivitro.android.shoppinglist;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mirinix.cimTracker.CimTrackerEventClient;
import com.brivitro.android.activity.BaseActivity_MembersInjector;
import com.brivitro.android.activity.NavigationMenuActivity_MembersInjector;
import com.brivitro.android.feature.Toggles;
import com.brivitro.android.location.LocationManager;
import com.brivitro.android.misc.Permissions;
import com.brivitro.android.misc.Settings;
import com.brivitro.android.misc.Toaster;
import com.brivitro.android.notifications.NotificationsManager;
import com.brivitro.android.popup.PopupControl;
import com.brivitro.android.startup.ActivityLauncher;
import com.brivitro.android.tracking.Tracker;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

/**
 * Holds one provider per injected field, in the order injectMembers uses them. Every field is
 * final and no other state is kept, so one instance can inject any number of activities.
 */
public final class ShoppingListActivity_MembersInjector implements MembersInjector<ShoppingListActivity> {
  /**
   * The first nine providers feed the BaseActivity_MembersInjector setters.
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
   * The next three providers feed the NavigationMenuActivity_MembersInjector setters.
   */
  private final Provider<LocationManager> locationManagerProvider;

  private final Provider<LocalBroadcastManager> localBroadcastManagerProvider;

  private final Provider<NotificationsManager> notificationsManagerProvider;

  /**
   * A second Tracker provider, separate from trackerProvider; its value reaches the activity
   * through injectTracker below, not through the BaseActivity setter.
   */
  private final Provider<Tracker> trackerProvider2;

  /**
   * Supplies the ShoppingListManager that ends up in the activity's manager field.
   */
  private final Provider<ShoppingListManager> managerProvider;

  /**
   * A second ActivityLauncher provider, applied by injectActivityLauncher below rather than by the
   * BaseActivity setter.
   */
  private final Provider<ActivityLauncher> activityLauncherProvider2;

  /**
   * A second Toaster provider, applied by injectToaster below rather than by the BaseActivity
   * setter.
   */
  private final Provider<Toaster> toasterProvider2;

  /**
   * Stores the providers without calling get, so no dependency is created here. Arguments of the
   * same type (two Tracker, two ActivityLauncher and two Toaster providers) are told apart only by
   * position. A swapped pair still compiles but fills the wrong field.
   */
  public ShoppingListActivity_MembersInjector(Provider<PopupControl> popupControlProvider,
      Provider<Toggles> togglesProvider, Provider<Toaster> toasterProvider,
      Provider<CimTrackerEventClient> cimTrackerEventClientProvider,
      Provider<Permissions> permissionsProvider, Provider<Settings> settingsProvider,
      Provider<Tracker> trackerProvider, Provider<ActivityLauncher> activityLauncherProvider,
      Provider<DispatchingAndroidInjector<Object>> fragmentInjectorProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<LocalBroadcastManager> localBroadcastManagerProvider,
      Provider<NotificationsManager> notificationsManagerProvider,
      Provider<Tracker> trackerProvider2, Provider<ShoppingListManager> managerProvider,
      Provider<ActivityLauncher> activityLauncherProvider2, Provider<Toaster> toasterProvider2) {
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
    this.trackerProvider2 = trackerProvider2;
    this.managerProvider = managerProvider;
    this.activityLauncherProvider2 = activityLauncherProvider2;
    this.toasterProvider2 = toasterProvider2;
  }

  /**
   * Static factory taking exactly the constructor's parameters in the same order. It keeps no
   * cache, so each call returns a new injector.
   */
  public static MembersInjector<ShoppingListActivity> create(
      Provider<PopupControl> popupControlProvider, Provider<Toggles> togglesProvider,
      Provider<Toaster> toasterProvider, Provider<CimTrackerEventClient> cimTrackerEventClientProvider,
      Provider<Permissions> permissionsProvider, Provider<Settings> settingsProvider,
      Provider<Tracker> trackerProvider, Provider<ActivityLauncher> activityLauncherProvider,
      Provider<DispatchingAndroidInjector<Object>> fragmentInjectorProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<LocalBroadcastManager> localBroadcastManagerProvider,
      Provider<NotificationsManager> notificationsManagerProvider,
      Provider<Tracker> trackerProvider2, Provider<ShoppingListManager> managerProvider,
      Provider<ActivityLauncher> activityLauncherProvider2, Provider<Toaster> toasterProvider2) {
    return new ShoppingListActivity_MembersInjector(popupControlProvider, togglesProvider, toasterProvider, cimTrackerEventClientProvider, permissionsProvider, settingsProvider, trackerProvider, activityLauncherProvider, fragmentInjectorProvider, locationManagerProvider, localBroadcastManagerProvider, notificationsManagerProvider, trackerProvider2, managerProvider, activityLauncherProvider2, toasterProvider2);
  }

  @Override
  public void injectMembers(ShoppingListActivity instance) {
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
    // These four values come from the second set of providers, even where a provider of the same
    // type was already used above.
    injectTracker(instance, trackerProvider2.get());
    injectManager(instance, managerProvider.get());
    injectActivityLauncher(instance, activityLauncherProvider2.get());
    injectToaster(instance, toasterProvider2.get());
  }

  /**
   * Plain field assignment, so the field must be visible from this package. The value is stored as
   * given, including null.
   */
  public static void injectTracker(ShoppingListActivity instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  /**
   * Same direct assignment as injectTracker, applied to the manager field.
   */
  public static void injectManager(ShoppingListActivity instance, ShoppingListManager manager) {
    instance.manager = manager;
  }

  /**
   * Same direct assignment as injectTracker, applied to the activityLauncher field.
   */
  public static void injectActivityLauncher(ShoppingListActivity instance,
      ActivityLauncher activityLauncher) {
    instance.activityLauncher = activityLauncher;
  }

  /**
   * Same direct assignment as injectTracker, applied to the toaster field.
   */
  public static void injectToaster(ShoppingListActivity instance, Toaster toaster) {
    instance.toaster = toaster;
  }
}
