/*
 * Fills the dependency fields of a FavoriteStoreListActivity from seventeen Dagger providers
 * captured at construction. injectMembers calls get() on each provider once and hands the value to
 * a static setter. It works down the class chain: nine BaseActivity setters first, then three
 * NavigationMenuActivity setters, then the five setters declared here for the activity's own
 * fields. Each static setter assigns exactly one field, so the only ordering this class imposes is
 * base-class fields before subclass fields.
 */
package com.brivitro.android.activity;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mirinix.cimTracker.CimTrackerEventClient;
import com.brivitro.android.activity.startscreen.FavoriteStoresLoaderFactory;
import com.brivitro.android.adapter.FavoriteStoreListAdapter;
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

public final class FavoriteStoreListActivity_MembersInjector implements MembersInjector<FavoriteStoreListActivity> {
  /**
   * Providers up to fragmentInjectorProvider feed the BaseActivity setters. The next three feed
   * NavigationMenuActivity, and the last five feed setters on FavoriteStoreListActivity itself.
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

  private final Provider<LocationManager> locationManagerProvider;

  private final Provider<LocalBroadcastManager> localBroadcastManagerProvider;

  private final Provider<NotificationsManager> notificationsManagerProvider;

  /**
   * This is a second Toggles source, used only for the activity's own toggles field, while
   * togglesProvider goes to the BaseActivity setter. The two values come from separate get()
   * calls, so whether they are the same object depends on how the providers are bound.
   */
  private final Provider<Toggles> togglesProvider2;

  private final Provider<FavoriteStoresLoaderFactory> loaderFactoryProvider;

  private final Provider<FavoriteStoreListAdapter> adapterProvider;

  /**
   * Like togglesProvider2, this provider and activityLauncherProvider2 serve only the setters
   * declared in this class. trackerProvider and activityLauncherProvider feed the BaseActivity
   * setters instead.
   */
  private final Provider<Tracker> trackerProvider2;

  private final Provider<ActivityLauncher> activityLauncherProvider2;

  /**
   * Stores each provider without a null check, so a null provider fails with a
   * NullPointerException only later, when injectMembers calls get() on it. Arguments match by
   * position. Swapping two of the same type (the Toggles, Tracker or ActivityLauncher pairs) still
   * compiles, but it sends each value to the other class level.
   */
  public FavoriteStoreListActivity_MembersInjector(
      Provider<PopupControl> popupControlProvider, Provider<Toggles> togglesProvider,
      Provider<Toaster> toasterProvider,
      Provider<CimTrackerEventClient> cimTrackerEventClientProvider,
      Provider<Permissions> permissionsProvider, Provider<Settings> settingsProvider,
      Provider<Tracker> trackerProvider, Provider<ActivityLauncher> activityLauncherProvider,
      Provider<DispatchingAndroidInjector<Object>> fragmentInjectorProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<LocalBroadcastManager> localBroadcastManagerProvider,
      Provider<NotificationsManager> notificationsManagerProvider, Provider<Toggles> togglesProvider2,
      Provider<FavoriteStoresLoaderFactory> loaderFactoryProvider,
      Provider<FavoriteStoreListAdapter> adapterProvider, Provider<Tracker> trackerProvider2,
      Provider<ActivityLauncher> activityLauncherProvider2) {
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
    this.loaderFactoryProvider = loaderFactoryProvider;
    this.adapterProvider = adapterProvider;
    this.trackerProvider2 = trackerProvider2;
    this.activityLauncherProvider2 = activityLauncherProvider2;
  }

