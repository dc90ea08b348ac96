/*
 * Fills the injected fields of an IndustriesActivity from a set of providers, one provider per
 * field. Fields declared by the base classes are set through the BaseActivity and
 * NavigationMenuActivity injectors. The activity's own three fields are then assigned directly by
 * the static setters at the end. Dagger reaches injectMembers when the activity calls
 * AndroidInjection.inject in onCreate.
 */
package com.brivitro.android.industry;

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

public final class IndustriesActivity_MembersInjector implements MembersInjector<IndustriesActivity> {
  /**
   * Providers are held rather than values, so each injectMembers call asks every provider anew.
   * Whether that yields a shared or a new object depends on how the provider is bound.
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

  private final Provider<IndustriesLoaderFactory> loaderFactoryProvider;

  private final Provider<IndustriesPresenterFactory> presenterFactoryProvider;

  /**
   * This is a second Tracker provider. trackerProvider feeds the tracker field declared in the
   * base activity, while this one feeds the field declared in IndustriesActivity itself, so both
   * fields get filled.
   */
  private final Provider<Tracker> trackerProvider2;

  /**
   * Arguments are stored as given with no null check, so a null provider only fails when
   * injectMembers calls get on it.
   */
  public IndustriesActivity_MembersInjector(Provider<PopupControl> popupControlProvider,
      Provider<Toggles> togglesProvider, Provider<Toaster> toasterProvider,
      Provider<CimTrackerEventClient> cimTrackerEventClientProvider,
      Provider<Permissions> permissionsProvider, Provider<Settings> settingsProvider,
      Provider<Tracker> trackerProvider, Provider<ActivityLauncher> activityLauncherProvider,
      Provider<DispatchingAndroidInjector<Object>> fragmentInjectorProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<LocalBroadcastManager> localBroadcastManagerProvider,
      Provider<NotificationsManager> notificationsManagerProvider,
      Provider<IndustriesLoaderFactory> loaderFactoryProvider,
      Provider<IndustriesPresenterFactory> presenterFactoryProvider,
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
    this.loaderFactoryProvider = loaderFactoryProvider;
    this.presenterFactoryProvider = presenterFactoryProvider;
    this.trackerProvider2 = trackerProvider2;
  }

  /**
   * Static entry point that takes the same fifteen providers in the same order as the constructor.
   * Two providers of one type, such as the two Tracker providers, can be swapped without a compile
   * error but would then fill the wrong field.
   */
  public static MembersInjector<IndustriesActivity> create(
      Provider<PopupControl> popupControlProvider, Provider<Toggles> togglesProvider,
      Provider<Toaster> toasterProvider, Provider<CimTrackerEventClient> cimTrackerEventClientProvider,
      Provider<Permissions> permissionsProvider, Provider<Settings> settingsProvider,
      Provider<Tracker> trackerProvider, Provider<ActivityLauncher> activityLauncherProvider,
      Provider<DispatchingAndroidInjector<Object>> fragmentInjectorProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<LocalBroadcastManager> localBroadcastManagerProvider,
      Provider<NotificationsManager> notificationsManagerProvider,
      Provider<IndustriesLoaderFactory> loaderFactoryProvider,
      Provider<IndustriesPresenterFactory> presenterFactoryProvider,
      Provider<Tracker> trackerProvider2) {
    return new IndustriesActivity_MembersInjector(popupControlProvider, togglesProvider, toasterProvider, cimTrackerEventClientProvider, permissionsProvider, settingsProvider, trackerProvider, activityLauncherProvider, fragmentInjectorProvider, locationManagerProvider, localBroadcastManagerProvider, notificationsManagerProvider, loaderFactoryProvider, presenterFactoryProvider, trackerProvider2);
  }

  @Override
  public void injectMembers(IndustriesActivity instance) {
    // Fields are filled from the top of the class hierarchy down: nine BaseActivity fields, then
    // three NavigationMenuActivity fields, then the three declared in IndustriesActivity.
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
    // Direct assignment works because the activity's fields are package-private and this class
    // shares their package.
    injectLoaderFactory(instance, loaderFactoryProvider.get());
    injectPresenterFactory(instance, presenterFactoryProvider.get());
    // trackerProvider2 supplies the tracker that IndustriesActivity.onResume uses for its screen
    // views.
    injectTracker(instance, trackerProvider2.get());
  }

  /**
   * Each static setter assigns one field and does no check, so a null value is stored as is.
   */
  public static void injectLoaderFactory(IndustriesActivity instance,
      IndustriesLoaderFactory loaderFactory) {
    instance.loaderFactory = loaderFactory;
  }

  public static void injectPresenterFactory(IndustriesActivity instance,
      IndustriesPresenterFactory presenterFactory) {
    instance.presenterFactory = presenterFactory;
  }

  public static void injectTracker(IndustriesActivity instance, Tracker tracker) {
    instance.tracker = tracker;
  }
}
