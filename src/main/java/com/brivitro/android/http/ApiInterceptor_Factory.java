/*
 * Dependency injection factory for ApiInterceptor: it keeps one provider per constructor argument,
 * and get resolves all four on each call and hands them to newInstance, so every get builds a
 * fresh interceptor. create only wraps the providers, and newInstance can be called directly with
 * ready instances.
 */
package com.brivitro.android.http;

import com.brivitro.android.feature.RuntimeToggles;
import com.brivitro.android.feature.Toggles;
import com.brivitro.android.misc.Settings;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApiInterceptor_Factory implements Factory<ApiInterceptor> {
  private final Provider<ApiCredentials> credentialsProvider;

  private final Provider<Settings> settingsProvider;

  private final Provider<RuntimeToggles> runtimeTogglesProvider;

  private final Provider<Toggles> togglesProvider;

  public ApiInterceptor_Factory(Provider<ApiCredentials> credentialsProvider,
      Provider<Settings> settingsProvider, Provider<RuntimeToggles> runtimeTogglesProvider,
      Provider<Toggles> togglesProvider) {
    this.credentialsProvider = credentialsProvider;
    this.settingsProvider = settingsProvider;
    this.runtimeTogglesProvider = runtimeTogglesProvider;
    this.togglesProvider = togglesProvider;
  }

  @Override
  public ApiInterceptor get() {
    // Providers are resolved in constructor order (credentials, settings, runtime toggles,
    // toggles); if any provider throws, the exception propagates and no interceptor is built.
    return newInstance(
        credentialsProvider.get(), settingsProvider.get(), runtimeTogglesProvider.get(), togglesProvider.get());
  }

  public static ApiInterceptor_Factory create(Provider<ApiCredentials> credentialsProvider,
      Provider<Settings> settingsProvider, Provider<RuntimeToggles> runtimeTogglesProvider,
      Provider<Toggles> togglesProvider) {
    return new ApiInterceptor_Factory(credentialsProvider, settingsProvider, runtimeTogglesProvider, togglesProvider);
  }

  public static ApiInterceptor newInstance(ApiCredentials credentials, Settings settings,
      RuntimeToggles runtimeToggles, Toggles toggles) {
    return new ApiInterceptor(credentials, settings, runtimeToggles, toggles);
  }
}
