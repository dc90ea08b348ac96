/*
 * Builds TabView instances: dependencies shared by every view come from providers held by the
 * factory, while the content listener and initial tab index are passed in on each create call.
 * Every reference is null-checked before use, so a missing binding fails fast with the position of
 * the missing argument.
 */
package com.brivitro.android.activity.startscreen;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.brivitro.android.feature.RuntimeToggles;
import com.brivitro.android.feature.Toggles;
import com.brivitro.android.tracking.Tracker;

import javax.inject.Provider;

public final class TabViewFactory {
  private final Provider<Context> contextProvider;

  private final Provider<FragmentManager> fragmentManagerProvider;

  private final Provider<Toggles> togglesProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<RuntimeToggles> runtimeTogglesProvider;

  public TabViewFactory(Provider<Context> contextProvider,
      Provider<FragmentManager> fragmentManagerProvider, Provider<Toggles> togglesProvider,
      Provider<Tracker> trackerProvider, Provider<RuntimeToggles> runtimeTogglesProvider) {
    // Indices 1 to 5 are the positions of the providers in this constructor.
    this.contextProvider = checkNotNull(contextProvider, 1);
    this.fragmentManagerProvider = checkNotNull(fragmentManagerProvider, 2);
    this.togglesProvider = checkNotNull(togglesProvider, 3);
    this.trackerProvider = checkNotNull(trackerProvider, 4);
    this.runtimeTogglesProvider = checkNotNull(runtimeTogglesProvider, 5);
  }

  public TabView create(TabView.OnContentChangeListener contentChangeListener,
      int whichActivity) {
    // Each call asks every provider for a value, then checks it. The indices are TabView
    // constructor positions; 2 is skipped because whichActivity is a primitive and cannot be null.
    return new TabView(checkNotNull(contentChangeListener, 1), whichActivity, checkNotNull(contextProvider.get(), 3), checkNotNull(fragmentManagerProvider.get(), 4), checkNotNull(togglesProvider.get(), 5), checkNotNull(trackerProvider.get(), 6), checkNotNull(runtimeTogglesProvider.get(), 7));
  }

  /**
   * Returns reference unchanged when non-null; otherwise throws NullPointerException with
   * argumentIndex in the message.
   */
  private static <T> T checkNotNull(T reference, int argumentIndex) {
    if (reference == null) {
      throw new NullPointerException("@AutoFactory method argument is null but is not marked @Nullable. Argument index: " + argumentIndex);
    }
    return reference;
  }
}
