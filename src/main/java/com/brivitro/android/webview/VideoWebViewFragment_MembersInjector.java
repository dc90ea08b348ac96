/*
 * Sets the tracker field of a VideoWebViewFragment from a provider, taking one value per
 * injectMembers call. The static injectTracker method writes the field directly from a value the
 * caller already holds.
 */
package com.brivitro.android.webview;

import com.brivitro.android.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VideoWebViewFragment_MembersInjector implements MembersInjector<VideoWebViewFragment> {
  private final Provider<Tracker> trackerProvider;

  public VideoWebViewFragment_MembersInjector(Provider<Tracker> trackerProvider) {
    this.trackerProvider = trackerProvider;
  }

  public static MembersInjector<VideoWebViewFragment> create(Provider<Tracker> trackerProvider) {
    return new VideoWebViewFragment_MembersInjector(trackerProvider);
  }

  @Override
  public void injectMembers(VideoWebViewFragment instance) {
    // The fragment calls this in onAttach, so the tracker is in place before onResume logs a
    // screen view.
    injectTracker(instance, trackerProvider.get());
  }

  public static void injectTracker(VideoWebViewFragment instance, Tracker tracker) {
    instance.tracker = tracker;
  }
}
