/*
 * Fills the injected fields of a ProductSummaryActivity from nineteen providers. The providers are
 * captured at construction, either directly or through create, and nothing is fetched from them
 * until injectMembers runs. That call invokes get() on each provider exactly once and hands the
 * value to a static setter. The two base activity classes' setters run first and this class's own
 * setters run last, so where two steps write the same field, the later value stays. The public
 * static setters can also be called on their own to set a single field.
 */
package com.brivitro.android.product_summary;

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

public final class ProductSummaryActivity_MembersInjector implements MembersInjector<ProductSummaryActivity> {
  /**
   * Providers are stored unresolved and get() runs on each injectMembers call. A provider that
   * does not cache can therefore give a different object to each injected activity.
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

  private final Provider<ActivityPresenterFactory> presenterFactoryProvider;

  private final Provider<ProductSummaryLoaderFactory> loaderFactoryProvider;

  private final Provider<HeaderPresenterFactory> headerPresenterFactoryProvider;

  private final Provider<PricesTabPresenterFactory> pricesTabPresenterFactoryProvider;

  private final Provider<InfosTabPresenterFactory> infosTabPresenterFactoryProvider;

  /**
   * This and the next two fields are second providers of types already held above (Toggles,
   * RuntimeToggles, Tracker). They feed this class's own setters rather than the base-class ones,
   * and each get() on them is a separate call from the first provider's.
   */
  private final Provider<Toggles> togglesProvider2;

  private final Provider<RuntimeToggles> runtimeTogglesProvider2;

  private final Provider<Tracker> trackerProvider2;

  /**
   * Stores the providers without a null check. A null provider only fails, with a
   * NullPointerException, when injectMembers calls get() on it.
   */
  public ProductSummaryActivity_MembersInjector(Provider<PopupControl> popupControlProvider,
      Provider<Toggles> togglesProvider, Provider<Toaster> toasterProvider,
      Provider<CimTrackerEventClient> cimTrackerEventClientProvider,
      Provider<Permissions> permissionsProvider, Provider<Settings> settingsProvider,
      Provider<Tracker> trackerProvider, Provider<ActivityLauncher> activityLauncherProvider,
      Provider<DispatchingAndroidInjector<Object>> fragmentInjectorProvider,
      Provider<RuntimeToggles> runtimeTogglesProvider,
      Provider<SearchbarFactory> searchbarFactoryProvider,
      Provider<ActivityPresenterFactory> presenterFactoryProvider,
      Provider<ProductSummaryLoaderFactory> loaderFactoryProvider,
      Provider<HeaderPresenterFactory> headerPresenterFactoryProvider,
      Provider<PricesTabPresenterFactory> pricesTabPresenterFactoryProvider,
      Provider<InfosTabPresenterFactory> infosTabPresenterFactoryProvider,
      Provider<Toggles> togglesProvider2, Provider<RuntimeToggles> runtimeTogglesProvider2,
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
    this.presenterFactoryProvider = presenterFactoryProvider;
    this.loaderFactoryProvider = loaderFactoryProvider;
    this.headerPresenterFactoryProvider = headerPresenterFactoryProvider;
    this.pricesTabPresenterFactoryProvider = pricesTabPresenterFactoryProvider;
    this.infosTabPresenterFactoryProvider = infosTabPresenterFactoryProvider;
    this.togglesProvider2 = togglesProvider2;
    this.runtimeTogglesProvider2 = runtimeTogglesProvider2;
    this.trackerProvider2 = trackerProvider2;
  }

  /**
   * Takes the same nineteen providers in the same order as the constructor and passes them
   * straight through. Swapping two providers of one type, such as togglesProvider and
   * togglesProvider2, still compiles but routes each value to the other setter.
   */
  public static MembersInjector<ProductSummaryActivity> create(
      Provider<PopupControl> popupControlProvider, Provider<Toggles> togglesProvider,
      Provider<Toaster> toasterProvider, Provider<CimTrackerEventClient> cimTrackerEventClientProvider,
      Provider<Permissions> permissionsProvider, Provider<Settings> settingsProvider,
      Provider<Tracker> trackerProvider, Provider<ActivityLauncher> activityLauncherProvider,
      Provider<DispatchingAndroidInjector<Object>> fragmentInjectorProvider,
      Provider<RuntimeToggles> runtimeTogglesProvider,
      Provider<SearchbarFactory> searchbarFactoryProvider,
      Provider<ActivityPresenterFactory> presenterFactoryProvider,
      Provider<ProductSummaryLoaderFactory> loaderFactoryProvider,
      Provider<HeaderPresenterFactory> headerPresenterFactoryProvider,
      Provider<PricesTabPresenterFactory> pricesTabPresenterFactoryProvider,
      Provider<InfosTabPresenterFactory> infosTabPresenterFactoryProvider,
      Provider<Toggles> togglesProvider2, Provider<RuntimeToggles> runtimeTogglesProvider2,
      Provider<Tracker> trackerProvider2) {
    return new ProductSummaryActivity_MembersInjector(popupControlProvider, togglesProvider, toasterProvider, cimTrackerEventClientProvider, permissionsProvider, settingsProvider, trackerProvider, activityLauncherProvider, fragmentInjectorProvider, runtimeTogglesProvider, searchbarFactoryProvider, presenterFactoryProvider, loaderFactoryProvider, headerPresenterFactoryProvider, pricesTabPresenterFactoryProvider, infosTabPresenterFactoryProvider, togglesProvider2, runtimeTogglesProvider2, trackerProvider2);
  }

