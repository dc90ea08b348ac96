/*
 * Implements Dagger's Factory for TabViewFactory, keeping the five providers and passing them on
 * whenever a factory is requested. This class does no null checks; the TabViewFactory constructor
 * checks each provider.
 */
package com.brivitro.android.activity.startscreen;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.brivitro.android.feature.RuntimeToggles;
import com.brivitro.android.feature.Toggles;
import com.brivitro.android.tracking.Tracker;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * get() builds a new TabViewFactory on each call; it holds no cached instance.
 */
public final class TabViewFactory_Factory implements Factory<TabViewFactory> {
  private final Provider<Context> contextProvider;

  private final Provider<FragmentManager> fragmentManagerProvider;

  private final Provider<Toggles> togglesProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<RuntimeToggles> runtimeTogglesProvider;

  public TabViewFactory_Factory(Provider<Context> contextProvider,
      Provider<FragmentManager> fragmentManagerProvider,
      Provider<Toggles> togglesProvider,
      Provider<Tracker> trackerProvider,
      Provider<RuntimeToggles> runtimeTogglesProvider) {
    this.contextProvider = contextProvider;
    this.fragmentManagerProvider = fragmentManagerProvider;
    this.togglesProvider = togglesProvider;
    this.trackerProvider = trackerProvider;
    this.runtimeTogglesProvider = runtimeTogglesProvider;
  }

  @Override
  public TabViewFactory get() {
    // Passes the providers themselves, not provider.get() values, so each TabView built later
    // pulls its own dependencies at create time.
    return newInstance(
        contextProvider, fragmentManagerProvider, togglesProvider, trackerProvider, runtimeTogglesProvider);
  }

  /**
   * Static entry point equivalent to the constructor.
   */
  public static TabViewFactory_Factory create(
      Provider<Context> contextProvider,
      Provider<FragmentManager> fragmentManagerProvider,
      Provider<Toggles> togglesProvider,
      Provider<Tracker> trackerProvider,
      Provider<RuntimeToggles> runtimeTogglesProvider) {
    return new TabViewFactory_Factory(
        contextProvider, fragmentManagerProvider, togglesProvider, trackerProvider, runtimeTogglesProvider);
  }

  /**
   * Usable without a TabViewFactory_Factory instance when the providers are already at hand.
   */
  public static TabViewFactory newInstance(
      Provider<Context> contextProvider,
      Provider<FragmentManager> fragmentManagerProvider,
      Provider<Toggles> togglesProvider,
      Provider<Tracker> trackerProvider,
      Provider<RuntimeToggles> runtimeTogglesProvider) {
    return new TabViewFactory(
        contextProvider, fragmentManagerProvider, togglesProvider, trackerProvider, runtimeTogglesProvider);
  }
}
