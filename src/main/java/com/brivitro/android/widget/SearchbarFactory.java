/*
 * Hand-written in the shape of an AutoFactory factory for Searchbar: injected providers supply
 * Context, Toggles, the suggestions adapter, Tracker and ActivityLauncher. Each create call
 * combines fresh provider values with the caller's content dim view. Every provider and every
 * value obtained from one is null-checked, so a missing dependency fails at once with the
 * argument's index instead of inside the Searchbar constructor.
 */
package com.brivitro.android.widget;

import android.content.Context;
import android.view.View;

import com.brivitro.android.feature.Toggles;
import com.brivitro.android.startup.ActivityLauncher;
import com.brivitro.android.tracking.Tracker;

import javax.inject.Provider;

/**
 * Creates Searchbar instances from the caller's content dim view, pulling the remaining
 * dependencies from providers at create time.
 */
public final class SearchbarFactory {
  private final Provider<Context> contextProvider;

  private final Provider<Toggles> togglesProvider;

  private final Provider<SearchSuggestionsAdapter> adapterProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<ActivityLauncher> activityLauncherProvider;

  public SearchbarFactory(Provider<Context> contextProvider, Provider<Toggles> togglesProvider,
      Provider<SearchSuggestionsAdapter> adapterProvider, Provider<Tracker> trackerProvider,
      Provider<ActivityLauncher> activityLauncherProvider) {
    // Indices 1 to 5 follow the constructor's parameter order and appear in the exception message.
    this.contextProvider = checkNotNull(contextProvider, 1);
    this.togglesProvider = checkNotNull(togglesProvider, 2);
    this.adapterProvider = checkNotNull(adapterProvider, 3);
    this.trackerProvider = checkNotNull(trackerProvider, 4);
    this.activityLauncherProvider = checkNotNull(activityLauncherProvider, 5);
  }

  public Searchbar create(View contentDim) {
    // Each call asks every provider again and builds a new Searchbar; indices 1 to 6 match the
    // Searchbar constructor's argument order, with contentDim as 1.
    return new Searchbar(checkNotNull(contentDim, 1), checkNotNull(contextProvider.get(), 2), checkNotNull(togglesProvider.get(), 3), checkNotNull(adapterProvider.get(), 4), checkNotNull(trackerProvider.get(), 5), checkNotNull(activityLauncherProvider.get(), 6));
  }

  /**
   * Returns the reference unchanged, so it can wrap arguments inline; a null throws
   * NullPointerException naming the argument index.
   */
  private static <T> T checkNotNull(T reference, int argumentIndex) {
    if (reference == null) {
      throw new NullPointerException("@AutoFactory method argument is null but is not marked @Nullable. Argument index: " + argumentIndex);
    }
    return reference;
  }
}
