/*
 * Fills the injected fields of an existing TracksSubmissionService. injectMembers takes one
 * Tracker and one Settings from its providers and writes each through a static helper. Either
 * helper can also be called on its own.
 */
package com.brivitro.android.tracking;

import com.brivitro.android.misc.Settings;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TracksSubmissionService_MembersInjector implements MembersInjector<TracksSubmissionService> {
  private final Provider<Tracker> trackerProvider;

  private final Provider<Settings> settingsProvider;

  public TracksSubmissionService_MembersInjector(Provider<Tracker> trackerProvider,
      Provider<Settings> settingsProvider) {
    this.trackerProvider = trackerProvider;
    this.settingsProvider = settingsProvider;
  }

  public static MembersInjector<TracksSubmissionService> create(Provider<Tracker> trackerProvider,
      Provider<Settings> settingsProvider) {
    return new TracksSubmissionService_MembersInjector(trackerProvider, settingsProvider);
  }

  @Override
  public void injectMembers(TracksSubmissionService instance) {
    // Tracker is fetched and set first. If a provider throws, any later field stays unset.
    injectTracker(instance, trackerProvider.get());
    injectSettings(instance, settingsProvider.get());
  }

  public static void injectTracker(TracksSubmissionService instance, Tracker tracker) {
    // Writes the package-visible field directly, so this class must stay in the worker's package.
    instance.tracker = tracker;
  }

  public static void injectSettings(TracksSubmissionService instance, Settings settings) {
    instance.settings = settings;
  }
}
