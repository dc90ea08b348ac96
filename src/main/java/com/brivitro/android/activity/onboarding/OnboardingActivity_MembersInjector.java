/*
 * Assigns the eleven @Inject fields of OnboardingActivity. The constructor and create only store
 * one provider per field. injectMembers asks each provider for an instance and passes it to a
 * static inject method that writes one field directly. The assignments run in field declaration
 * order. Direct writes need the fields to be non-private and this class to share the activity's
 * package. Each static inject method can also be called alone with a ready instance.
 */
package com.brivitro.android.activity.onboarding;

import androidx.work.WorkManager;

import com.mirinix.cimTracker.CimTrackerEventClient;
import com.brivitro.android.feature.Toggles;
import com.brivitro.android.location.AddressAutocompleteAdapter;
import com.brivitro.android.misc.FavoritesManager;
import com.brivitro.android.misc.LegacyWGWMigrator;
import com.brivitro.android.misc.Settings;
import com.brivitro.android.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OnboardingActivity_MembersInjector implements MembersInjector<OnboardingActivity> {
  private final Provider<OnboardingPresenterFactory> onboardingPresenterFactoryProvider;

  private final Provider<Settings> settingsProvider;

  private final Provider<CimTrackerEventClient> cimTrackerEventClientProvider;

  private final Provider<OnboardingCompaniesPresenter> onboardingCompaniesPresenterProvider;

  private final Provider<FavoritesManager> favoritesManagerProvider;

  private final Provider<ManualLocationViewPresenter> manualLocationViewPresenterProvider;

  private final Provider<AddressAutocompleteAdapter> addressAutocompleteAdapterProvider;

  private final Provider<LegacyWGWMigrator> legacyWGWMigratorProvider;

  private final Provider<Toggles> togglesProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<WorkManager> workManagerProvider;

  /**
   * Storing providers here defers resolving every dependency until injectMembers runs.
   */
  public OnboardingActivity_MembersInjector(
      Provider<OnboardingPresenterFactory> onboardingPresenterFactoryProvider,
      Provider<Settings> settingsProvider,
      Provider<CimTrackerEventClient> cimTrackerEventClientProvider,
      Provider<OnboardingCompaniesPresenter> onboardingCompaniesPresenterProvider,
      Provider<FavoritesManager> favoritesManagerProvider,
      Provider<ManualLocationViewPresenter> manualLocationViewPresenterProvider,
      Provider<AddressAutocompleteAdapter> addressAutocompleteAdapterProvider,
      Provider<LegacyWGWMigrator> legacyWGWMigratorProvider,
      Provider<Toggles> togglesProvider,
      Provider<Tracker> trackerProvider,
      Provider<WorkManager> workManagerProvider) {
    this.onboardingPresenterFactoryProvider = onboardingPresenterFactoryProvider;
    this.settingsProvider = settingsProvider;
    this.cimTrackerEventClientProvider = cimTrackerEventClientProvider;
    this.onboardingCompaniesPresenterProvider = onboardingCompaniesPresenterProvider;
    this.favoritesManagerProvider = favoritesManagerProvider;
    this.manualLocationViewPresenterProvider = manualLocationViewPresenterProvider;
    this.addressAutocompleteAdapterProvider = addressAutocompleteAdapterProvider;
    this.legacyWGWMigratorProvider = legacyWGWMigratorProvider;
    this.togglesProvider = togglesProvider;
    this.trackerProvider = trackerProvider;
    this.workManagerProvider = workManagerProvider;
  }

  /**
   * Static entry point that wraps the eleven providers in a new injector.
   */
  public static MembersInjector<OnboardingActivity> create(
      Provider<OnboardingPresenterFactory> onboardingPresenterFactoryProvider,
      Provider<Settings> settingsProvider,
      Provider<CimTrackerEventClient> cimTrackerEventClientProvider,
      Provider<OnboardingCompaniesPresenter> onboardingCompaniesPresenterProvider,
      Provider<FavoritesManager> favoritesManagerProvider,
      Provider<ManualLocationViewPresenter> manualLocationViewPresenterProvider,
      Provider<AddressAutocompleteAdapter> addressAutocompleteAdapterProvider,
      Provider<LegacyWGWMigrator> legacyWGWMigratorProvider,
      Provider<Toggles> togglesProvider,
      Provider<Tracker> trackerProvider,
      Provider<WorkManager> workManagerProvider) {
    return new OnboardingActivity_MembersInjector(onboardingPresenterFactoryProvider, settingsProvider, cimTrackerEventClientProvider, onboardingCompaniesPresenterProvider, favoritesManagerProvider, manualLocationViewPresenterProvider, addressAutocompleteAdapterProvider, legacyWGWMigratorProvider, togglesProvider, trackerProvider, workManagerProvider);
  }

  /**
   * Each call asks every provider again, so the instances depend on each provider's scope.
   * OnboardingActivity calls this through AndroidInjection.inject before super.onCreate.
   */
  @Override
  public void injectMembers(OnboardingActivity instance) {
    // The presenter factory is consumed in onCreate to build the OnboardingPresenter.
    injectOnboardingPresenterFactory(instance, onboardingPresenterFactoryProvider.get());
    injectSettings(instance, settingsProvider.get());
    injectCimTrackerEventClient(instance, cimTrackerEventClientProvider.get());
    injectOnboardingCompaniesPresenter(instance, onboardingCompaniesPresenterProvider.get());
    injectFavoritesManager(instance, favoritesManagerProvider.get());
    // The manual location presenter and the autocomplete adapter are both handed to every
    // ManualLocationView the activity creates.
    injectManualLocationViewPresenter(instance, manualLocationViewPresenterProvider.get());
    injectAddressAutocompleteAdapter(instance, addressAutocompleteAdapterProvider.get());
    injectLegacyWGWMigrator(instance, legacyWGWMigratorProvider.get());
    injectToggles(instance, togglesProvider.get());
    injectTracker(instance, trackerProvider.get());
    // The WorkManager is used in onCreate to schedule the favorites sync.
    injectWorkManager(instance, workManagerProvider.get());
  }

  /**
   * Writes the package-private field directly; this needs no provider.
   */
  public static void injectOnboardingPresenterFactory(OnboardingActivity instance,
      OnboardingPresenterFactory onboardingPresenterFactory) {
    instance.onboardingPresenterFactory = onboardingPresenterFactory;
  }

  /**
   * Settings is later shared with ManualLocationView and read for the popup status.
   */
  public static void injectSettings(OnboardingActivity instance, Settings settings) {
    instance.settings = settings;
  }

  public static void injectCimTrackerEventClient(OnboardingActivity instance,
      CimTrackerEventClient cimTrackerEventClient) {
    instance.cimTrackerEventClient = cimTrackerEventClient;
  }

  public static void injectOnboardingCompaniesPresenter(OnboardingActivity instance,
      OnboardingCompaniesPresenter onboardingCompaniesPresenter) {
    instance.onboardingCompaniesPresenter = onboardingCompaniesPresenter;
  }

  public static void injectFavoritesManager(OnboardingActivity instance,
      FavoritesManager favoritesManager) {
    instance.favoritesManager = favoritesManager;
  }

  /**
   * The same presenter instance is reattached to each new manual location view.
   */
  public static void injectManualLocationViewPresenter(OnboardingActivity instance,
      ManualLocationViewPresenter manualLocationViewPresenter) {
    instance.manualLocationViewPresenter = manualLocationViewPresenter;
  }

  /**
   * The adapter is shared by the search field, the suggestion list and the Play services error
   * listener.
   */
  public static void injectAddressAutocompleteAdapter(OnboardingActivity instance,
      AddressAutocompleteAdapter addressAutocompleteAdapter) {
    instance.addressAutocompleteAdapter = addressAutocompleteAdapter;
  }

  public static void injectLegacyWGWMigrator(OnboardingActivity instance,
      LegacyWGWMigrator legacyWGWMigrator) {
    instance.legacyWGWMigrator = legacyWGWMigrator;
  }

  public static void injectToggles(OnboardingActivity instance, Toggles toggles) {
    instance.toggles = toggles;
  }

  /**
   * The tracker receives the screen views and referrer elements from triggerScreenView.
   */
  public static void injectTracker(OnboardingActivity instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  /**
   * Assigned last, matching the field order in OnboardingActivity.
   */
  public static void injectWorkManager(OnboardingActivity instance, WorkManager workManager) {
    instance.workManager = workManager;
  }
}
