/*
 * A Dagger members injector for NotificationsActivity that keeps one Provider per injected field
 * across the whole class chain. injectMembers takes a value from each provider and writes it
 * through the static setters of BaseActivity's injector, then NavigationMenuActivity's injector,
 * then this class's own setters. The fourteen providers are passed by position to both the
 * constructor and create, so their order has to match the field list.
 */
package com.brivitro.android.notifications;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mirinix.cimTracker.CimTrackerEventClient;
import com.brivitro.android.activity.BaseActivity_MembersInjector;
import com.brivitro.android.activity.NavigationMenuActivity_MembersInjector;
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

/**
 * Fills fields up the class chain: BaseActivity first, then NavigationMenuActivity, then this
 * activity's own fields.
 */
public final class NotificationsActivity_MembersInjector implements MembersInjector<NotificationsActivity> {
  /**
   * The first nine providers serve fields declared on BaseActivity.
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
   * Feeds BaseActivity_MembersInjector.injectFragmentInjector.
   */
  private final Provider<DispatchingAndroidInjector<Object>> fragmentInjectorProvider;
  /**
   * The next three providers serve NavigationMenuActivity's fields.
   */
  private final Provider<LocationManager> locationManagerProvider;
  private final Provider<LocalBroadcastManager> localBroadcastManagerProvider;
  private final Provider<NotificationsManager> notificationsManagerProvider;
  /**
   * The last two fill the fields this activity reads in onCreate to build its presenter and view.
   */
  private final Provider<NotificationsPresenterFactory> presenterFactoryProvider;
  private final Provider<ViewUriFallbackAppUriListenerFactory> listenerFactoryProvider;

  /**
   * Only stores the providers; nothing is fetched from them until injectMembers runs.
   */
  public NotificationsActivity_MembersInjector(Provider<PopupControl> popupControlProvider,
      Provider<Toggles> togglesProvider, Provider<Toaster> toasterProvider,
      Provider<CimTrackerEventClient> cimTrackerEventClientProvider,
      Provider<Permissions> permissionsProvider, Provider<Settings> settingsProvider,
      Provider<Tracker> trackerProvider, Provider<ActivityLauncher> activityLauncherProvider,
      Provider<DispatchingAndroidInjector<Object>> fragmentInjectorProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<LocalBroadcastManager> localBroadcastManagerProvider,
      Provider<NotificationsManager> notificationsManagerProvider,
      Provider<NotificationsPresenterFactory> presenterFactoryProvider,
      Provider<ViewUriFallbackAppUriListenerFactory> listenerFactoryProvider) {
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
    this.presenterFactoryProvider = presenterFactoryProvider;
    this.listenerFactoryProvider = listenerFactoryProvider;
  }

  /**
   * Takes the same parameters in the same order as the constructor and passes them on unchanged.
   */
  public static MembersInjector<NotificationsActivity> create(
      Provider<PopupControl> popupControlProvider, Provider<Toggles> togglesProvider,
      Provider<Toaster> toasterProvider, Provider<CimTrackerEventClient> cimTrackerEventClientProvider,
      Provider<Permissions> permissionsProvider, Provider<Settings> settingsProvider,
      Provider<Tracker> trackerProvider, Provider<ActivityLauncher> activityLauncherProvider,
      Provider<DispatchingAndroidInjector<Object>> fragmentInjectorProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<LocalBroadcastManager> localBroadcastManagerProvider,
      Provider<NotificationsManager> notificationsManagerProvider,
      Provider<NotificationsPresenterFactory> presenterFactoryProvider,
      Provider<ViewUriFallbackAppUriListenerFactory> listenerFactoryProvider) {
    return new NotificationsActivity_MembersInjector(popupControlProvider, togglesProvider, toasterProvider, cimTrackerEventClientProvider, permissionsProvider, settingsProvider, trackerProvider, activityLauncherProvider, fragmentInjectorProvider, locationManagerProvider, localBroadcastManagerProvider, notificationsManagerProvider, presenterFactoryProvider, listenerFactoryProvider);
  }

  /**
   * Each provider's get() is called once per injection, in field order. If a provider throws,
   * injection stops midway and every later field stays null.
   */
  @Override
  public void injectMembers(NotificationsActivity instance) {
    // Superclass fields are set first, following the class chain from BaseActivity down.
    BaseActivity_MembersInjector.injectPopupControl(instance, popupControlProvider.get());
    BaseActivity_MembersInjector.injectToggles(instance, togglesProvider.get());
    BaseActivity_MembersInjector.injectToaster(instance, toasterProvider.get());
    BaseActivity_MembersInjector.injectCimTrackerEventClient(instance, cimTrackerEventClientProvider.get());
    BaseActivity_MembersInjector.injectPermissions(instance, permissionsProvider.get());
    BaseActivity_MembersInjector.injectSettings(instance, settingsProvider.get());
    BaseActivity_MembersInjector.injectTracker(instance, trackerProvider.get());
    BaseActivity_MembersInjector.injectActivityLauncher(instance, activityLauncherProvider.get());
    BaseActivity_MembersInjector.injectFragmentInjector(instance, fragmentInjectorProvider.get());
    // NavigationMenuActivity's own fields come after BaseActivity's.
    NavigationMenuActivity_MembersInjector.injectLocationManager(instance, locationManagerProvider.get());
    NavigationMenuActivity_MembersInjector.injectLocalBroadcastManager(instance, localBroadcastManagerProvider.get());
    NavigationMenuActivity_MembersInjector.injectNotificationsManager(instance, notificationsManagerProvider.get());
    // The activity's own fields are set last; onCreate uses both of them to build the presenter
    // and the view.
    injectPresenterFactory(instance, presenterFactoryProvider.get());
    injectListenerFactory(instance, listenerFactoryProvider.get());
  }

  /**
   * Static like the superclass setters above, so a subclass's injector can call it the same way;
   * it writes the package-visible field directly.
   */
  public static void injectPresenterFactory(NotificationsActivity instance, NotificationsPresenterFactory presenterFactory) {
    instance.presenterFactory = presenterFactory;
  }

  /**
   * Sets the factory that onCreate passes to NotificationsView.
   */
  public static void injectListenerFactory(NotificationsActivity instance, ViewUriFallbackAppUriListenerFactory listenerFactory) {
    instance.listenerFactory = listenerFactory;
  }
}
