/*
 * Fills eleven package-visible fields of a BrochureFragment from providers. The constructor or
 * create stores one provider per dependency. injectMembers then asks each provider for a value and
 * passes it to the matching static inject method, which only assigns the field. The static methods
 * can also be called one at a time with a value already at hand, with no provider involved.
 */
package com.brivitro.android.brochure;

import com.brivitro.android.feature.RuntimeToggles;
import com.brivitro.android.location.LocationManager;
import com.brivitro.android.misc.Settings;
import com.brivitro.android.rest.OfferService;
import com.brivitro.android.startup.ActivityLauncher;
import com.brivitro.android.storage.DatabaseHelper;
import com.brivitro.android.tracking.PageImpressionManager;
import com.brivitro.android.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BrochureFragment_MembersInjector implements MembersInjector<BrochureFragment> {
  // One provider per field; none is queried until injectMembers runs, so building the injector
  // resolves no dependencies.
  private final Provider<BrochureLoaderFactory> brochureLoaderFactoryProvider;

  private final Provider<NextRelatedBrochureLoaderFactory> nextRelatedBrochureLoaderFactoryProvider;

  private final Provider<OfferService> offerServiceProvider;

  private final Provider<LocationManager> locationManagerProvider;

  private final Provider<Settings> settingsProvider;

  private final Provider<PageImpressionManager> pageImpressionManagerProvider;

  private final Provider<DatabaseHelper> databaseHelperProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<ActivityLauncher> activityLauncherProvider;

  private final Provider<MissedBrochures> missedBrochuresProvider;

  private final Provider<RuntimeToggles> runtimeTogglesProvider;

  // The providers are stored as given with no null checks, so a null provider fails only when
  // injectMembers calls get on it.
  public BrochureFragment_MembersInjector(
      Provider<BrochureLoaderFactory> brochureLoaderFactoryProvider,
      Provider<NextRelatedBrochureLoaderFactory> nextRelatedBrochureLoaderFactoryProvider,
      Provider<OfferService> offerServiceProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<Settings> settingsProvider,
      Provider<PageImpressionManager> pageImpressionManagerProvider,
      Provider<DatabaseHelper> databaseHelperProvider,
      Provider<Tracker> trackerProvider,
      Provider<ActivityLauncher> activityLauncherProvider,
      Provider<MissedBrochures> missedBrochuresProvider,
      Provider<RuntimeToggles> runtimeTogglesProvider) {
    this.brochureLoaderFactoryProvider = brochureLoaderFactoryProvider;
    this.nextRelatedBrochureLoaderFactoryProvider = nextRelatedBrochureLoaderFactoryProvider;
    this.offerServiceProvider = offerServiceProvider;
    this.locationManagerProvider = locationManagerProvider;
    this.settingsProvider = settingsProvider;
    this.pageImpressionManagerProvider = pageImpressionManagerProvider;
    this.databaseHelperProvider = databaseHelperProvider;
    this.trackerProvider = trackerProvider;
    this.activityLauncherProvider = activityLauncherProvider;
    this.missedBrochuresProvider = missedBrochuresProvider;
    this.runtimeTogglesProvider = runtimeTogglesProvider;
  }

  // Static factory taking the same parameters in the same order as the constructor, and doing
  // nothing beyond calling it.
  public static MembersInjector<BrochureFragment> create(
      Provider<BrochureLoaderFactory> brochureLoaderFactoryProvider,
      Provider<NextRelatedBrochureLoaderFactory> nextRelatedBrochureLoaderFactoryProvider,
      Provider<OfferService> offerServiceProvider,
      Provider<LocationManager> locationManagerProvider, Provider<Settings> settingsProvider,
      Provider<PageImpressionManager> pageImpressionManagerProvider,
      Provider<DatabaseHelper> databaseHelperProvider, Provider<Tracker> trackerProvider,
      Provider<ActivityLauncher> activityLauncherProvider,
      Provider<MissedBrochures> missedBrochuresProvider,
      Provider<RuntimeToggles> runtimeTogglesProvider) {
    return new BrochureFragment_MembersInjector(brochureLoaderFactoryProvider, nextRelatedBrochureLoaderFactoryProvider, offerServiceProvider, locationManagerProvider, settingsProvider, pageImpressionManagerProvider, databaseHelperProvider, trackerProvider, activityLauncherProvider, missedBrochuresProvider, runtimeTogglesProvider);
  }

  @Override
  public void injectMembers(BrochureFragment instance) {
    // Values are fetched and assigned in a fixed order, loader factories first and runtime toggles
    // last; if a get throws, the fields before it are already assigned and the later ones keep
    // their old values.
    injectBrochureLoaderFactory(instance, brochureLoaderFactoryProvider.get());
    injectNextRelatedBrochureLoaderFactory(instance, nextRelatedBrochureLoaderFactoryProvider.get());
    injectOfferService(instance, offerServiceProvider.get());
    injectLocationManager(instance, locationManagerProvider.get());
    injectSettings(instance, settingsProvider.get());
    injectPageImpressionManager(instance, pageImpressionManagerProvider.get());
    injectDatabaseHelper(instance, databaseHelperProvider.get());
    injectTracker(instance, trackerProvider.get());
    injectActivityLauncher(instance, activityLauncherProvider.get());
    injectMissedBrochures(instance, missedBrochuresProvider.get());
    injectRuntimeToggles(instance, runtimeTogglesProvider.get());
  }

  // Writes the field directly, so brochureLoaderFactory in BrochureFragment must stay accessible
  // from this package; the same holds for every inject method below.
  public static void injectBrochureLoaderFactory(BrochureFragment instance,
      BrochureLoaderFactory brochureLoaderFactory) {
    instance.brochureLoaderFactory = brochureLoaderFactory;
  }

  // Assigns whatever is passed, null included, without checks.
  public static void injectNextRelatedBrochureLoaderFactory(BrochureFragment instance,
      NextRelatedBrochureLoaderFactory nextRelatedBrochureLoaderFactory) {
    instance.nextRelatedBrochureLoaderFactory = nextRelatedBrochureLoaderFactory;
  }

  public static void injectOfferService(BrochureFragment instance, OfferService offerService) {
    instance.offerService = offerService;
  }

  // Called fourth by injectMembers, right after offerService.
  public static void injectLocationManager(BrochureFragment instance,
      LocationManager locationManager) {
    instance.locationManager = locationManager;
  }

  // Each call overwrites settings, so injecting twice keeps only the later value.
  public static void injectSettings(BrochureFragment instance, Settings settings) {
    instance.settings = settings;
  }

  public static void injectPageImpressionManager(BrochureFragment instance,
      PageImpressionManager pageImpressionManager) {
    instance.pageImpressionManager = pageImpressionManager;
  }

  public static void injectDatabaseHelper(BrochureFragment instance,
      DatabaseHelper databaseHelper) {
    instance.databaseHelper = databaseHelper;
  }

  // Fetched eighth in injectMembers, after databaseHelper and before activityLauncher.
  public static void injectTracker(BrochureFragment instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  public static void injectActivityLauncher(BrochureFragment instance,
      ActivityLauncher activityLauncher) {
    instance.activityLauncher = activityLauncher;
  }

  public static void injectMissedBrochures(BrochureFragment instance,
      MissedBrochures missedBrochures) {
    instance.missedBrochures = missedBrochures;
  }

  // The last assignment in injectMembers; once it returns, all eleven fields hold provider values.
  public static void injectRuntimeToggles(BrochureFragment instance,
      RuntimeToggles runtimeToggles) {
    instance.runtimeToggles = runtimeToggles;
  }
}
