/*
 * Supplies TrackingsDatabase instances to a Dagger graph: get pulls a Context from the provider
 * and builds a helper, and the static create and newInstance methods expose those two steps
 * separately.
 */
package com.brivitro.android.storage;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TrackingsDatabase_Factory implements Factory<TrackingsDatabase> {
  private final Provider<Context> contextProvider;

  public TrackingsDatabase_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public TrackingsDatabase get() {
    // Each call builds a new helper; reuse depends on the scope that wraps this factory.
    return newInstance(contextProvider.get());
  }

  public static TrackingsDatabase_Factory create(Provider<Context> contextProvider) {
    return new TrackingsDatabase_Factory(contextProvider);
  }

  public static TrackingsDatabase newInstance(Context context) {
    return new TrackingsDatabase(context);
  }
}
