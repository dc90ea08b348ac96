/*
 * Fills the injected fields of OfferCollectionActivity using Dagger's MembersInjector contract. It
 * holds one Provider per field and calls each provider's get() once per injectMembers call. The
 * fields inherited from the base activity are filled first through BaseActivity_MembersInjector,
 * then the activity's own fields through the static setters below. Four types (ActivityLauncher,
 * Settings, Tracker, Toggles) are supplied twice, once for the base-class field and once for the
 * subclass field, by separate providers.
 */
package com.brivitro.android.offer_collection;

import com.mirinix.cimTracker.CimTrackerEventClient;
import com.brivitro.android.activity.BaseActivity_MembersInjector;
import com.brivitro.android.feature.RuntimeToggles;
import com.brivitro.android.feature.Toggles;
import com.brivitro.android.misc.Permissions;
import com.brivitro.android.misc.Settings;
import com.brivitro.android.misc.Toaster;
import com.brivitro.android.popup.PopupControl;
import com.brivitro.android.startup.ActivityLauncher;
import com.brivitro.android.storage.DatabaseHelper;
import com.brivitro.android.tracking.PageImpressionManager;
import com.brivitro.android.tracking.Tracker;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class OfferCollectionActivity_MembersInjector implements MembersInjector<OfferCollectionActivity> {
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
   * The second providers of ActivityLauncher, Settings, Tracker and Toggles feed the activity's
   * own fields. Their get() calls are separate from the first set's, so whether both fields end up
   * with the same object depends on how the provider is scoped.
   */
  private final Provider<ActivityLauncher> activityLauncherProvider2;

  private final Provider<Settings> settingsProvider2;

  private final Provider<Tracker> trackerProvider2;

  private final Provider<PageImpressionManager> pageImpressionManagerProvider;

  private final Provider<DatabaseHelper> databaseHelperProvider;

  private final Provider<RuntimeToggles> runtimeTogglesProvider;

  private final Provider<Toggles> togglesProvider2;

  public OfferCollectionActivity_MembersInjector(Provider<PopupControl> popupControlProvider,
      Provider<Toggles> togglesProvider, Provider<Toaster> toasterProvider,
      Provider<CimTrackerEventClient> cimTrackerEventClientProvider,
      Provider<Permissions> permissionsProvider, Provider<Settings> settingsProvider,
      Provider<Tracker> trackerProvider, Provider<ActivityLauncher> activityLauncherProvider,
      Provider<DispatchingAndroidInjector<Object>> fragmentInjectorProvider,
      Provider<ActivityLauncher> activityLauncherProvider2, Provider<Settings> settingsProvider2,
      Provider<Tracker> trackerProvider2,
      Provider<PageImpressionManager> pageImpressionManagerProvider,
      Provider<DatabaseHelper> databaseHelperProvider,
      Provider<RuntimeToggles> runtimeTogglesProvider, Provider<Toggles> togglesProvider2) {
    this.popupControlProvider = popupControlProvider;
    this.togglesProvider = togglesProvider;
    this.toasterProvider = toasterProvider;
    this.cimTrackerEventClientProvider = cimTrackerEventClientProvider;
    this.permissionsProvider = permissionsProvider;
    this.settingsProvider = settingsProvider;
    this.trackerProvider = trackerProvider;
    this.activityLauncherProvider = activityLauncherProvider;
    this.fragmentInjectorProvider = fragmentInjectorProvider;
    this.activityLauncherProvider2 = activityLauncherProvider2;
    this.settingsProvider2 = settingsProvider2;
    this.trackerProvider2 = trackerProvider2;
    this.pageImpressionManagerProvider = pageImpressionManagerProvider;
    this.databaseHelperProvider = databaseHelperProvider;
    this.runtimeTogglesProvider = runtimeTogglesProvider;
    this.togglesProvider2 = togglesProvider2;
  }

  /**
   * Static factory that returns a new injector over the same sixteen providers, in the same order
   * as the constructor.
   */
  public static MembersInjector<OfferCollectionActivity> create(
      Provider<PopupControl> popupControlProvider, Provider<Toggles> togglesProvider,
      Provider<Toaster> toasterProvider,
      Provider<CimTrackerEventClient> cimTrackerEventClientProvider,
      Provider<Permissions> permissionsProvider, Provider<Settings> settingsProvider,
      Provider<Tracker> trackerProvider, Provider<ActivityLauncher> activityLauncherProvider,
      Provider<DispatchingAndroidInjector<Object>> fragmentInjectorProvider,
      Provider<ActivityLauncher> activityLauncherProvider2, Provider<Settings> settingsProvider2,
      Provider<Tracker> trackerProvider2,
      Provider<PageImpressionManager> pageImpressionManagerProvider,
      Provider<DatabaseHelper> databaseHelperProvider,
      Provider<RuntimeToggles> runtimeTogglesProvider, Provider<Toggles> togglesProvider2) {
    return new OfferCollectionActivity_MembersInjector(popupControlProvider, togglesProvider, toasterProvider, cimTrackerEventClientProvider, permissionsProvider, settingsProvider, trackerProvider, activityLauncherProvider, fragmentInjectorProvider, activityLauncherProvider2, settingsProvider2, trackerProvider2, pageImpressionManagerProvider, databaseHelperProvider, runtimeTogglesProvider, togglesProvider2);
  }

  /**
   * Base-class fields are set before the subclass's own fields. Each provider is asked once, in
   * field order, and its value is assigned directly with no null check.
   */
  @Override
  public void injectMembers(OfferCollectionActivity instance) {
    BaseActivity_MembersInjector.injectPopupControl(instance, popupControlProvider.get());
    BaseActivity_MembersInjector.injectToggles(instance, togglesProvider.get());
    BaseActivity_MembersInjector.injectToaster(instance, toasterProvider.get());
    BaseActivity_MembersInjector.injectCimTrackerEventClient(instance, cimTrackerEventClientProvider.get());
    BaseActivity_MembersInjector.injectPermissions(instance, permissionsProvider.get());
    BaseActivity_MembersInjector.injectSettings(instance, settingsProvider.get());
    BaseActivity_MembersInjector.injectTracker(instance, trackerProvider.get());
    BaseActivity_MembersInjector.injectActivityLauncher(instance, activityLauncherProvider.get());
    BaseActivity_MembersInjector.injectFragmentInjector(instance, fragmentInjectorProvider.get());
    injectActivityLauncher(instance, activityLauncherProvider2.get());
    injectSettings(instance, settingsProvider2.get());
    injectTracker(instance, trackerProvider2.get());
    injectPageImpressionManager(instance, pageImpressionManagerProvider.get());
    injectDatabaseHelper(instance, databaseHelperProvider.get());
    injectRuntimeToggles(instance, runtimeTogglesProvider.get());
    injectToggles(instance, togglesProvider2.get());
  }

  /**
   * Assigns the field directly, which needs activityLauncher to be visible from this package; the
   * setters below work the same way for their fields.
   */
  public static void injectActivityLauncher(OfferCollectionActivity instance,
      ActivityLauncher activityLauncher) {
    instance.activityLauncher = activityLauncher;
  }

  public static void injectSettings(OfferCollectionActivity instance, Settings settings) {
    instance.settings = settings;
  }

  public static void injectTracker(OfferCollectionActivity instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  public static void injectPageImpressionManager(OfferCollectionActivity instance,
      PageImpressionManager pageImpressionManager) {
    instance.pageImpressionManager = pageImpressionManager;
  }

  public static void injectDatabaseHelper(OfferCollectionActivity instance,
      DatabaseHelper databaseHelper) {
    instance.databaseHelper = databaseHelper;
  }

  public static void injectRuntimeToggles(OfferCollectionActivity instance,
      RuntimeToggles runtimeToggles) {
    instance.runtimeToggles = runtimeToggles;
  }

  public static void injectToggles(OfferCollectionActivity instance, Toggles toggles) {
    instance.toggles = toggles;
  }
}
