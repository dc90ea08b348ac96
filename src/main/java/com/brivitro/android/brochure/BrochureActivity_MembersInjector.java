/*
 * Sets BrochureActivity's injected fields from eleven providers. The first nine pass through
 * BaseActivity_MembersInjector to fill inherited fields. The last two set the activity's own
 * activityLauncher and runtimeToggles. Each injectMembers call asks every provider for a value
 * again, so whether instances are shared depends on how each provider is bound.
 */
package com.brivitro.android.brochure;

import com.mirinix.cimTracker.CimTrackerEventClient;
import com.brivitro.android.activity.BaseActivity_MembersInjector;
import com.brivitro.android.feature.RuntimeToggles;
import com.brivitro.android.feature.Toggles;
import com.brivitro.android.misc.Permissions;
import com.brivitro.android.misc.Settings;
import com.brivitro.android.misc.Toaster;
import com.brivitro.android.popup.PopupControl;
import com.brivitro.android.startup.ActivityLauncher;
import com.brivitro.android.tracking.Tracker;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

// Injects the dependencies of BrochureActivity, including those inherited from BaseActivity
@SuppressWarnings("MissingClassJavadoc")
public final class BrochureActivity_MembersInjector implements MembersInjector<BrochureActivity> {
  /**
   * Each field holds a provider rather than a value, and the provider is only read when
   * injectMembers runs.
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
   * This is the second ActivityLauncher provider. It feeds BrochureActivity's own activityLauncher
   * field, while activityLauncherProvider feeds the one set through BaseActivity_MembersInjector.
   */
  private final Provider<ActivityLauncher> brochureActivityLauncherProvider;

  private final Provider<RuntimeToggles> runtimeTogglesProvider;

  public BrochureActivity_MembersInjector(
      Provider<PopupControl> popupControlProvider,
      Provider<Toggles> togglesProvider,
      Provider<Toaster> toasterProvider,
      Provider<CimTrackerEventClient> cimTrackerEventClientProvider,
      Provider<Permissions> permissionsProvider,
      Provider<Settings> settingsProvider,
      Provider<Tracker> trackerProvider,
      Provider<ActivityLauncher> activityLauncherProvider,
      Provider<DispatchingAndroidInjector<Object>> fragmentInjectorProvider,
      Provider<ActivityLauncher> brochureActivityLauncherProvider,
      Provider<RuntimeToggles> runtimeTogglesProvider) {
    this.popupControlProvider = popupControlProvider;
    this.togglesProvider = togglesProvider;
    this.toasterProvider = toasterProvider;
    this.cimTrackerEventClientProvider = cimTrackerEventClientProvider;
    this.permissionsProvider = permissionsProvider;
    this.settingsProvider = settingsProvider;
    this.trackerProvider = trackerProvider;
    this.activityLauncherProvider = activityLauncherProvider;
    this.fragmentInjectorProvider = fragmentInjectorProvider;
    this.brochureActivityLauncherProvider = brochureActivityLauncherProvider;
    this.runtimeTogglesProvider = runtimeTogglesProvider;
  }

  /**
   * Builds the same object as the constructor, and callers must keep this parameter order because
   * two parameters share the ActivityLauncher type.
   */
  public static MembersInjector<BrochureActivity> create(
      Provider<PopupControl> popupControlProvider,
      Provider<Toggles> togglesProvider,
      Provider<Toaster> toasterProvider,
      Provider<CimTrackerEventClient> cimTrackerEventClientProvider,
      Provider<Permissions> permissionsProvider,
      Provider<Settings> settingsProvider,
      Provider<Tracker> trackerProvider,
      Provider<ActivityLauncher> activityLauncherProvider,
      Provider<DispatchingAndroidInjector<Object>> fragmentInjectorProvider,
      Provider<ActivityLauncher> brochureActivityLauncherProvider,
      Provider<RuntimeToggles> runtimeTogglesProvider) {
    return new BrochureActivity_MembersInjector(
        popupControlProvider,
        togglesProvider,
        toasterProvider,
        cimTrackerEventClientProvider,
        permissionsProvider,
        settingsProvider,
        trackerProvider,
        activityLauncherProvider,
        fragmentInjectorProvider,
        brochureActivityLauncherProvider,
        runtimeTogglesProvider);
  }

  /**
   * Inherited fields are set first and the subclass's own fields last.
   */
  @Override
  public void injectMembers(BrochureActivity instance) {
    BaseActivity_MembersInjector.injectPopupControl(instance, popupControlProvider.get());
    BaseActivity_MembersInjector.injectToggles(instance, togglesProvider.get());
    BaseActivity_MembersInjector.injectToaster(instance, toasterProvider.get());
    BaseActivity_MembersInjector.injectCimTrackerEventClient(instance, cimTrackerEventClientProvider.get());
    BaseActivity_MembersInjector.injectPermissions(instance, permissionsProvider.get());
    BaseActivity_MembersInjector.injectSettings(instance, settingsProvider.get());
    BaseActivity_MembersInjector.injectTracker(instance, trackerProvider.get());
    BaseActivity_MembersInjector.injectActivityLauncher(instance, activityLauncherProvider.get());
    BaseActivity_MembersInjector.injectFragmentInjector(instance, fragmentInjectorProvider.get());
    injectActivityLauncher(instance, brochureActivityLauncherProvider.get());
    injectRuntimeToggles(instance, runtimeTogglesProvider.get());
  }

  /**
   * A static helper, so one field can be set without a full injector. It only compiles because the
   * field is package-private in BrochureActivity and both classes share a package.
   */
  public static void injectActivityLauncher(
      BrochureActivity instance, ActivityLauncher activityLauncher) {
    instance.activityLauncher = activityLauncher;
  }

  public static void injectRuntimeToggles(BrochureActivity instance, RuntimeToggles runtimeToggles) {
    instance.runtimeToggles = runtimeToggles;
  }
}
