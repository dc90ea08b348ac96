/*
 * Dagger Factory that builds an OnboardingPresenter directly, with the screen-view callback also
 * supplied by a provider. Unlike OnboardingPresenterFactory, every get resolves all seven
 * providers at once and constructs a new presenter. No value is checked for null, so a null from a
 * provider reaches the presenter unchecked. The static create wraps the providers, and newInstance
 * builds a presenter from ready values.
 */
package com.brivitro.android.activity.onboarding;

import com.brivitro.android.feature.Toggles;
import com.brivitro.android.location.LocationManager;
import com.brivitro.android.misc.LegacyWGWMigrator;
import com.brivitro.android.misc.Permissions;
import com.brivitro.android.misc.Settings;
import com.brivitro.android.tracking.Tracker;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OnboardingPresenter_Factory implements Factory<OnboardingPresenter> {
  /**
   * The callback comes from the object graph here rather than from a caller argument.
   */
  private final Provider<Runnable> triggerScreenViewProvider;

  private final Provider<LocationManager> managerProvider;

  private final Provider<Permissions> permissionsProvider;

  private final Provider<Settings> settingsProvider;

  private final Provider<Toggles> togglesProvider;

  private final Provider<LegacyWGWMigrator> legacyWGWMigratorProvider;

  private final Provider<Tracker> trackerProvider;

  public OnboardingPresenter_Factory(
      Provider<Runnable> triggerScreenViewProvider,
      Provider<LocationManager> managerProvider,
      Provider<Permissions> permissionsProvider,
      Provider<Settings> settingsProvider,
      Provider<Toggles> togglesProvider,
      Provider<LegacyWGWMigrator> legacyWGWMigratorProvider,
      Provider<Tracker> trackerProvider) {  
    // All seven providers are kept as given, with no null check.
    this.triggerScreenViewProvider = triggerScreenViewProvider;
    this.managerProvider = managerProvider;
    this.permissionsProvider = permissionsProvider;
    this.settingsProvider = settingsProvider;
    this.togglesProvider = togglesProvider;
    this.legacyWGWMigratorProvider = legacyWGWMigratorProvider;
    this.trackerProvider = trackerProvider;
  }

  @Override
  public OnboardingPresenter get() {  
    // The providers are resolved left to right in parameter order, and a new presenter is made on
    // every call.
    return newInstance(
        triggerScreenViewProvider.get(), managerProvider.get(), permissionsProvider.get(), settingsProvider.get(), togglesProvider.get(), legacyWGWMigratorProvider.get(), trackerProvider.get());
  }

  public static OnboardingPresenter_Factory create(
      Provider<Runnable> triggerScreenViewProvider,
      Provider<LocationManager> managerProvider,
      Provider<Permissions> permissionsProvider,
      Provider<Settings> settingsProvider,
      Provider<Toggles> togglesProvider,
      Provider<LegacyWGWMigrator> legacyWGWMigratorProvider,
      Provider<Tracker> trackerProvider) {  
    return new OnboardingPresenter_Factory(
        triggerScreenViewProvider, managerProvider, permissionsProvider, settingsProvider, togglesProvider, legacyWGWMigratorProvider, trackerProvider);
  }

  /**
   * The arguments are passed in the presenter constructor's order, with no null checks.
   */
  public static OnboardingPresenter newInstance(
      Runnable triggerScreenView,
      LocationManager locationManager,
      Permissions permissions,
      Settings settings,
      Toggles toggles,
      LegacyWGWMigrator legacyWGWMigrator,
      Tracker tracker) {  
    return new OnboardingPresenter(
        triggerScreenView, locationManager, permissions, settings, toggles, legacyWGWMigrator, tracker);
  }
}
