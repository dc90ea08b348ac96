/*
 * Fills the injected fields of a StoreListActivity and its superclasses from thirteen providers,
 * one per field. The constructor and create only store the providers, so no value is fetched until
 * injectMembers runs. injectMembers sets the BaseActivity fields, then the two SimpleActivity
 * fields, then the activity's own industryService and toaster. It calls get() on each provider
 * once per injection.
 */
package com.brivitro.android.activity;

import com.mirinix.cimTracker.CimTrackerEventClient;
import com.brivitro.android.feature.RuntimeToggles;
import com.brivitro.android.feature.Toggles;
import com.brivitro.android.misc.Permissions;
import com.brivitro.android.misc.Settings;
import com.brivitro.android.misc.Toaster;
import com.brivitro.android.popup.PopupControl;
import com.brivitro.android.rest.IndustryService;
import com.brivitro.android.startup.ActivityLauncher;
import com.brivitro.android.tracking.Tracker;
import com.brivitro.android.widget.SearchbarFactory;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class StoreListActivity_MembersInjector implements MembersInjector<StoreListActivity> {
  private final Provider<PopupControl> popupControlProvider;

  private final Provider<Toggles> togglesProvider;

  /**
   * Feeds BaseActivity_MembersInjector.injectToaster, which is separate from the activity's own
   * toaster field.
   */
  private final Provider<Toaster> toasterProvider;

  private final Provider<CimTrackerEventClient> cimTrackerEventClientProvider;

  private final Provider<Permissions> permissionsProvider;

  private final Provider<Settings> settingsProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<ActivityLauncher> activityLauncherProvider;

  private final Provider<DispatchingAndroidInjector<Object>> fragmentInjectorProvider;

  private final Provider<RuntimeToggles> runtimeTogglesProvider;

  private final Provider<SearchbarFactory> searchbarFactoryProvider;

  private final Provider<IndustryService> industryServiceProvider;

  /**
   * Feeds StoreListActivity's own toaster field. Whether it yields the same instance as
   * toasterProvider depends on how Toaster is bound.
   */
  private final Provider<Toaster> activityToasterProvider;

  public StoreListActivity_MembersInjector(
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
      Provider<IndustryService> industryServiceProvider,
      Provider<Toaster> activityToasterProvider) {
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
    this.industryServiceProvider = industryServiceProvider;
    this.activityToasterProvider = activityToasterProvider;
  }

  public static MembersInjector<StoreListActivity> create(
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
      Provider<IndustryService> industryServiceProvider,
      Provider<Toaster> activityToasterProvider) {
    return new StoreListActivity_MembersInjector(popupControlProvider, togglesProvider, toasterProvider, cimTrackerEventClientProvider, permissionsProvider, settingsProvider, trackerProvider, activityLauncherProvider, fragmentInjectorProvider, runtimeTogglesProvider, searchbarFactoryProvider, industryServiceProvider, activityToasterProvider);
  }

  @Override
  public void injectMembers(StoreListActivity instance) {
    // Superclass fields are set first, in BaseActivity then SimpleActivity order, before the
    // subclass's own two fields.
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
    injectIndustryService(instance, industryServiceProvider.get());
    injectToaster(instance, activityToasterProvider.get());
  }

  public static void injectIndustryService(StoreListActivity instance,
      IndustryService industryService) {
    // Assigns the field directly, which works because industryService is package-private and this
    // class sits in the same package.
    instance.industryService = industryService;
  }

  public static void injectToaster(StoreListActivity instance, Toaster toaster) {
    instance.toaster = toaster;
  }
}
