/*
 * Supplies StartupPresenterFactory objects to Dagger through the dagger.internal.Factory
 * interface. The constructor stores eighteen providers. get passes those same provider objects,
 * not their values, to newInstance, which hands them to the StartupPresenterFactory constructor,
 * where each one is null-checked. The static create method builds this class from the providers,
 * and newInstance builds a StartupPresenterFactory without needing an instance of this class. Only
 * providers travel along this path, so no startup dependency is instantiated until
 * StartupPresenterFactory.create is called.
 */
package com.brivitro.android.startup;

import androidx.work.WorkManager;

import com.appsflyer.AppsFlyerLib;
import com.mirinix.cimTracker.CimTrackerEventClient;
import com.brivitro.android.fcm.FcmManager;
import com.brivitro.android.feature.Toggles;
import com.brivitro.android.location.LocationManager;
import com.brivitro.android.misc.LegacyWGWMigrator;
import com.brivitro.android.misc.Permissions;
import com.brivitro.android.misc.Settings;
import com.brivitro.android.misc.Toaster;
import com.brivitro.android.notifications.SystemNotificationsManager;
import com.brivitro.android.rest.CityService;
import com.brivitro.android.rest.CompanyService;
import com.brivitro.android.rest.IndustryService;
import com.brivitro.android.rest.StoreService;
import com.brivitro.android.tracking.Tracker;
import com.brivitro.android.uri_matching.AppUriMatcher;
import com.brivitro.android.user_registration.UserRegister;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StartupPresenterFactory_Factory implements Factory<StartupPresenterFactory> {
  /**
   * Held as given and never called here; a null provider is accepted at this point and only
   * rejected once get builds a StartupPresenterFactory.
   */
  private final Provider<Settings> settingsProvider;

  private final Provider<CimTrackerEventClient> cimTrackerEventClientProvider;

  private final Provider<CityService> cityServiceProvider;

  private final Provider<StoreService> storeServiceProvider;

  private final Provider<CompanyService> companyServiceProvider;

  private final Provider<IndustryService> industryServiceProvider;

  private final Provider<LocationManager> locationManagerProvider;

  private final Provider<Permissions> permissionsProvider;

  private final Provider<Toggles> togglesProvider;

  private final Provider<AppsFlyerLib> appsFlyerProvider;

  private final Provider<UserRegister> userRegisterProvider;

  private final Provider<FcmManager> fcmManagerProvider;

  private final Provider<Toaster> toasterProvider;

  private final Provider<AppUriMatcher> uriMatcherProvider;

  private final Provider<LegacyWGWMigrator> legacyWGWMigratorProvider;

  private final Provider<SystemNotificationsManager> notificationsManagerProvider;

  private final Provider<WorkManager> workManagerProvider;

  private final Provider<Tracker> trackerProvider;

  /**
   * Stores every argument without null checks; the parameter order matches the fields and is the
   * order that get, create and newInstance all follow.
   */
  public StartupPresenterFactory_Factory(
      Provider<Settings> settingsProvider,
      Provider<CimTrackerEventClient> cimTrackerEventClientProvider,
      Provider<CityService> cityServiceProvider,
      Provider<StoreService> storeServiceProvider,
      Provider<CompanyService> companyServiceProvider,
      Provider<IndustryService> industryServiceProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<Permissions> permissionsProvider,
      Provider<Toggles> togglesProvider,
      Provider<AppsFlyerLib> appsFlyerProvider,
      Provider<UserRegister> userRegisterProvider,
      Provider<FcmManager> fcmManagerProvider,
      Provider<Toaster> toasterProvider,
      Provider<AppUriMatcher> uriMatcherProvider,
      Provider<LegacyWGWMigrator> legacyWGWMigratorProvider,
      Provider<SystemNotificationsManager> notificationsManagerProvider,
      Provider<WorkManager> workManagerProvider,
      Provider<Tracker> trackerProvider) {
    this.settingsProvider = settingsProvider;
    this.cimTrackerEventClientProvider = cimTrackerEventClientProvider;
    this.cityServiceProvider = cityServiceProvider;
    this.storeServiceProvider = storeServiceProvider;
    this.companyServiceProvider = companyServiceProvider;
    this.industryServiceProvider = industryServiceProvider;
    this.locationManagerProvider = locationManagerProvider;
    this.permissionsProvider = permissionsProvider;
    this.togglesProvider = togglesProvider;
    this.appsFlyerProvider = appsFlyerProvider;
    this.userRegisterProvider = userRegisterProvider;
    this.fcmManagerProvider = fcmManagerProvider;
    this.toasterProvider = toasterProvider;
    this.uriMatcherProvider = uriMatcherProvider;
    this.legacyWGWMigratorProvider = legacyWGWMigratorProvider;
    this.notificationsManagerProvider = notificationsManagerProvider;
    this.workManagerProvider = workManagerProvider;
    this.trackerProvider = trackerProvider;
  }

  /**
   * Each call builds a new StartupPresenterFactory with nothing cached, so two get calls yield two
   * distinct objects that share the same provider references.
   */
  @Override
  public StartupPresenterFactory get() {
    // Passes the provider fields themselves, not their get results, deferring resolution to
    // StartupPresenterFactory.create. Because the eighteen provider types are all distinct, a
    // wrong argument order fails to compile instead of miswiring a dependency.
    return newInstance(
        settingsProvider,
        cimTrackerEventClientProvider,
        cityServiceProvider,
        storeServiceProvider,
        companyServiceProvider,
        industryServiceProvider,
        locationManagerProvider,
        permissionsProvider,
        togglesProvider,
        appsFlyerProvider,
        userRegisterProvider,
        fcmManagerProvider,
        toasterProvider,
        uriMatcherProvider,
        legacyWGWMigratorProvider,
        notificationsManagerProvider,
        workManagerProvider,
        trackerProvider);
  }

  /**
   * Static counterpart of the constructor; returns a new StartupPresenterFactory_Factory on every
   * call and never calls any provider.
   */
  public static StartupPresenterFactory_Factory create(
      Provider<Settings> settingsProvider,
      Provider<CimTrackerEventClient> cimTrackerEventClientProvider,
      Provider<CityService> cityServiceProvider,
      Provider<StoreService> storeServiceProvider,
      Provider<CompanyService> companyServiceProvider,
      Provider<IndustryService> industryServiceProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<Permissions> permissionsProvider,
      Provider<Toggles> togglesProvider,
      Provider<AppsFlyerLib> appsFlyerProvider,
      Provider<UserRegister> userRegisterProvider,
      Provider<FcmManager> fcmManagerProvider,
      Provider<Toaster> toasterProvider,
      Provider<AppUriMatcher> uriMatcherProvider,
      Provider<LegacyWGWMigrator> legacyWGWMigratorProvider,
      Provider<SystemNotificationsManager> notificationsManagerProvider,
      Provider<WorkManager> workManagerProvider,
      Provider<Tracker> trackerProvider) {
    return new StartupPresenterFactory_Factory(
        settingsProvider,
        cimTrackerEventClientProvider,
        cityServiceProvider,
        storeServiceProvider,
        companyServiceProvider,
        industryServiceProvider,
        locationManagerProvider,
        permissionsProvider,
        togglesProvider,
        appsFlyerProvider,
        userRegisterProvider,
        fcmManagerProvider,
        toasterProvider,
        uriMatcherProvider,
        legacyWGWMigratorProvider,
        notificationsManagerProvider,
        workManagerProvider,
        trackerProvider);
  }

  /**
   * Builds the StartupPresenterFactory directly. Its constructor null-checks every provider in the
   * listed order, so a null argument throws NullPointerException with index 1 for settingsProvider
   * through 18 for trackerProvider.
   */
  public static StartupPresenterFactory newInstance(
      Provider<Settings> settingsProvider,
      Provider<CimTrackerEventClient> cimTrackerEventClientProvider,
      Provider<CityService> cityServiceProvider,
      Provider<StoreService> storeServiceProvider,
      Provider<CompanyService> companyServiceProvider,
      Provider<IndustryService> industryServiceProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<Permissions> permissionsProvider,
      Provider<Toggles> togglesProvider,
      Provider<AppsFlyerLib> appsFlyerProvider,
      Provider<UserRegister> userRegisterProvider,
      Provider<FcmManager> fcmManagerProvider,
      Provider<Toaster> toasterProvider,
      Provider<AppUriMatcher> uriMatcherProvider,
      Provider<LegacyWGWMigrator> legacyWGWMigratorProvider,
      Provider<SystemNotificationsManager> notificationsManagerProvider,
      Provider<WorkManager> workManagerProvider,
      Provider<Tracker> trackerProvider) {
    return new StartupPresenterFactory(
        settingsProvider,
        cimTrackerEventClientProvider,
        cityServiceProvider,
        storeServiceProvider,
        companyServiceProvider,
        industryServiceProvider,
        locationManagerProvider,
        permissionsProvider,
        togglesProvider,
        appsFlyerProvider,
        userRegisterProvider,
        fcmManagerProvider,
        toasterProvider,
        uriMatcherProvider,
        legacyWGWMigratorProvider,
        notificationsManagerProvider,
        workManagerProvider,
        trackerProvider);
  }
}
