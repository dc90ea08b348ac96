/*
 * Dagger factory for ChangeBackendEndpointPresenter: create wraps a provider for RecentEnteredUris
 * and one for ComponentProvider. Each get call pulls a value from both and builds a new presenter
 * through newInstance, which takes ready values and can also construct the presenter directly.
 */
package com.brivitro.android.presenter;

import com.brivitro.android.dagger.ComponentProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChangeBackendEndpointPresenter_Factory implements Factory<ChangeBackendEndpointPresenter> {
  private final Provider<ChangeBackendEndpointPresenter.RecentEnteredUris> recentEnteredUrisProvider;

  private final Provider<ComponentProvider> componentProvider;

  public ChangeBackendEndpointPresenter_Factory(
      Provider<ChangeBackendEndpointPresenter.RecentEnteredUris> recentEnteredUrisProvider,
      Provider<ComponentProvider> componentProvider) {
    this.recentEnteredUrisProvider = recentEnteredUrisProvider;
    this.componentProvider = componentProvider;
  }

  @Override
  public ChangeBackendEndpointPresenter get() {
    // Every get builds a separate presenter, so whether presenters share one RecentEnteredUris and
    // its cached list depends on how that provider is scoped.
    return newInstance(recentEnteredUrisProvider.get(), componentProvider.get());
  }

  public static ChangeBackendEndpointPresenter_Factory create(
      Provider<ChangeBackendEndpointPresenter.RecentEnteredUris> recentEnteredUrisProvider,
      Provider<ComponentProvider> componentProvider) {
    return new ChangeBackendEndpointPresenter_Factory(recentEnteredUrisProvider, componentProvider);
  }

  public static ChangeBackendEndpointPresenter newInstance(
      ChangeBackendEndpointPresenter.RecentEnteredUris recentEnteredUris,
      ComponentProvider componentProvider) {
    return new ChangeBackendEndpointPresenter(recentEnteredUris, componentProvider);
  }
}
