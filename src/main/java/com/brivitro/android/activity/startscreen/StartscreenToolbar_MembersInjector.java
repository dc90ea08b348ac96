/*
 * Assigns the toolbar's four service fields from one provider each. injectMembers asks every
 * provider for an instance and writes it straight into the package-private field, in the order
 * toggles, tracker, launcher, suggestion adapter, overwriting any earlier value. The static inject
 * methods set a single field and can be called on their own.
 */
package com.brivitro.android.activity.startscreen;

import com.brivitro.android.feature.Toggles;
import com.brivitro.android.startup.ActivityLauncher;
import com.brivitro.android.tracking.Tracker;
import com.brivitro.android.widget.SearchSuggestionsAdapter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StartscreenToolbar_MembersInjector
    implements MembersInjector<StartscreenToolbar> {
  /**
   * Providers are kept rather than instances, so get() runs again for every toolbar that is
   * injected.
   */
  private final Provider<Toggles> togglesProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<ActivityLauncher> activityLauncherProvider;

  private final Provider<SearchSuggestionsAdapter> searchSuggestionsAdapterProvider;

  public StartscreenToolbar_MembersInjector(
      Provider<Toggles> togglesProvider,
      Provider<Tracker> trackerProvider,
      Provider<ActivityLauncher> activityLauncherProvider,
      Provider<SearchSuggestionsAdapter> searchSuggestionsAdapterProvider) {
    this.togglesProvider = togglesProvider;
    this.trackerProvider = trackerProvider;
    this.activityLauncherProvider = activityLauncherProvider;
    this.searchSuggestionsAdapterProvider = searchSuggestionsAdapterProvider;
  }

  public static MembersInjector<StartscreenToolbar> create(
      Provider<Toggles> togglesProvider,
      Provider<Tracker> trackerProvider,
      Provider<ActivityLauncher> activityLauncherProvider,
      Provider<SearchSuggestionsAdapter> searchSuggestionsAdapterProvider) {
    // Static factory that does the same as the constructor.
    return new StartscreenToolbar_MembersInjector(
        togglesProvider, trackerProvider, activityLauncherProvider, searchSuggestionsAdapterProvider);
  }

  @Override
  public void injectMembers(StartscreenToolbar instance) {
    // Each get() result is written without a null check, so a provider returning null leaves that
    // field null.
    injectToggles(instance, togglesProvider.get());
    injectTracker(instance, trackerProvider.get());
    injectActivityLauncher(instance, activityLauncherProvider.get());
    injectSearchSuggestionsAdapter(instance, searchSuggestionsAdapterProvider.get());
  }

  public static void injectToggles(StartscreenToolbar instance, Toggles toggles) {
    instance.toggles = toggles;
  }

  public static void injectTracker(StartscreenToolbar instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  public static void injectActivityLauncher(
      StartscreenToolbar instance, ActivityLauncher activityLauncher) {
    instance.activityLauncher = activityLauncher;
  }

  public static void injectSearchSuggestionsAdapter(
      StartscreenToolbar instance, SearchSuggestionsAdapter searchSuggestionsAdapter) {
    instance.searchSuggestionsAdapter = searchSuggestionsAdapter;
  }
}