  /**
   * The nine BaseActivity setters run first, then the two SimpleActivity setters, then the eight
   * setters of this class. For example, togglesProvider feeds
   * BaseActivity_MembersInjector.injectToggles and togglesProvider2 later feeds this class's
   * injectToggles, so any field reached by both ends up holding the second value.
   */
  @Override
  public void injectMembers(ProductSummaryActivity instance) {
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
    // From here on, values go into ProductSummaryActivity fields through this class's own static
    // setters.
    injectPresenterFactory(instance, presenterFactoryProvider.get());
    injectLoaderFactory(instance, loaderFactoryProvider.get());
    injectHeaderPresenterFactory(instance, headerPresenterFactoryProvider.get());
    injectPricesTabPresenterFactory(instance, pricesTabPresenterFactoryProvider.get());
    injectInfosTabPresenterFactory(instance, infosTabPresenterFactoryProvider.get());
    // These three calls use the second providers. The injectToggles, injectRuntimeToggles and
    // injectTracker called here are this class's setters, not the BaseActivity or SimpleActivity
    // ones called above.
    injectToggles(instance, togglesProvider2.get());
    injectRuntimeToggles(instance, runtimeTogglesProvider2.get());
    injectTracker(instance, trackerProvider2.get());
  }

  /**
   * Takes the value as Object and casts it. Passing anything that is not an
   * ActivityPresenterFactory throws ClassCastException before the field is assigned, while null
   * passes the cast and clears the field.
   */
  public static void injectPresenterFactory(ProductSummaryActivity instance,
      Object presenterFactory) {
    instance.presenterFactory = (ActivityPresenterFactory) presenterFactory;
  }

  /**
   * Uses the same Object-and-cast pattern as injectPresenterFactory: a value that is not a
   * ProductSummaryLoaderFactory throws ClassCastException and leaves loaderFactory unchanged.
   */
  public static void injectLoaderFactory(ProductSummaryActivity instance, Object loaderFactory) {
    instance.loaderFactory = (ProductSummaryLoaderFactory) loaderFactory;
  }

  /**
   * This setter and the next two are plain assignments with no null check, so passing null clears
   * the field.
   */
  public static void injectHeaderPresenterFactory(ProductSummaryActivity instance,
      HeaderPresenterFactory headerPresenterFactory) {
    instance.headerPresenterFactory = headerPresenterFactory;
  }

  public static void injectPricesTabPresenterFactory(ProductSummaryActivity instance,
      PricesTabPresenterFactory pricesTabPresenterFactory) {
    instance.pricesTabPresenterFactory = pricesTabPresenterFactory;
  }

  public static void injectInfosTabPresenterFactory(ProductSummaryActivity instance,
      InfosTabPresenterFactory infosTabPresenterFactory) {
    instance.infosTabPresenterFactory = infosTabPresenterFactory;
  }

  /**
   * Writes the toggles field as reached from ProductSummaryActivity, separately from
   * BaseActivity_MembersInjector.injectToggles. injectMembers calls this one after the base one.
   */
  public static void injectToggles(ProductSummaryActivity instance, Toggles toggles) {
    instance.toggles = toggles;
  }

  /**
   * Called after SimpleActivity_MembersInjector.injectRuntimeToggles in injectMembers, with a
   * value from the second RuntimeToggles provider.
   */
  public static void injectRuntimeToggles(ProductSummaryActivity instance,
      RuntimeToggles runtimeToggles) {
    instance.runtimeToggles = runtimeToggles;
  }

  /**
   * Called last in injectMembers, with a value from the second Tracker provider.
   */
  public static void injectTracker(ProductSummaryActivity instance, Tracker tracker) {
    instance.tracker = tracker;
  }
}
