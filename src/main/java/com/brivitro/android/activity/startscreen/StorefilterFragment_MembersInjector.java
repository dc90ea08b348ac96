/*
 * Implements Dagger's MembersInjector for StorefilterFragment. It holds one Provider per
 * injectable field of the fragment, and injectMembers takes a value from each provider and writes
 * it through a static setter. Providers are kept unresolved until injection, so whether each call
 * gets a new or shared instance depends on the bindings behind them. The fragment's fields are
 * package-private, which is why this class lives in the same package and assigns them directly.
 */
package com.brivitro.android.activity.startscreen;

import com.brivitro.android.adapter.FavoriteStoreListAdapter;
import com.brivitro.android.feature.RuntimeToggles;
import com.brivitro.android.misc.Settings;
import com.brivitro.android.misc.Toaster;
import com.brivitro.android.rest.CimService;
import com.brivitro.android.startup.ActivityLauncher;
import com.brivitro.android.tracking.PageImpressionManager;
import com.brivitro.android.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StorefilterFragment_MembersInjector implements MembersInjector<StorefilterFragment> {
  /**
   * One provider per injected fragment field, in the order the fragment declares them.
   * contentAdapterFactory and storefilterContentAdapterFactory each get their own provider, though
   * both have the same type.
   */
  private final Provider<FavoriteStoreListAdapter> favoriteStoreListAdapterProvider;

  private final Provider<FavoriteStoresLoaderFactory> favoriteStoresLoaderFactoryProvider;

  private final Provider<StorefilterContentAdapterFactory> contentAdapterFactoryProvider;

  private final Provider<StorefilterPresenterFactory> storefilterPresenterFactoryProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<StorefilterContentAdapterFactory> storefilterContentAdapterFactoryProvider;

  private final Provider<PageImpressionManager> pageImpressionManagerProvider;

  private final Provider<ActivityLauncher> activityLauncherProvider;

  private final Provider<Settings> settingsProvider;

  private final Provider<CimService> cimServiceProvider;

  private final Provider<Toaster> toasterProvider;

  private final Provider<RuntimeToggles> runtimeTogglesProvider;

  private final Provider<String> userUuidProvider;

  /**
   * Only stores the providers; none is called until injectMembers.
   */
  public StorefilterFragment_MembersInjector(
      Provider<FavoriteStoreListAdapter> favoriteStoreListAdapterProvider,
      Provider<FavoriteStoresLoaderFactory> favoriteStoresLoaderFactoryProvider,
      Provider<StorefilterContentAdapterFactory> contentAdapterFactoryProvider,
      Provider<StorefilterPresenterFactory> storefilterPresenterFactoryProvider,
      Provider<Tracker> trackerProvider,
      Provider<StorefilterContentAdapterFactory> storefilterContentAdapterFactoryProvider,
      Provider<PageImpressionManager> pageImpressionManagerProvider,
      Provider<ActivityLauncher> activityLauncherProvider, Provider<Settings> settingsProvider,
      Provider<CimService> cimServiceProvider, Provider<Toaster> toasterProvider,
      Provider<RuntimeToggles> runtimeTogglesProvider, Provider<String> userUuidProvider) {
    this.favoriteStoreListAdapterProvider = favoriteStoreListAdapterProvider;
    this.favoriteStoresLoaderFactoryProvider = favoriteStoresLoaderFactoryProvider;
    this.contentAdapterFactoryProvider = contentAdapterFactoryProvider;
    this.storefilterPresenterFactoryProvider = storefilterPresenterFactoryProvider;
    this.trackerProvider = trackerProvider;
    this.storefilterContentAdapterFactoryProvider = storefilterContentAdapterFactoryProvider;
    this.pageImpressionManagerProvider = pageImpressionManagerProvider;
    this.activityLauncherProvider = activityLauncherProvider;
    this.settingsProvider = settingsProvider;
    this.cimServiceProvider = cimServiceProvider;
    this.toasterProvider = toasterProvider;
    this.runtimeTogglesProvider = runtimeTogglesProvider;
    this.userUuidProvider = userUuidProvider;
  }

  /**
   * Takes the arguments in the same order as the constructor. The two
   * StorefilterContentAdapterFactory providers share a type, so swapping them still compiles but
   * fills the other field.
   */
  public static MembersInjector<StorefilterFragment> create(
      Provider<FavoriteStoreListAdapter> favoriteStoreListAdapterProvider,
      Provider<FavoriteStoresLoaderFactory> favoriteStoresLoaderFactoryProvider,
      Provider<StorefilterContentAdapterFactory> contentAdapterFactoryProvider,
      Provider<StorefilterPresenterFactory> storefilterPresenterFactoryProvider,
      Provider<Tracker> trackerProvider,
      Provider<StorefilterContentAdapterFactory> storefilterContentAdapterFactoryProvider,
      Provider<PageImpressionManager> pageImpressionManagerProvider,
      Provider<ActivityLauncher> activityLauncherProvider, Provider<Settings> settingsProvider,
      Provider<CimService> cimServiceProvider, Provider<Toaster> toasterProvider,
      Provider<RuntimeToggles> runtimeTogglesProvider, Provider<String> userUuidProvider) {
    return new StorefilterFragment_MembersInjector(favoriteStoreListAdapterProvider, favoriteStoresLoaderFactoryProvider, contentAdapterFactoryProvider, storefilterPresenterFactoryProvider, trackerProvider, storefilterContentAdapterFactoryProvider, pageImpressionManagerProvider, activityLauncherProvider, settingsProvider, cimServiceProvider, toasterProvider, runtimeTogglesProvider, userUuidProvider);
  }

  /**
   * Calls get() once on every provider per injection, in field order, and assigns the result as it
   * comes without checking for null.
   */
  @Override
  public void injectMembers(StorefilterFragment instance) {
    injectFavoriteStoreListAdapter(instance, favoriteStoreListAdapterProvider.get());
    injectFavoriteStoresLoaderFactory(instance, favoriteStoresLoaderFactoryProvider.get());
    injectContentAdapterFactory(instance, contentAdapterFactoryProvider.get());
    injectStorefilterPresenterFactory(instance, storefilterPresenterFactoryProvider.get());
    injectTracker(instance, trackerProvider.get());
    injectStorefilterContentAdapterFactory(instance, storefilterContentAdapterFactoryProvider.get());
    injectPageImpressionManager(instance, pageImpressionManagerProvider.get());
    injectActivityLauncher(instance, activityLauncherProvider.get());
    injectSettings(instance, settingsProvider.get());
    injectCimService(instance, cimServiceProvider.get());
    injectToaster(instance, toasterProvider.get());
    injectRuntimeToggles(instance, runtimeTogglesProvider.get());
    injectUserUuid(instance, userUuidProvider.get());
  }

  /**
   * Each static setter writes exactly one field and needs no provider, so a single dependency can
   * be set by itself.
   */
  public static void injectFavoriteStoreListAdapter(StorefilterFragment instance,
      FavoriteStoreListAdapter favoriteStoreListAdapter) {
    instance.favoriteStoreListAdapter = favoriteStoreListAdapter;
  }

  public static void injectFavoriteStoresLoaderFactory(StorefilterFragment instance,
      FavoriteStoresLoaderFactory favoriteStoresLoaderFactory) {
    instance.favoriteStoresLoaderFactory = favoriteStoresLoaderFactory;
  }

  public static void injectContentAdapterFactory(StorefilterFragment instance,
      StorefilterContentAdapterFactory contentAdapterFactory) {
    instance.contentAdapterFactory = contentAdapterFactory;
  }

  public static void injectStorefilterPresenterFactory(StorefilterFragment instance,
      StorefilterPresenterFactory storefilterPresenterFactory) {
    instance.storefilterPresenterFactory = storefilterPresenterFactory;
  }

  public static void injectTracker(StorefilterFragment instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  public static void injectStorefilterContentAdapterFactory(StorefilterFragment instance,
      StorefilterContentAdapterFactory storefilterContentAdapterFactory) {
    instance.storefilterContentAdapterFactory = storefilterContentAdapterFactory;
  }

  public static void injectPageImpressionManager(StorefilterFragment instance,
      PageImpressionManager pageImpressionManager) {
    instance.pageImpressionManager = pageImpressionManager;
  }

  public static void injectActivityLauncher(StorefilterFragment instance,
      ActivityLauncher activityLauncher) {
    instance.activityLauncher = activityLauncher;
  }

  public static void injectSettings(StorefilterFragment instance, Settings settings) {
    instance.settings = settings;
  }

  public static void injectCimService(StorefilterFragment instance, CimService cimService) {
    instance.cimService = cimService;
  }

  public static void injectToaster(StorefilterFragment instance, Toaster toaster) {
    instance.toaster = toaster;
  }

  public static void injectRuntimeToggles(StorefilterFragment instance,
      RuntimeToggles runtimeToggles) {
    instance.runtimeToggles = runtimeToggles;
  }

  /**
   * The user id arrives as a plain String and is stored unchanged; the fragment passes it to
   * StoreListFragmentViewModel.
   */
  public static void injectUserUuid(StorefilterFragment instance, String userUuid) {
    instance.userUuid = userUuid;
  }
}
