/*
 * Builds AdPresenter instances by combining an AdService passed by the caller with dependencies
 * taken from providers on each create call. Every provider and every value it returns is
 * null-checked, and a failure names the argument index.
 */
package com.brivitro.android.activity.startscreen;

import com.brivitro.android.feature.RuntimeToggles;
import com.brivitro.android.feature.Toggles;
import com.brivitro.android.uri_matching.ActivityNavigationUriMatcherListenerFactory;
import com.brivitro.android.uri_matching.AppUriMatcher;

import javax.inject.Provider;

public final class AdPresenterFactory {
  private final Provider<Toggles> togglesProvider;

  private final Provider<ActivityNavigationUriMatcherListenerFactory> activityNavigationUriMatcherListenerFactoryProvider;

  private final Provider<AppUriMatcher> uriMatcherProvider;

  private final Provider<RuntimeToggles> runtimeTogglesProvider;

  public AdPresenterFactory(final Provider<Toggles> togglesProvider,
      final Provider<ActivityNavigationUriMatcherListenerFactory> activityNavigationUriMatcherListenerFactoryProvider,
      final Provider<AppUriMatcher> uriMatcherProvider,
      final Provider<RuntimeToggles> runtimeTogglesProvider) {
    this.togglesProvider = checkNotNull(togglesProvider, 1);
    this.activityNavigationUriMatcherListenerFactoryProvider = checkNotNull(activityNavigationUriMatcherListenerFactoryProvider, 2);
    this.uriMatcherProvider = checkNotNull(uriMatcherProvider, 3);
    this.runtimeTogglesProvider = checkNotNull(runtimeTogglesProvider, 4);
  }

  public AdPresenter create(final AdService adService) {
    // The providers are read on each call. The indexes here count from 1 with adService first, so
    // they are shifted by one against the constructor's numbering.
    return new AdPresenter(checkNotNull(adService, 1), checkNotNull(togglesProvider.get(), 2), checkNotNull(activityNavigationUriMatcherListenerFactoryProvider.get(), 3), checkNotNull(uriMatcherProvider.get(), 4), checkNotNull(runtimeTogglesProvider.get(), 5));
  }

  /**
   * Returns the value unchanged when it is not null, so it can wrap arguments inline. The index
   * appears only in the exception message.
   */
  private static <T> T checkNotNull(T instance, int index) {
    if (instance == null) {
      throw new NullPointerException("@AutoFactory method argument is null but is not marked @Nullable. Argument index: " + index);
    }
    return instance;
  }
}
