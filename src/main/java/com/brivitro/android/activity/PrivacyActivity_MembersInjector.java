/*
 * Fills the injectable fields of a PrivacyActivity from twelve providers. The constructor or
 * create stores the providers. injectMembers then calls get() on each in turn and assigns the
 * result: eleven through the BaseActivity_MembersInjector and SimpleActivity_MembersInjector
 * helpers, and the last through this class's injectTracker. PrivacyActivity declares its own
 * tracker field, so two separate Tracker providers exist. trackerProvider feeds the base-class
 * setter, and trackerProvider2 feeds the field declared on PrivacyActivity.
 */
package com.brivitro.android.activity;

import com.mirinix.cimTracker.CimTrackerEventClient;
import com.brivitro.android.feature.RuntimeToggles;
import com.brivitro.android.feature.Toggles;
import com.brivitro.android.misc.Permissions;
import com.brivitro.android.misc.Settings;
import com.brivitro.android.misc.Toaster;
import com.brivitro.android.popup.PopupControl;
import com.brivitro.android.startup.ActivityLauncher;
import com.brivitro.android.tracking.Tracker;
import com.brivitro.android.widget.SearchbarFactory;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class PrivacyActivity_MembersInjector implements MembersInjector<PrivacyActivity> {
  /**
   * Providers are held instead of values, so every call to injectMembers fetches its values anew.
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

  private final Provider<RuntimeToggles> runtimeTogglesProvider;

  private final Provider<SearchbarFactory> searchbarFactoryProvider;

  /**
   * Feeds only the tracker field declared on PrivacyActivity, which onResume uses to report the
   * screen view.
   */
  private final Provider<Tracker> trackerProvider2;

  /**
   * The parameter order must match create and the order of the fields. The two Tracker parameters
   * share a type, so swapping them would compile but would send each value to the other setter.
   */
  public PrivacyActivity_MembersInjector(Provider<PopupControl> popupControlProvider,
      Provider<Toggles> togglesProvider, Provider<Toaster> toasterProvider,
      Provider<CimTrackerEventClient> cimTrackerEventClientProvider,
      Provider<Permissions> permissionsProvider, Provider<Settings> settingsProvider,
      Provider<Tracker> trackerProvider, Provider<ActivityLauncher> activityLauncherProvider,
      Provider<DispatchingAndroidInjector<Object>> fragmentInjectorProvider,
      Provider<RuntimeToggles> runtimeTogglesProvider, Provider<SearchbarFactory> searchbarFactoryProvider,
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
    this.runtimeTogglesProvider = runtimeTogglesProvider;
    this.searchbarFactoryProvider = searchbarFactoryProvider;
    this.trackerProvider2 = trackerProvider2;
  }

  /**
   * Static factory that forwards all twelve providers to the constructor in the same order.
   */
  public static MembersInjector<PrivacyActivity> create(
      Provider<PopupControl> popupControlProvider, Provider<Toggles> togglesProvider,
      Provider<Toaster> toasterProvider, Provider<CimTrackerEventClient> cimTrackerEventClientProvider,
      Provider<Permissions> permissionsProvider, Provider<Settings> settingsProvider,
      Provider<Tracker> trackerProvider, Provider<ActivityLauncher> activityLauncherProvider,
      Provider<DispatchingAndroidInjector<Object>> fragmentInjectorProvider,
      Provider<RuntimeToggles> runtimeTogglesProvider, Provider<SearchbarFactory> searchbarFactoryProvider,
      Provider<Tracker> trackerProvider2) {
    return new PrivacyActivity_MembersInjector(popupControlProvider, togglesProvider, toasterProvider, cimTrackerEventClientProvider, permissionsProvider, settingsProvider, trackerProvider, activityLauncherProvider, fragmentInjectorProvider, runtimeTogglesProvider, searchbarFactoryProvider, trackerProvider2);
  }

  /**
   * Twelve get() calls run in the order base, simple, own. If a provider throws midway, the later
   * fields, including PrivacyActivity's own tracker, are left unset.
   */
  @Override
  public void injectMembers(PrivacyActivity instance) {
    BaseActivity_MembersInjector.injectPopupControl(instance, popupControlProvider.get());
    BaseActivity_MembersInjector.injectToggles(instance, togglesProvider.get());
    BaseActivity_MembersInjector.injectToaster(instance, toasterProvider.get());
    BaseActivity_MembersInjector.injectCimTrackerEventClient(instance, cimTrackerEventClientProvider.get());
    BaseActivity_MembersInjector.injectPermissions(instance, permissionsProvider.get());
    BaseActivity_MembersInjector.injectSettings(instance, settingsProvider.get());
    BaseActivity_MembersInjector.injectTracker(instance, trackerProvider.get());
    BaseActivity_MembersInjector.injectActivityLauncher(instance, activityLauncherProvider.get());
    BaseActivity_MembersInjector.injectFragmentInjector(instance, fragmentInjectorProvider.get());
    SimpleActivity_MembersInjector.injectRuntimeToggles(instance, runtimeTogglesProvider.get());
    SimpleActivity_MembersInjector.injectSearchbarFactory(instance, searchbarFactoryProvider.get());
    // Must have run before the activity resumes, because onResume calls screenView on this field.
    injectTracker(instance, trackerProvider2.get());
  }

  /**
   * Static, so the tracker can be set directly without a provider. The field must stay visible to
   * this package.
   */
  public static void injectTracker(PrivacyActivity instance, Tracker tracker) {
    instance.tracker = tracker;
  }
}
