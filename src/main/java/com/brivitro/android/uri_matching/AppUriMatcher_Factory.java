/*
 * Dagger factory that builds an AppUriMatcher from a Context provider and a Settings provider.
 */
package com.brivitro.android.uri_matching;

import android.content.Context;

import com.brivitro.android.misc.Settings;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppUriMatcher_Factory implements Factory<AppUriMatcher> {
  private final Provider<Context> contextProvider;

  private final Provider<Settings> settingsProvider;

  public AppUriMatcher_Factory(Provider<Context> contextProvider,
      Provider<Settings> settingsProvider) {
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public AppUriMatcher get() {
    // Every call reads both providers again and constructs a new matcher.
    return newInstance(contextProvider.get(), settingsProvider.get());
  }

  public static AppUriMatcher_Factory create(Provider<Context> contextProvider,
      Provider<Settings> settingsProvider) {
    return new AppUriMatcher_Factory(contextProvider, settingsProvider);
  }

  public static AppUriMatcher newInstance(Context context, Settings settings) {
    return new AppUriMatcher(context, settings);
  }
}
