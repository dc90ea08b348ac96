/*
 * Dagger Factory that yields an OnboardingPresenterFactory. It holds six dependency providers, all
 * of them apart from the screen-view callback. Each get builds a new OnboardingPresenterFactory
 * from the same provider objects, not from their values. Nothing is resolved until that factory's
 * create is called. No null checks are made here. A null provider is first rejected by the
 * OnboardingPresenterFactory constructor when get or newInstance runs.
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

public final class OnboardingPresenterFactory_Factory implements Factory<OnboardingPresenterFactory> {
  private final Provider<LocationManager> managerProvider;

  private final Provider<Permissions> permissionsProvider;

  private final Provider<Settings> settingsProvider;

  private final Provider<Toggles> togglesProvider;

  private final Provider<LegacyWGWMigrator> legacyWGWMigratorProvider;

  private final Provider<Tracker> trackerProvider;

  /**
   * Stores the providers as given. A null one does not fail until get is called.
   */
  public OnboardingPresenterFactory_Factory(
      Provider<LocationManager> managerProvider,
      Provider<Permissions> permissionsProvider,
      Provider<Settings> settingsProvider,
      Provider<Toggles> togglesProvider,
      Provider<LegacyWGWMigrator> legacyWGWMigratorProvider,
      Provider<Tracker> trackerProvider) {  
    this.managerProvider = managerProvider;
    this.permissionsProvider = permissionsProvider;
    this.settingsProvider = settingsProvider;
    this.togglesProvider = togglesProvider;
    this.legacyWGWMigratorProvider = legacyWGWMigratorProvider;
    this.trackerProvider = trackerProvider;
  }

  @Override
  public OnboardingPresenterFactory get() {  
    // The providers themselves are passed along. This keeps each later create free to fetch fresh
    // dependencies.
    return newInstance(
        managerProvider, permissionsProvider, settingsProvider, togglesProvider, legacyWGWMigratorProvider, trackerProvider);
  }

  /**
   * Static entry point that wraps the providers in this factory without touching them.
   */
  public static OnboardingPresenterFactory_Factory create(
      Provider<LocationManager> managerProvider,
      Provider<Permissions> permissionsProvider,
      Provider<Settings> settingsProvider,
      Provider<Toggles> togglesProvider,
      Provider<LegacyWGWMigrator> legacyWGWMigratorProvider,
      Provider<Tracker> trackerProvider) {  
    return new OnboardingPresenterFactory_Factory(
        managerProvider, permissionsProvider, settingsProvider, togglesProvider, legacyWGWMigratorProvider, trackerProvider);
  }

  /**
   * Also callable without a factory instance. It hands the providers straight to the
   * OnboardingPresenterFactory constructor, so the index-checked null tests apply there.
   */
  public static OnboardingPresenterFactory newInstance(
      Provider<LocationManager> managerProvider,
      Provider<Permissions> permissionsProvider,
      Provider<Settings> settingsProvider,
      Provider<Toggles> togglesProvider,
      Provider<LegacyWGWMigrator> legacyWGWMigratorProvider,
      Provider<Tracker> trackerProvider) {  
    return new OnboardingPresenterFactory(
        managerProvider, permissionsProvider, settingsProvider, togglesProvider, legacyWGWMigratorProvider, trackerProvider);
  }
}
