/*
 * Dagger Factory for PopupControl. Each get resolves context, settings, tracker, runtime toggles
 * and toggles from their providers and builds a new PopupControl. That constructor reads the
 * current date and the language-popup setting at that moment, so separate instances can hold
 * different popup lists and days. create builds this factory, and newInstance builds a controller
 * directly from values.
 */
package com.brivitro.android.popup;

import android.content.Context;

import com.brivitro.android.feature.RuntimeToggles;
import com.brivitro.android.feature.Toggles;
import com.brivitro.android.misc.Settings;
import com.brivitro.android.tracking.Tracker;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PopupControl_Factory implements Factory<PopupControl> {
  private final Provider<Context> contextProvider;

  private final Provider<Settings> settingsProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<RuntimeToggles> runtimeTogglesProvider;

  private final Provider<Toggles> togglesProvider;

  public PopupControl_Factory(
      Provider<Context> contextProvider,
      Provider<Settings> settingsProvider,
      Provider<Tracker> trackerProvider,
      Provider<RuntimeToggles> runtimeTogglesProvider,
      Provider<Toggles> togglesProvider) {
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
    this.trackerProvider = trackerProvider;
    this.runtimeTogglesProvider = runtimeTogglesProvider;
    this.togglesProvider = togglesProvider;
  }

  @Override
  public PopupControl get() {
    // Each call makes a new controller, so shownPopup and the close listener are not shared
    // between instances.
    return newInstance(contextProvider.get(), settingsProvider.get(), trackerProvider.get(), runtimeTogglesProvider.get(), togglesProvider.get());
  }

  public static PopupControl_Factory create(
      Provider<Context> contextProvider,
      Provider<Settings> settingsProvider,
      Provider<Tracker> trackerProvider,
      Provider<RuntimeToggles> runtimeTogglesProvider,
      Provider<Toggles> togglesProvider) {
    return new PopupControl_Factory(contextProvider, settingsProvider, trackerProvider, runtimeTogglesProvider, togglesProvider);
  }

  public static PopupControl newInstance(
      Context context,
      Settings settings,
      Tracker tracker,
      RuntimeToggles runtimeToggles,
      Toggles toggles) {
    return new PopupControl(context, settings, tracker, runtimeToggles, toggles);
  }
}
