/*
 * Dependency injection factory for HideCompaniesInterceptor: get resolves RuntimeToggles from its
 * provider on each call and passes it to newInstance, which constructs a new interceptor every
 * time; create only stores the provider.
 */
package com.brivitro.android.http;

import com.brivitro.android.feature.RuntimeToggles;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HideCompaniesInterceptor_Factory implements Factory<HideCompaniesInterceptor> {
  private final Provider<RuntimeToggles> runtimeTogglesProvider;

  public HideCompaniesInterceptor_Factory(Provider<RuntimeToggles> runtimeTogglesProvider) {
    this.runtimeTogglesProvider = runtimeTogglesProvider;
  }

  @Override
  public HideCompaniesInterceptor get() {
    return newInstance(runtimeTogglesProvider.get());
  }

  public static HideCompaniesInterceptor_Factory create(
      Provider<RuntimeToggles> runtimeTogglesProvider) {
    return new HideCompaniesInterceptor_Factory(runtimeTogglesProvider);
  }

  public static HideCompaniesInterceptor newInstance(RuntimeToggles runtimeToggles) {
    return new HideCompaniesInterceptor(runtimeToggles);
  }
}
