/*
 * Builds SearchbarFactory objects from five injected providers. The constructor stores the
 * providers, get() forwards them to newInstance, and newInstance passes the Provider objects
 * themselves, not resolved values, into the SearchbarFactory constructor. Context, Toggles, the
 * suggestions adapter, Tracker and ActivityLauncher are therefore only obtained when
 * SearchbarFactory calls get() on them.
 */
package com.brivitro.android.widget;

import android.content.Context;

import com.brivitro.android.feature.Toggles;
import com.brivitro.android.startup.ActivityLauncher;
import com.brivitro.android.tracking.Tracker;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchbarFactory_Factory implements Factory<SearchbarFactory> {
  private final Provider<Context> contextProvider;

  private final Provider<Toggles> togglesProvider;

  private final Provider<SearchSuggestionsAdapter> adapterProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<ActivityLauncher> activityLauncherProvider;

  public SearchbarFactory_Factory(Provider<Context> contextProvider,
      Provider<Toggles> togglesProvider, Provider<SearchSuggestionsAdapter> adapterProvider,
      Provider<Tracker> trackerProvider, Provider<ActivityLauncher> activityLauncherProvider) {
    this.contextProvider = contextProvider;
    this.togglesProvider = togglesProvider;
    this.adapterProvider = adapterProvider;
    this.trackerProvider = trackerProvider;
    this.activityLauncherProvider = activityLauncherProvider;
  }

  @Override
  public SearchbarFactory get() {
    // Every call returns a new SearchbarFactory, and this class keeps no reference to it, so
    // nothing is cached or shared between calls.
    return newInstance(contextProvider, togglesProvider, adapterProvider, trackerProvider, activityLauncherProvider);
  }

  /**
   * Static entry point equivalent to the constructor; it performs no checks on the providers it
   * receives.
   */
  public static SearchbarFactory_Factory create(Provider<Context> contextProvider,
      Provider<Toggles> togglesProvider, Provider<SearchSuggestionsAdapter> adapterProvider,
      Provider<Tracker> trackerProvider, Provider<ActivityLauncher> activityLauncherProvider) {
    return new SearchbarFactory_Factory(contextProvider, togglesProvider, adapterProvider, trackerProvider, activityLauncherProvider);
  }

  public static SearchbarFactory newInstance(Provider<Context> contextProvider,
      Provider<Toggles> togglesProvider, Provider<SearchSuggestionsAdapter> adapterProvider,
      Provider<Tracker> trackerProvider, Provider<ActivityLauncher> activityLauncherProvider) {
    return new SearchbarFactory(contextProvider, togglesProvider, adapterProvider, trackerProvider, activityLauncherProvider);
  }
}
