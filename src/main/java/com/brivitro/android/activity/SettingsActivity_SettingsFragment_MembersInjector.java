/*
 * Fills the nine @Inject fields of SettingsFragment from dependency providers, as a Dagger
 * MembersInjector. The constructor, or the static create, stores one Provider per field.
 * injectMembers then asks each provider for a value and hands it to a matching static setter, in
 * the order the fields are declared. The setters assign package-private fields directly, which
 * works only because this class shares the fragment's package, and each can be called on its own
 * to set a single field.
 */
package com.brivitro.android.activity;

import com.brivitro.android.activity.SettingsActivity.SettingsFragment;
import com.brivitro.android.feature.RuntimeToggles;
import com.brivitro.android.feature.Toggles;
import com.brivitro.android.misc.Settings;
import com.brivitro.android.misc.Toaster;
import com.brivitro.android.presenter.FavoriteStoresMessagingPresenter;
import com.brivitro.android.rest.CimService;
import com.brivitro.android.startup.ActivityLauncher;
import com.brivitro.android.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsActivity_SettingsFragment_MembersInjector implements MembersInjector<SettingsFragment> {
  /**
   * One provider per injected field; no value is fetched until injectMembers runs.
   */
  private final Provider<Toggles> togglesProvider;

  private final Provider<FavoriteStoresMessagingPresenter> favoriteStoresMessagingPresenterProvider;

  private final Provider<Settings> settingsProvider;

  private final Provider<CimService> cimServiceProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<ActivityLauncher> activityLauncherProvider;

  private final Provider<Toaster> toasterProvider;

  private final Provider<RuntimeToggles> runtimeTogglesProvider;

  private final Provider<String> userUuidProvider;

  public SettingsActivity_SettingsFragment_MembersInjector(Provider<Toggles> togglesProvider,
      Provider<FavoriteStoresMessagingPresenter> favoriteStoresMessagingPresenterProvider,
      Provider<Settings> settingsProvider, Provider<CimService> cimServiceProvider,
      Provider<Tracker> trackerProvider, Provider<ActivityLauncher> activityLauncherProvider,
      Provider<Toaster> toasterProvider, Provider<RuntimeToggles> runtimeTogglesProvider,
      Provider<String> userUuidProvider) {
    // Only stores the providers; nothing is created here.
    this.togglesProvider = togglesProvider;
    this.favoriteStoresMessagingPresenterProvider = favoriteStoresMessagingPresenterProvider;
    this.settingsProvider = settingsProvider;
    this.cimServiceProvider = cimServiceProvider;
    this.trackerProvider = trackerProvider;
    this.activityLauncherProvider = activityLauncherProvider;
    this.toasterProvider = toasterProvider;
    this.runtimeTogglesProvider = runtimeTogglesProvider;
    this.userUuidProvider = userUuidProvider;
  }

  /**
   * Static factory that returns the same result as calling the constructor with these providers.
   */
  public static MembersInjector<SettingsFragment> create(Provider<Toggles> togglesProvider,
      Provider<FavoriteStoresMessagingPresenter> favoriteStoresMessagingPresenterProvider,
      Provider<Settings> settingsProvider, Provider<CimService> cimServiceProvider,
      Provider<Tracker> trackerProvider, Provider<ActivityLauncher> activityLauncherProvider,
      Provider<Toaster> toasterProvider, Provider<RuntimeToggles> runtimeTogglesProvider,
      Provider<String> userUuidProvider) {
    return new SettingsActivity_SettingsFragment_MembersInjector(togglesProvider, favoriteStoresMessagingPresenterProvider, settingsProvider, cimServiceProvider, trackerProvider, activityLauncherProvider, toasterProvider, runtimeTogglesProvider, userUuidProvider);
  }

  @Override
  public void injectMembers(SettingsFragment instance) {
    // Each call fetches values anew with get(), so a second injection can receive different
    // objects unless a provider hands back a shared one.
    injectToggles(instance, togglesProvider.get());
    injectFavoriteStoresMessagingPresenter(instance, favoriteStoresMessagingPresenterProvider.get());
    injectSettings(instance, settingsProvider.get());
    injectCimService(instance, cimServiceProvider.get());
    injectTracker(instance, trackerProvider.get());
    injectActivityLauncher(instance, activityLauncherProvider.get());
    injectToaster(instance, toasterProvider.get());
    injectRuntimeToggles(instance, runtimeTogglesProvider.get());
    // SettingsFragment.onCreate reads userUuid right after injection to build its
    // SettingsViewModel, together with the cimService and settings set above.
    injectUserUuid(instance, userUuidProvider.get());
  }

  /**
   * Each static setter overwrites one field without checks, so passing null leaves that field
   * null.
   */
  public static void injectToggles(SettingsFragment instance, Toggles toggles) {
    instance.toggles = toggles;
  }

  public static void injectFavoriteStoresMessagingPresenter(
      SettingsFragment instance,
      FavoriteStoresMessagingPresenter favoriteStoresMessagingPresenter) {
    instance.favoriteStoresMessagingPresenter = favoriteStoresMessagingPresenter;
  }

  public static void injectSettings(SettingsFragment instance, Settings settings) {
    instance.settings = settings;
  }

  public static void injectCimService(SettingsFragment instance, CimService cimService) {
    instance.cimService = cimService;
  }

  public static void injectTracker(SettingsFragment instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  public static void injectActivityLauncher(SettingsFragment instance,
      ActivityLauncher activityLauncher) {
    instance.activityLauncher = activityLauncher;
  }

  public static void injectToaster(SettingsFragment instance, Toaster toaster) {
    instance.toaster = toaster;
  }

  public static void injectRuntimeToggles(SettingsFragment instance,
      RuntimeToggles runtimeToggles) {
    instance.runtimeToggles = runtimeToggles;
  }

  public static void injectUserUuid(SettingsFragment instance, String userUuid) {
    instance.userUuid = userUuid;
  }
}
