/*
 * Fills the injectable fields of an OffersStoreListActivity from fifteen providers. The providers
 * are stored once, through the constructor or the static create, and injectMembers then asks each
 * provider for a value and assigns it. Fields inherited from the base classes go through the
 * BaseActivity_MembersInjector and SimpleActivity_MembersInjector helpers first, and the
 * activity's own four fields go through this class's static setters last. Tracker and
 * ActivityLauncher each have two providers: one feeds the base-class setter and the other feeds
 * this class's setter.
 */
package com.brivitro.android.activity;

import com.mirinix.cimTracker.CimTrackerEventClient;
import com.brivitro.android.adapter.StoreAdapter;
import com.brivitro.android.feature.RuntimeToggles;
import com.brivitro.android.feature.Toggles;
import com.brivitro.android.misc.Permissions;
import com.brivitro.android.misc.Settings;
import com.brivitro.android.misc.Toaster;
import com.brivitro.android.popup.PopupControl;
import com.brivitro.android.startup.ActivityLauncher;
import com.brivitro.android.store.StoreHelper;
import com.brivitro.android.tracking.Tracker;
import com.brivitro.android.widget.SearchbarFactory;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class OffersStoreListActivity_MembersInjector implements MembersInjector<OffersStoreListActivity> {
  /**
   * Providers are kept instead of values, so each call to injectMembers asks for fresh values. The
   * first nine feed BaseActivity setters, the next two feed SimpleActivity setters, and the last
   * four feed this class's setters.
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

  private final Provider<StoreAdapter> storesAdapterProvider;

  /**
   * Separate from activityLauncherProvider. Only this class's injectActivityLauncher reads it,
   * while the first one goes to the BaseActivity helper.
   */
  private final Provider<ActivityLauncher> activityLauncherProvider2;

  /**
   * Separate from trackerProvider. Only this class's injectTracker reads it.
   */
  private final Provider<Tracker> trackerProvider2;

  private final Provider<StoreHelper> storeHelperProvider;

  /**
   * The parameter order must match create and the way injectMembers uses each field. Two pairs
   * share a type (Tracker and ActivityLauncher), so swapping one pair would still compile but
   * would route each value to the other setter.
   */
  public OffersStoreListActivity_MembersInjector(Provider<PopupControl> popupControlProvider,
      Provider<Toggles> togglesProvider, Provider<Toaster> toasterProvider,
      Provider<CimTrackerEventClient> cimTrackerEventClientProvider,
      Provider<Permissions> permissionsProvider, Provider<Settings> settingsProvider,
      Provider<Tracker> trackerProvider, Provider<ActivityLauncher> activityLauncherProvider,
      Provider<DispatchingAndroidInjector<Object>> fragmentInjectorProvider,
      Provider<RuntimeToggles> runtimeTogglesProvider, Provider<SearchbarFactory> searchbarFactoryProvider,
      Provider<StoreAdapter> storesAdapterProvider, Provider<ActivityLauncher> activityLauncherProvider2,
      Provider<Tracker> trackerProvider2, Provider<StoreHelper> storeHelperProvider) {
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
    this.storesAdapterProvider = storesAdapterProvider;
    this.activityLauncherProvider2 = activityLauncherProvider2;
    this.trackerProvider2 = trackerProvider2;
    this.storeHelperProvider = storeHelperProvider;
  }

  /**
   * Static factory that passes its arguments to the constructor unchanged and in the same order.
   */
  public static MembersInjector<OffersStoreListActivity> create(
      Provider<PopupControl> popupControlProvider, Provider<Toggles> togglesProvider,
      Provider<Toaster> toasterProvider, Provider<CimTrackerEventClient> cimTrackerEventClientProvider,
      Provider<Permissions> permissionsProvider, Provider<Settings> settingsProvider,
      Provider<Tracker> trackerProvider, Provider<ActivityLauncher> activityLauncherProvider,
      Provider<DispatchingAndroidInjector<Object>> fragmentInjectorProvider,
      Provider<RuntimeToggles> runtimeTogglesProvider, Provider<SearchbarFactory> searchbarFactoryProvider,
      Provider<StoreAdapter> storesAdapterProvider, Provider<ActivityLauncher> activityLauncherProvider2,
      Provider<Tracker> trackerProvider2, Provider<StoreHelper> storeHelperProvider) {
    return new OffersStoreListActivity_MembersInjector(popupControlProvider, togglesProvider, toasterProvider, cimTrackerEventClientProvider, permissionsProvider, settingsProvider, trackerProvider, activityLauncherProvider, fragmentInjectorProvider, runtimeTogglesProvider, searchbarFactoryProvider, storesAdapterProvider, activityLauncherProvider2, trackerProvider2, storeHelperProvider);
  }

  /**
   * Calls get() once on every provider per call, fifteen calls in all, in the fixed order base,
   * simple, then own. If a provider throws, injection stops there and every later field keeps its
   * previous value.
   */
  @Override
  public void injectMembers(OffersStoreListActivity instance) {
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
    injectStoresAdapter(instance, storesAdapterProvider.get());
    injectActivityLauncher(instance, activityLauncherProvider2.get());
    injectTracker(instance, trackerProvider2.get());
    injectStoreHelper(instance, storeHelperProvider.get());
  }

  /**
   * Writes the field directly, so storesAdapter must stay visible to this package. Because the
   * setter is static, a value can be set without any provider.
   */
  public static void injectStoresAdapter(OffersStoreListActivity instance,
      StoreAdapter storesAdapter) {
    instance.storesAdapter = storesAdapter;
  }

  public static void injectActivityLauncher(OffersStoreListActivity instance,
      ActivityLauncher activityLauncher) {
    instance.activityLauncher = activityLauncher;
  }

  public static void injectTracker(OffersStoreListActivity instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  public static void injectStoreHelper(OffersStoreListActivity instance, StoreHelper storeHelper) {
    instance.storeHelper = storeHelper;
  }
}
