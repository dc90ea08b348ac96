/*
 * Fills CompaniesActivity's injected fields from fourteen providers, covering fields declared by
 * BaseActivity, SimpleActivity and CompaniesActivity itself. The constructor and the static create
 * method take the providers in one fixed order, which callers must match. injectMembers calls
 * get() on each provider once per injection and hands the values to the per-class inject helpers,
 * parent classes first. The three static inject methods at the end write straight into the
 * activity's package-visible fields and can also be called on their own.
 */
package com.brivitro.android.company;

import com.mirinix.cimTracker.CimTrackerEventClient;
import com.brivitro.android.activity.BaseActivity_MembersInjector;
import com.brivitro.android.activity.SimpleActivity_MembersInjector;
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

public final class CompaniesActivity_MembersInjector implements MembersInjector<CompaniesActivity> {
  private final Provider<dagger.android.DispatchingAndroidInjector<Object>> fragmentInjectorProvider;

  private final Provider<Toggles> togglesProvider;

  private final Provider<Toaster> toasterProvider;

  private final Provider<CimTrackerEventClient> cimTrackerEventClientProvider;

  private final Provider<Permissions> permissionsProvider;

  private final Provider<Settings> settingsProvider;

  /**
   * Feeds the tracker set through BaseActivity_MembersInjector.
   */
  private final Provider<Tracker> trackerProvider;

  private final Provider<ActivityLauncher> activityLauncherProvider;

  private final Provider<PopupControl> popupControlProvider;

  private final Provider<RuntimeToggles> runtimeTogglesProvider;

  private final Provider<SearchbarFactory> searchbarFactoryProvider;

  private final Provider<CompaniesLoaderFactory> loaderFactoryProvider;

  private final Provider<CompaniesPresenterFactory> presenterFactoryProvider;

  /**
   * Feeds CompaniesActivity's own tracker field, which onResume uses. It is a provider separate
   * from trackerProvider, so the two fields are set independently.
   */
  private final Provider<Tracker> tracker2Provider;

  /**
   * Parameters are positional: popupControlProvider comes first and fragmentInjectorProvider
   * ninth. Swapping two providers of the same type, such as the two Tracker providers, would still
   * compile but would wire the wrong field.
   */
  public CompaniesActivity_MembersInjector(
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
      Provider<CompaniesLoaderFactory> loaderFactoryProvider,
      Provider<CompaniesPresenterFactory> presenterFactoryProvider,
      Provider<Tracker> tracker2Provider) {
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
    this.loaderFactoryProvider = loaderFactoryProvider;
    this.presenterFactoryProvider = presenterFactoryProvider;
    this.tracker2Provider = tracker2Provider;
  }

  /**
   * Static entry point equivalent to the constructor, with the same parameter order.
   */
  public static MembersInjector<CompaniesActivity> create(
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
      Provider<CompaniesLoaderFactory> loaderFactoryProvider,
      Provider<CompaniesPresenterFactory> presenterFactoryProvider,
      Provider<Tracker> tracker2Provider) {
    return new CompaniesActivity_MembersInjector(
        popupControlProvider,
        togglesProvider,
        toasterProvider,
        cimTrackerEventClientProvider,
        permissionsProvider,
        settingsProvider,
        trackerProvider,
        activityLauncherProvider,
        fragmentInjectorProvider,
        runtimeTogglesProvider,
        searchbarFactoryProvider,
        loaderFactoryProvider,
        presenterFactoryProvider,
        tracker2Provider);
  }

  @Override
  public void injectMembers(CompaniesActivity instance) {
    // BaseActivity's nine fields come first, then SimpleActivity's two, then this activity's
    // three.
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
    // CompaniesActivity.onCreate depends on these three writes: loaderFactory for the loader,
    // presenterFactory for the presenter, and tracker for the screen-view event.
    injectLoaderFactory(instance, loaderFactoryProvider.get());
    injectPresenterFactory(instance, presenterFactoryProvider.get());
    injectTracker(instance, tracker2Provider.get());
  }

  /**
   * Assigns the field directly, with no null check.
   */
  public static void injectLoaderFactory(
      CompaniesActivity instance, CompaniesLoaderFactory loaderFactory) {
    instance.loaderFactory = loaderFactory;
  }

  public static void injectPresenterFactory(
      CompaniesActivity instance, CompaniesPresenterFactory presenterFactory) {
    instance.presenterFactory = presenterFactory;
  }

  public static void injectTracker(CompaniesActivity instance, Tracker tracker) {
    instance.tracker = tracker;
  }
}
