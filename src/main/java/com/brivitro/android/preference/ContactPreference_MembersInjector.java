/*
 * Sets the tracker field of ContactPreference from a Dagger provider, fetching a value with get()
 * on each injectMembers call.
 */
package com.brivitro.android.preference;

import com.brivitro.android.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContactPreference_MembersInjector implements MembersInjector<ContactPreference> {

  private final Provider<Tracker> trackerProvider;

  public ContactPreference_MembersInjector(Provider<Tracker> trackerProvider) {
    this.trackerProvider = trackerProvider;
  }

  public static MembersInjector<ContactPreference> create(Provider<Tracker> trackerProvider) {
    return new ContactPreference_MembersInjector(trackerProvider);
  }

  @Override
  public void injectMembers(ContactPreference instance) {
    injectTracker(instance, trackerProvider.get());
  }

  /**
   * Writes the field directly, which works because tracker is package-private and this class sits
   * in the same package.
   */
  public static void injectTracker(ContactPreference instance, Tracker tracker) {
    instance.tracker = tracker;
  }
}
