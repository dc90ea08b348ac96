/*
 * Fills the ten @Inject fields of DebugActivity.SettingsFragment. Each instance holds one Provider
 * per dependency, and injectMembers asks each provider for a value and passes it to a matching
 * static setter that assigns the field directly. The fields have no access modifier, so this type
 * must stay in the fragment's package. A new @Inject field in the fragment needs a provider field,
 * a constructor and create argument, a setter and a call in injectMembers here.
 */
package com.brivitro.android.activity;

import com.mirinix.cimTracker.CimTrackerEventClient;
import com.brivitro.android.activity.DebugActivity.SettingsFragment;
import com.brivitro.android.brochure.MissedBrochures;
import com.brivitro.android.feature.Toggles;
import com.brivitro.android.misc.AppSettings;
import com.brivitro.android.misc.Settings;
import com.brivitro.android.misc.Toaster;
import com.brivitro.android.rest.CimService;
import com.brivitro.android.startup.ActivityLauncher;
import com.brivitro.android.storage.DatabaseHelper;
import com.brivitro.android.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * SettingsFragment calls AndroidSupportInjection.inject both in onCreate and on "server_base"
 * changes, so the same instance can pass through injectMembers more than once.
 */
public final class DebugActivity_SettingsFragment_MembersInjector implements MembersInjector<SettingsFragment> {
  /**
   * Providers are stored, not values, so values are obtained only when injectMembers runs.
   */
  private final Provider<Settings> settingsProvider;

  private final Provider<Toaster> toasterProvider;

  private final Provider<AppSettings> appSettingsProvider;

  private final Provider<CimTrackerEventClient> cimTrackerEventClientProvider;

  private final Provider<CimService> cimServiceProvider;

  private final Provider<DatabaseHelper> databaseHelperProvider;

  private final Provider<Toggles> togglesProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<ActivityLauncher> activityLauncherProvider;

  private final Provider<MissedBrochures> missedBrochuresProvider;

  /**
   * The argument order must match create's, since create forwards its arguments positionally.
   */
  public DebugActivity_SettingsFragment_MembersInjector(Provider<Settings> settingsProvider,
      Provider<Toaster> toasterProvider, Provider<AppSettings> appSettingsProvider,
      Provider<CimTrackerEventClient> cimTrackerEventClientProvider,
      Provider<CimService> cimServiceProvider, Provider<DatabaseHelper> databaseHelperProvider,
      Provider<Toggles> togglesProvider, Provider<Tracker> trackerProvider,
      Provider<ActivityLauncher> activityLauncherProvider,
      Provider<MissedBrochures> missedBrochuresProvider) {
    this.settingsProvider = settingsProvider;
    this.toasterProvider = toasterProvider;
    this.appSettingsProvider = appSettingsProvider;
    this.cimTrackerEventClientProvider = cimTrackerEventClientProvider;
    this.cimServiceProvider = cimServiceProvider;
    this.databaseHelperProvider = databaseHelperProvider;
    this.togglesProvider = togglesProvider;
    this.trackerProvider = trackerProvider;
    this.activityLauncherProvider = activityLauncherProvider;
    this.missedBrochuresProvider = missedBrochuresProvider;
  }

  /**
   * Static factory that returns a new injector over the same ten providers, in the same order as
   * the constructor.
   */
  public static MembersInjector<SettingsFragment> create(Provider<Settings> settingsProvider,
      Provider<Toaster> toasterProvider, Provider<AppSettings> appSettingsProvider,
      Provider<CimTrackerEventClient> cimTrackerEventClientProvider,
      Provider<CimService> cimServiceProvider, Provider<DatabaseHelper> databaseHelperProvider,
      Provider<Toggles> togglesProvider, Provider<Tracker> trackerProvider,
      Provider<ActivityLauncher> activityLauncherProvider,
      Provider<MissedBrochures> missedBrochuresProvider) {
    return new DebugActivity_SettingsFragment_MembersInjector(settingsProvider, toasterProvider,
        appSettingsProvider, cimTrackerEventClientProvider, cimServiceProvider, databaseHelperProvider,
        togglesProvider, trackerProvider, activityLauncherProvider, missedBrochuresProvider);
  }

  /**
   * Calls get() on every provider each time it runs; a second injection of the same fragment
   * overwrites each field with the value its provider returns then. A provider that throws leaves
   * the fields that come after it unassigned.
   */
  @Override
  public void injectMembers(SettingsFragment instance) {
    // Fields are assigned in this fixed order, which differs from their declaration order in the
    // fragment.
    injectSettings(instance, settingsProvider.get());
    injectToaster(instance, toasterProvider.get());
    injectAppSettings(instance, appSettingsProvider.get());
    injectCimTrackerEventClient(instance, cimTrackerEventClientProvider.get());
    injectCimService(instance, cimServiceProvider.get());
    injectDatabaseHelper(instance, databaseHelperProvider.get());
    injectToggles(instance, togglesProvider.get());
    injectTracker(instance, trackerProvider.get());
    injectActivityLauncher(instance, activityLauncherProvider.get());
    injectMissedBrochures(instance, missedBrochuresProvider.get());
  }

  /**
   * Each setter assigns the value as given, null included, with no checks, and can be called on
   * its own to set a single field.
   */
  public static void injectSettings(SettingsFragment instance, Settings settings) {
    instance.settings = settings;
  }

  public static void injectToaster(SettingsFragment instance, Toaster toaster) {
    instance.toaster = toaster;
  }

  public static void injectAppSettings(SettingsFragment instance, AppSettings appSettings) {
    instance.appSettings = appSettings;
  }

  /**
   * Same direct assignment as the other setters, here for the tracking event client used by the
   * flush action.
   */
  public static void injectCimTrackerEventClient(SettingsFragment instance,
      CimTrackerEventClient cimTrackerEventClient) {
    instance.cimTrackerEventClient = cimTrackerEventClient;
  }

  public static void injectCimService(SettingsFragment instance, CimService cimService) {
    instance.cimService = cimService;
  }

  public static void injectDatabaseHelper(SettingsFragment instance, DatabaseHelper databaseHelper) {
    instance.databaseHelper = databaseHelper;
  }

  public static void injectToggles(SettingsFragment instance, Toggles toggles) {
    instance.toggles = toggles;
  }

  public static void injectTracker(SettingsFragment instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  public static void injectActivityLauncher(SettingsFragment instance,
      ActivityLauncher activityLauncher) {
    instance.activityLauncher = activityLauncher;
  }

  /**
   * Last setter; injectMembers calls it after the activity launcher is set.
   */
  public static void injectMissedBrochures(SettingsFragment instance,
      MissedBrochures missedBrochures) {
    instance.missedBrochures = missedBrochures;
  }
}
