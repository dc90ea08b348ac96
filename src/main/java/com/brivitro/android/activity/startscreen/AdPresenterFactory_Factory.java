/*
 * Dagger factory that produces AdPresenterFactory objects from four providers. It stores the
 * providers without checking them; null checks happen in the AdPresenterFactory constructor when
 * get or newInstance builds one. get creates a new AdPresenterFactory on every call and does not
 * cache it.
 */
package com.brivitro.android.activity.startscreen;

import com.brivitro.android.feature.RuntimeToggles;
import com.brivitro.android.feature.Toggles;
import com.brivitro.android.uri_matching.ActivityNavigationUriMatcherListenerFactory;
import com.brivitro.android.uri_matching.AppUriMatcher;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AdPresenterFactory_Factory implements Factory<AdPresenterFactory> {
  private final Provider<Toggles> togglesProvider;

  private final Provider<ActivityNavigationUriMatcherListenerFactory> activityNavigationUriMatcherListenerFactoryProvider;

  private final Provider<AppUriMatcher> uriMatcherProvider;

  private final Provider<RuntimeToggles> runtimeTogglesProvider;

  public AdPresenterFactory_Factory(Provider<Toggles> togglesProvider,
      Provider<ActivityNavigationUriMatcherListenerFactory> activityNavigationUriMatcherListenerFactoryProvider,
      Provider<AppUriMatcher> uriMatcherProvider,
      Provider<RuntimeToggles> runtimeTogglesProvider) {
    this.togglesProvider = togglesProvider;
    this.activityNavigationUriMatcherListenerFactoryProvider = activityNavigationUriMatcherListenerFactoryProvider;
    this.uriMatcherProvider = uriMatcherProvider;
    this.runtimeTogglesProvider = runtimeTogglesProvider;
  }

  @Override
  public AdPresenterFactory get() {
    return newInstance(togglesProvider, activityNavigationUriMatcherListenerFactoryProvider, uriMatcherProvider, runtimeTogglesProvider);
  }

  // Static entry point for wiring code. It only stores the providers and builds nothing until get
  // is called.
  public static AdPresenterFactory_Factory create(Provider<Toggles> togglesProvider,
      Provider<ActivityNavigationUriMatcherListenerFactory> activityNavigationUriMatcherListenerFactoryProvider,
      Provider<AppUriMatcher> uriMatcherProvider,
      Provider<RuntimeToggles> runtimeTogglesProvider) {
    return new AdPresenterFactory_Factory(togglesProvider, activityNavigationUriMatcherListenerFactoryProvider, uriMatcherProvider, runtimeTogglesProvider);
  }

  // Builds the factory directly from providers without a Factory instance. The constructor still
  // applies its null checks and numbers the providers from 1 in this order.
  public static AdPresenterFactory newInstance(Provider<Toggles> togglesProvider,
      Provider<ActivityNavigationUriMatcherListenerFactory> activityNavigationUriMatcherListenerFactoryProvider,
      Provider<AppUriMatcher> uriMatcherProvider,
      Provider<RuntimeToggles> runtimeTogglesProvider) {
    return new AdPresenterFactory(togglesProvider, activityNavigationUriMatcherListenerFactoryProvider, uriMatcherProvider, runtimeTogglesProvider);
  }
}
