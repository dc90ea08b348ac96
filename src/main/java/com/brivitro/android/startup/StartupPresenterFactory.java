/*
 * Builds StartupPresenter instances. The constructor stores eighteen providers. Each create call
 * pulls one value from every provider and passes them, together with the caller's view, into the
 * StartupPresenter constructor. Every stored provider, and every value a provider yields, goes
 * through checkNotNull. A missing binding therefore fails at once with a NullPointerException
 * naming the argument's position, rather than surfacing later inside the presenter. Providers are
 * resolved only when create runs, not when this factory is built, so each presenter receives
 * whatever its providers hand out at that moment.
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

import javax.inject.Provider;

public final class StartupPresenterFactory {
  /**
   * Providers are kept instead of their values so that each create call draws from them anew;
   * whether a provider returns the same object every time depends on its binding.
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

  public StartupPresenterFactory(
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
    // The index given to checkNotNull is the parameter's 1-based position, so a null
    // workManagerProvider reports argument index 17.
    this.settingsProvider = checkNotNull(settingsProvider, 1);
    this.cimTrackerEventClientProvider = checkNotNull(cimTrackerEventClientProvider, 2);
    this.cityServiceProvider = checkNotNull(cityServiceProvider, 3);
    this.storeServiceProvider = checkNotNull(storeServiceProvider, 4);
    this.companyServiceProvider = checkNotNull(companyServiceProvider, 5);
    this.industryServiceProvider = checkNotNull(industryServiceProvider, 6);
    this.locationManagerProvider = checkNotNull(locationManagerProvider, 7);
    this.permissionsProvider = checkNotNull(permissionsProvider, 8);
    this.togglesProvider = checkNotNull(togglesProvider, 9);
    this.appsFlyerProvider = checkNotNull(appsFlyerProvider, 10);
    this.userRegisterProvider = checkNotNull(userRegisterProvider, 11);
    this.fcmManagerProvider = checkNotNull(fcmManagerProvider, 12);
    this.toasterProvider = checkNotNull(toasterProvider, 13);
    this.uriMatcherProvider = checkNotNull(uriMatcherProvider, 14);
    this.legacyWGWMigratorProvider = checkNotNull(legacyWGWMigratorProvider, 15);
    this.notificationsManagerProvider = checkNotNull(notificationsManagerProvider, 16);
    this.workManagerProvider = checkNotNull(workManagerProvider, 17);
    this.trackerProvider = checkNotNull(trackerProvider, 18);
  }

  /**
   * Calls get on each provider once per invocation. The indexes here run one higher than in the
   * constructor because view takes position 1: a null Settings value reports index 2 here, while a
   * null settingsProvider reported index 1 at construction.
   */
  public StartupPresenter create(ActivityLauncher view) {
    // Argument order must follow the StartupPresenter constructor's parameter order, since each
    // value is passed positionally.
    return new StartupPresenter(
        checkNotNull(view, 1),
        checkNotNull(settingsProvider.get(), 2),
        checkNotNull(cimTrackerEventClientProvider.get(), 3),
        checkNotNull(cityServiceProvider.get(), 4),
        checkNotNull(storeServiceProvider.get(), 5),
        checkNotNull(companyServiceProvider.get(), 6),
        checkNotNull(industryServiceProvider.get(), 7),
        checkNotNull(locationManagerProvider.get(), 8),
        checkNotNull(permissionsProvider.get(), 9),
        checkNotNull(togglesProvider.get(), 10),
        checkNotNull(appsFlyerProvider.get(), 11),
        checkNotNull(userRegisterProvider.get(), 12),
        checkNotNull(fcmManagerProvider.get(), 13),
        checkNotNull(toasterProvider.get(), 14),
        checkNotNull(uriMatcherProvider.get(), 15),
        checkNotNull(legacyWGWMigratorProvider.get(), 16),
        checkNotNull(notificationsManagerProvider.get(), 17),
        checkNotNull(workManagerProvider.get(), 18),
        checkNotNull(trackerProvider.get(), 19));
  }

  /**
   * Returns reference unchanged so it can wrap an argument inline; argumentIndex is used only to
   * build the exception message.
   */
  private static <T> T checkNotNull(T reference, int argumentIndex) {
    if (reference == null) {
      // Throwing here means neither the constructor nor create ever completes with a null
      // dependency.
      throw new NullPointerException(
          "@AutoFactory method argument is null but is not marked @Nullable. Argument index: "
              + argumentIndex);
    }
    return reference;
  }
}
