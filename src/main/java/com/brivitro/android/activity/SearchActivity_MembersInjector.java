/*
 * Dagger member injector that fills a SearchActivity's injected fields from thirteen providers.
 * The constructor, or create, stores the providers. injectMembers takes one instance from each
 * provider and assigns it: first the fields set through BaseActivity_MembersInjector, then those
 * set through SimpleActivity_MembersInjector, then the two fields SearchActivity declares. The
 * static injectAppSettings and injectTracker helpers write those last two package-private fields
 * directly.
 */
package com.brivitro.android.activity;

import com.mirinix.cimTracker.CimTrackerEventClient;
import com.brivitro.android.feature.RuntimeToggles;
import com.brivitro.android.feature.Toggles;
import com.brivitro.android.misc.AppSettings;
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

public final class SearchActivity_MembersInjector implements MembersInjector<SearchActivity> {
  private final Provider<PopupControl> popupControlProvider;

  private final Provider<Toggles> togglesProvider;

  private final Provider<Toaster> toasterProvider;

  private final Provider<CimTrackerEventClient> cimTrackerEventClientProvider;

  private final Provider<Permissions> permissionsProvider;

  private final Provider<Settings> settingsProvider;

  /**
   * One of two Tracker providers: this one feeds the tracker set through
   * BaseActivity_MembersInjector, while searchTrackerProvider feeds the field SearchActivity
   * declares.
   */
  private final Provider<Tracker> trackerProvider;

  private final Provider<ActivityLauncher> activityLauncherProvider;

  private final Provider<DispatchingAndroidInjector<Object>> fragmentInjectorProvider;

  private final Provider<RuntimeToggles> runtimeTogglesProvider;

  private final Provider<SearchbarFactory> searchbarFactoryProvider;

  private final Provider<AppSettings> appSettingsProvider;

  private final Provider<Tracker> searchTrackerProvider;

  /**
   * Providers are only stored here; nothing is resolved until injectMembers calls get.
   */
  public SearchActivity_MembersInjector(
      Provider<PopupControl> popupControlProvider,
      Provider<Toggles> togglesProvider,
      Provider<Toaster> toasterProvider,
      Provider<CimTrackerEventClient> cimTrackerEventClientProvider,
      Provider<Permissions> permissionsProvider,
      Provider<Settings> settingsProvider,
      Provider<Tracker> trackerProvider,
      Provider<ActivityLauncher> activityLauncherProvider,
      Provider<DispatchingAndroidInjector<Object>> fragmentInjectorProvider,
      Provider<RuntimeToggles> runtimeTogglesProvider,
      Provider<SearchbarFactory> searchbarFactoryProvider,
      Provider<AppSettings> appSettingsProvider,
      Provider<Tracker> searchTrackerProvider) {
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
    this.appSettingsProvider = appSettingsProvider;
    this.searchTrackerProvider = searchTrackerProvider;
  }

  /**
   * Takes the same parameters in the same order as the constructor. Two parameters share the type
   * Provider<Tracker>, so swapping them would still compile but fill the wrong tracker fields.
   */
  public static MembersInjector<SearchActivity> create(Provider<PopupControl> popupControlProvider,
      Provider<Toggles> togglesProvider, Provider<Toaster> toasterProvider,
      Provider<CimTrackerEventClient> cimTrackerEventClientProvider,
      Provider<Permissions> permissionsProvider, Provider<Settings> settingsProvider,
      Provider<Tracker> trackerProvider, Provider<ActivityLauncher> activityLauncherProvider,
      Provider<DispatchingAndroidInjector<Object>> fragmentInjectorProvider,
      Provider<RuntimeToggles> runtimeTogglesProvider,
      Provider<SearchbarFactory> searchbarFactoryProvider,
      Provider<AppSettings> appSettingsProvider, Provider<Tracker> searchTrackerProvider) {
    return new SearchActivity_MembersInjector(popupControlProvider, togglesProvider, toasterProvider, cimTrackerEventClientProvider, permissionsProvider, settingsProvider, trackerProvider, activityLauncherProvider, fragmentInjectorProvider, runtimeTogglesProvider, searchbarFactoryProvider, appSettingsProvider, searchTrackerProvider);
  }

  @Override
  public void injectMembers(SearchActivity instance) {
    // Each get call happens on every injection; whether it returns a new or a shared instance
    // depends on how the provider is bound.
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
    // These last two calls write the fields SearchActivity declares itself, after the inherited
    // ones are set.
    injectAppSettings(instance, appSettingsProvider.get());
    // searchTrackerProvider, not trackerProvider, supplies the tracker that onResume reports
    // through.
    injectTracker(instance, searchTrackerProvider.get());
  }

  /**
   * Static and needs no injector instance; the direct assignment compiles only because the field
   * is package-private and this class shares its package.
   */
  public static void injectAppSettings(SearchActivity instance, AppSettings appSettings) {
    instance.appSettings = appSettings;
  }

  /**
   * Writes SearchActivity's own tracker field, which hides the inherited one of the same name, so
   * this value and the one passed to BaseActivity_MembersInjector.injectTracker can differ.
   */
  public static void injectTracker(SearchActivity instance, Tracker tracker) {
    instance.tracker = tracker;
  }
}
