/*
 * Writes BaseActivity's nine injected fields. The constructor keeps one provider per field.
 * injectMembers pulls a value from each provider in declaration order and passes it to the
 * matching static setter. The setters are public and static, so injectors of subclasses such as
 * LocationActivity's can fill the inherited fields without an instance of this class before they
 * set their own fields.
 */
package com.brivitro.android.activity;

import com.brivitro.android.feature.Toggles;
import com.brivitro.android.misc.Permissions;
import com.brivitro.android.misc.Settings;
import com.brivitro.android.misc.Toaster;
import com.brivitro.android.popup.PopupControl;
import com.brivitro.android.startup.ActivityLauncher;
import com.brivitro.android.tracking.Tracker;
import com.mirinix.cimTracker.CimTrackerEventClient;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

/**
 * Sets BaseActivity's fields; the subclasses' injectors call its static setters first.
 */
public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  /**
   * Providers are held rather than values, so nothing is fetched until an activity is actually
   * injected.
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
   * Only stores the providers; no value is requested until injectMembers runs.
   */
  public BaseActivity_MembersInjector(
      Provider<PopupControl> popupControlProvider,
      Provider<Toggles> togglesProvider,
      Provider<Toaster> toasterProvider,
      Provider<CimTrackerEventClient> cimTrackerEventClientProvider,
      Provider<Permissions> permissionsProvider,
      Provider<Settings> settingsProvider,
      Provider<Tracker> trackerProvider,
      Provider<ActivityLauncher> activityLauncherProvider,
      Provider<DispatchingAndroidInjector<Object>> fragmentInjectorProvider) {
    this.popupControlProvider = popupControlProvider;
    this.togglesProvider = togglesProvider;
    this.toasterProvider = toasterProvider;
    this.cimTrackerEventClientProvider = cimTrackerEventClientProvider;
    this.permissionsProvider = permissionsProvider;
    this.settingsProvider = settingsProvider;
    this.trackerProvider = trackerProvider;
    this.activityLauncherProvider = activityLauncherProvider;
    this.fragmentInjectorProvider = fragmentInjectorProvider;
  }

  /**
   * Works the same as the constructor but returns the injector typed as
   * MembersInjector<BaseActivity>.
   */
  public static MembersInjector<BaseActivity> create(
      Provider<PopupControl> popupControlProvider,
      Provider<Toggles> togglesProvider,
      Provider<Toaster> toasterProvider,
      Provider<CimTrackerEventClient> cimTrackerEventClientProvider,
      Provider<Permissions> permissionsProvider,
      Provider<Settings> settingsProvider,
      Provider<Tracker> trackerProvider,
      Provider<ActivityLauncher> activityLauncherProvider,
      Provider<DispatchingAndroidInjector<Object>> fragmentInjectorProvider) {
    return new BaseActivity_MembersInjector(popupControlProvider, togglesProvider, toasterProvider, cimTrackerEventClientProvider, permissionsProvider, settingsProvider, trackerProvider, activityLauncherProvider, fragmentInjectorProvider);
  }

  /**
   * Each field is written as soon as its provider returns. If a get() throws, the fields already
   * set stay set and the later ones stay null.
   */
  @Override
  public void injectMembers(BaseActivity instance) {
    injectPopupControl(instance, popupControlProvider.get());
    injectToggles(instance, togglesProvider.get());
    injectToaster(instance, toasterProvider.get());
    injectCimTrackerEventClient(instance, cimTrackerEventClientProvider.get());
    injectPermissions(instance, permissionsProvider.get());
    injectSettings(instance, settingsProvider.get());
    injectTracker(instance, trackerProvider.get());
    injectActivityLauncher(instance, activityLauncherProvider.get());
    // Setting fragmentInjector is what BaseActivity.onCreate later checks for null to decide
    // whether to inject again.
    injectFragmentInjector(instance, fragmentInjectorProvider.get());
  }

  /**
   * Each setter assigns the field directly, with no null check. This works because the fields are
   * protected or package-visible and this class is in BaseActivity's package.
   */
  public static void injectPopupControl(BaseActivity instance, PopupControl popupControl) {
    instance.popupControl = popupControl;
  }

  public static void injectToggles(BaseActivity instance, Toggles toggles) {
    instance.toggles = toggles;
  }

  public static void injectToaster(BaseActivity instance, Toaster toaster) {
    instance.toaster = toaster;
  }

  public static void injectCimTrackerEventClient(BaseActivity instance, CimTrackerEventClient cimTrackerEventClient) {
    instance.cimTrackerEventClient = cimTrackerEventClient;
  }

  public static void injectPermissions(BaseActivity instance, Permissions permissions) {
    instance.permissions = permissions;
  }

  public static void injectSettings(BaseActivity instance, Settings settings) {
    instance.settings = settings;
  }

  public static void injectTracker(BaseActivity instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  public static void injectActivityLauncher(BaseActivity instance, ActivityLauncher activityLauncher) {
    instance.activityLauncher = activityLauncher;
  }

  /**
   * fragmentInjector has no access modifier, so only code in this package, such as this setter,
   * can assign it.
   */
  public static void injectFragmentInjector(BaseActivity instance, DispatchingAndroidInjector<Object> fragmentInjector) {
    instance.fragmentInjector = fragmentInjector;
  }
}