  /**
   * Static factory that forwards its arguments to the constructor in exactly the same order. It
   * returns the injector typed as the MembersInjector interface.
   */
  public static MembersInjector<FavoriteStoreListActivity> create(
      Provider<PopupControl> popupControlProvider, Provider<Toggles> togglesProvider,
      Provider<Toaster> toasterProvider,
      Provider<CimTrackerEventClient> cimTrackerEventClientProvider,
      Provider<Permissions> permissionsProvider, Provider<Settings> settingsProvider,
      Provider<Tracker> trackerProvider, Provider<ActivityLauncher> activityLauncherProvider,
      Provider<DispatchingAndroidInjector<Object>> fragmentInjectorProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<LocalBroadcastManager> localBroadcastManagerProvider,
      Provider<NotificationsManager> notificationsManagerProvider, Provider<Toggles> togglesProvider2,
      Provider<FavoriteStoresLoaderFactory> loaderFactoryProvider,
      Provider<FavoriteStoreListAdapter> adapterProvider, Provider<Tracker> trackerProvider2,
      Provider<ActivityLauncher> activityLauncherProvider2) {
    return new FavoriteStoreListActivity_MembersInjector(popupControlProvider, togglesProvider, toasterProvider, cimTrackerEventClientProvider, permissionsProvider, settingsProvider, trackerProvider, activityLauncherProvider, fragmentInjectorProvider, locationManagerProvider, localBroadcastManagerProvider, notificationsManagerProvider, togglesProvider2, loaderFactoryProvider, adapterProvider, trackerProvider2, activityLauncherProvider2);
  }

  /**
   * Each get() runs once per call, so an activity injected twice receives whatever the providers
   * return on the second call, overwriting the first values.
   */
  @Override
  public void injectMembers(FavoriteStoreListActivity instance) {
    // BaseActivity fields are filled first, then NavigationMenuActivity's, then this class's own.
    // By the time the subclass setters run, every base-level field is already set.
    BaseActivity_MembersInjector.injectPopupControl(instance, popupControlProvider.get());
    BaseActivity_MembersInjector.injectToggles(instance, togglesProvider.get());
    BaseActivity_MembersInjector.injectToaster(instance, toasterProvider.get());
    BaseActivity_MembersInjector.injectCimTrackerEventClient(instance, cimTrackerEventClientProvider.get());
    BaseActivity_MembersInjector.injectPermissions(instance, permissionsProvider.get());
    BaseActivity_MembersInjector.injectSettings(instance, settingsProvider.get());
    BaseActivity_MembersInjector.injectTracker(instance, trackerProvider.get());
    BaseActivity_MembersInjector.injectActivityLauncher(instance, activityLauncherProvider.get());
    BaseActivity_MembersInjector.injectFragmentInjector(instance, fragmentInjectorProvider.get());
    // These three providers go to the NavigationMenuActivity level between BaseActivity and this
    // activity.
    NavigationMenuActivity_MembersInjector.injectLocationManager(instance, locationManagerProvider.get());
    NavigationMenuActivity_MembersInjector.injectLocalBroadcastManager(instance, localBroadcastManagerProvider.get());
    NavigationMenuActivity_MembersInjector.injectNotificationsManager(instance, notificationsManagerProvider.get());
    // From here on, values go through the static setters declared below. They target fields as
    // seen from FavoriteStoreListActivity.
    injectToggles(instance, togglesProvider2.get());
    injectLoaderFactory(instance, loaderFactoryProvider.get());
    injectAdapter(instance, adapterProvider.get());
    injectTracker(instance, trackerProvider2.get());
    injectActivityLauncher(instance, activityLauncherProvider2.get());
  }

  /**
   * Assigns the field directly, which works because this injector sits in the activity's own
   * package. No null check is made, so a null toggles value is stored as is.
   */
  public static void injectToggles(FavoriteStoreListActivity instance, Toggles toggles) {
    instance.toggles = toggles;
  }

  /**
   * Overwrites any earlier loaderFactory value; if it is called twice, the second factory stays in
   * place.
   */
  public static void injectLoaderFactory(FavoriteStoreListActivity instance,
      FavoriteStoresLoaderFactory loaderFactory) {
    instance.loaderFactory = loaderFactory;
  }

  /**
   * Sets the adapter field directly; nothing here attaches it to storeList.
   */
  public static void injectAdapter(FavoriteStoreListActivity instance,
      FavoriteStoreListAdapter adapter) {
    instance.adapter = adapter;
  }

  /**
   * Assigns instance.tracker as seen from FavoriteStoreListActivity. injectMembers calls it with
   * trackerProvider2's value after the BaseActivity setter has already received trackerProvider's
   * value.
   */
  public static void injectTracker(FavoriteStoreListActivity instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  /**
   * Fed from activityLauncherProvider2, and called last in injectMembers.
   */
  public static void injectActivityLauncher(FavoriteStoreListActivity instance,
      ActivityLauncher activityLauncher) {
    instance.activityLauncher = activityLauncher;
  }
}
