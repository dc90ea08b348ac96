/*
 * Sets twelve dependencies on a NavigationMenuActivity from Providers passed to the constructor or
 * to create. Nine of them are written through static setters of BaseActivity_MembersInjector,
 * which therefore accept this activity, and only the last three through setters declared here.
 * injectMembers resolves every provider once per call, in declaration order, and assigns the
 * results straight to the activity's fields. Only the setters for the location, local broadcast
 * and notifications managers are exposed here for single-field use; the other nine must be set
 * through the base injector.
 */
package com.brivitro.android.activity;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mirinix.cimTracker.CimTrackerEventClient;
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

public final class NavigationMenuActivity_MembersInjector implements MembersInjector<NavigationMenuActivity> {
  private final Provider<PopupControl> popupControlProvider;

  private final Provider<Toggles> togglesProvider;

  private final Provider<Toaster> toasterProvider;

  private final Provider<CimTrackerEventClient> cimTrackerEventClientProvider;

  private final Provider<Permissions> permissionsProvider;

  private final Provider<Settings> settingsProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<ActivityLauncher> activityLauncherProvider;

  /**
   * Supplies the dagger.android injector that dispatches member injection by object type; it is
   * handed on through the base setter like the eight providers before it.
   */
  private final Provider<DispatchingAndroidInjector<Object>> fragmentInjectorProvider;

  private final Provider<LocationManager> locationManagerProvider;

  /**
   * Provides the AndroidX LocalBroadcastManager, which sends and receives broadcasts only within
   * the app's own process.
   */
  private final Provider<LocalBroadcastManager> localBroadcastManagerProvider;

  private final Provider<NotificationsManager> notificationsManagerProvider;

  /**
   * Parameter order matches create and the field order; no provider is checked for null, so a null
   * one fails only on its get call inside injectMembers.
   */
  public NavigationMenuActivity_MembersInjector(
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
      Provider<NotificationsManager> notificationsManagerProvider) {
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
  }

  /**
   * Forwards all twelve providers unchanged to the constructor and returns the new injector typed
   * as MembersInjector.
   */
  public static MembersInjector<NavigationMenuActivity> create(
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
      Provider<NotificationsManager> notificationsManagerProvider) {
    return new NavigationMenuActivity_MembersInjector(
        popupControlProvider,
        togglesProvider,
        toasterProvider,
        cimTrackerEventClientProvider,
        permissionsProvider,
        settingsProvider,
        trackerProvider,
        activityLauncherProvider,
        fragmentInjectorProvider,
        locationManagerProvider,
        localBroadcastManagerProvider,
        notificationsManagerProvider);
  }

  @Override
  public void injectMembers(NavigationMenuActivity instance) {
    // Base-class fields are assigned before this class's own, and a throwing get stops the
    // sequence, leaving, say, the three managers below unset if the Tracker provider fails.
    BaseActivity_MembersInjector.injectPopupControl(instance, popupControlProvider.get());
    BaseActivity_MembersInjector.injectToggles(instance, togglesProvider.get());
    BaseActivity_MembersInjector.injectToaster(instance, toasterProvider.get());
    BaseActivity_MembersInjector.injectCimTrackerEventClient(instance, cimTrackerEventClientProvider.get());
    BaseActivity_MembersInjector.injectPermissions(instance, permissionsProvider.get());
    BaseActivity_MembersInjector.injectSettings(instance, settingsProvider.get());
    BaseActivity_MembersInjector.injectTracker(instance, trackerProvider.get());
    BaseActivity_MembersInjector.injectActivityLauncher(instance, activityLauncherProvider.get());
    BaseActivity_MembersInjector.injectFragmentInjector(instance, fragmentInjectorProvider.get());
    // The remaining three values go through this class's own static setters.
    injectLocationManager(instance, locationManagerProvider.get());
    injectLocalBroadcastManager(instance, localBroadcastManagerProvider.get());
    injectNotificationsManager(instance, notificationsManagerProvider.get());
  }

  /**
   * Writes the field directly, relying on it not being private and on the activity sharing this
   * package; null is stored without complaint.
   */
  public static void injectLocationManager(NavigationMenuActivity instance,
      LocationManager locationManager) {
    instance.locationManager = locationManager;
  }

  public static void injectLocalBroadcastManager(NavigationMenuActivity instance,
      LocalBroadcastManager localBroadcastManager) {
    instance.localBroadcastManager = localBroadcastManager;
  }

  /**
   * Takes NotificationsManager, a different type from the SystemNotificationsManager that
   * MainActivity's injector supplies.
   */
  public static void injectNotificationsManager(NavigationMenuActivity instance,
      NotificationsManager notificationsManager) {
    instance.notificationsManager = notificationsManager;
  }
}
