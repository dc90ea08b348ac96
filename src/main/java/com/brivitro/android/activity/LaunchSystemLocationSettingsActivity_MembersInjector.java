/*
 * Fills a LaunchSystemLocationSettingsActivity's dependency fields from eleven Dagger providers
 * captured at construction. injectMembers resolves each provider once and calls nine BaseActivity
 * setters first. It then calls injectPermissions and injectLocationManager for the two fields the
 * activity declares and reads on onResume's return path.
 */
package com.brivitro.android.activity;

import com.mirinix.cimTracker.CimTrackerEventClient;
import com.brivitro.android.feature.Toggles;
import com.brivitro.android.location.LocationManager;
import com.brivitro.android.misc.Permissions;
import com.brivitro.android.misc.Settings;
import com.brivitro.android.misc.Toaster;
import com.brivitro.android.popup.PopupControl;
import com.brivitro.android.startup.ActivityLauncher;
import com.brivitro.android.tracking.Tracker;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class LaunchSystemLocationSettingsActivity_MembersInjector implements MembersInjector<LaunchSystemLocationSettingsActivity> {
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
   * This is a second Permissions source, routed only to the activity's own permissions field,
   * which shouldLocateUser reads. permissionsProvider goes to the BaseActivity setter, and each is
   * resolved by its own get() call.
   */
  private final Provider<Permissions> permissionsProvider2;

  /**
   * Supplies the location manager that locateUser subscribes to.
   */
  private final Provider<LocationManager> locationManagerProvider;

  /**
   * Stores the providers positionally without checks. Swapping the two Permissions providers
   * compiles but sends each value to the other class level. A null provider fails only when
   * injectMembers calls get().
   */
  public LaunchSystemLocationSettingsActivity_MembersInjector(
      Provider<PopupControl> popupControlProvider, Provider<Toggles> togglesProvider,
      Provider<Toaster> toasterProvider,
      Provider<CimTrackerEventClient> cimTrackerEventClientProvider,
      Provider<Permissions> permissionsProvider, Provider<Settings> settingsProvider,
      Provider<Tracker> trackerProvider, Provider<ActivityLauncher> activityLauncherProvider,
      Provider<DispatchingAndroidInjector<Object>> fragmentInjectorProvider,
      Provider<Permissions> permissionsProvider2,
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
    this.permissionsProvider2 = permissionsProvider2;
    this.locationManagerProvider = locationManagerProvider;
  }

  /**
   * Takes the same argument order as the constructor and forwards it unchanged.
   */
  public static MembersInjector<LaunchSystemLocationSettingsActivity> create(
      Provider<PopupControl> popupControlProvider, Provider<Toggles> togglesProvider,
      Provider<Toaster> toasterProvider,
      Provider<CimTrackerEventClient> cimTrackerEventClientProvider,
      Provider<Permissions> permissionsProvider, Provider<Settings> settingsProvider,
      Provider<Tracker> trackerProvider, Provider<ActivityLauncher> activityLauncherProvider,
      Provider<DispatchingAndroidInjector<Object>> fragmentInjectorProvider,
      Provider<Permissions> permissionsProvider2,
      Provider<LocationManager> locationManagerProvider) {
    return new LaunchSystemLocationSettingsActivity_MembersInjector(popupControlProvider, togglesProvider, toasterProvider, cimTrackerEventClientProvider, permissionsProvider, settingsProvider, trackerProvider, activityLauncherProvider, fragmentInjectorProvider, permissionsProvider2, locationManagerProvider);
  }

  /**
   * Both of the activity's own fields must be set before onResume's return path, because
   * shouldLocateUser and locateUser dereference them directly.
   */
  @Override
  public void injectMembers(LaunchSystemLocationSettingsActivity instance) {
    BaseActivity_MembersInjector.injectPopupControl(instance, popupControlProvider.get());
    BaseActivity_MembersInjector.injectToggles(instance, togglesProvider.get());
    BaseActivity_MembersInjector.injectToaster(instance, toasterProvider.get());
    BaseActivity_MembersInjector.injectCimTrackerEventClient(instance, cimTrackerEventClientProvider.get());
    BaseActivity_MembersInjector.injectPermissions(instance, permissionsProvider.get());
    BaseActivity_MembersInjector.injectSettings(instance, settingsProvider.get());
    BaseActivity_MembersInjector.injectTracker(instance, trackerProvider.get());
    BaseActivity_MembersInjector.injectActivityLauncher(instance, activityLauncherProvider.get());
    BaseActivity_MembersInjector.injectFragmentInjector(instance, fragmentInjectorProvider.get());
    // Subclass fields are filled only after all base-class ones.
    injectPermissions(instance, permissionsProvider2.get());
    injectLocationManager(instance, locationManagerProvider.get());
  }

  /**
   * Assigns the field directly, so null is stored as is and would surface as a
   * NullPointerException in shouldLocateUser.
   */
  public static void injectPermissions(LaunchSystemLocationSettingsActivity instance,
      Permissions permissions) {
    instance.permissions = permissions;
  }

  /**
   * Overwrites any earlier value; a null here fails only when locateUser runs.
   */
  public static void injectLocationManager(LaunchSystemLocationSettingsActivity instance,
      LocationManager locationManager) {
    instance.locationManager = locationManager;
  }
}
