/*
 * Produces an OkHttpClient from another OkHttpClient plus an ApiInterceptor and a
 * HideCompaniesInterceptor, through ApplicationModule.marktjagdIoOkHttpClient. get() resolves the
 * base client, then the API interceptor, then the hide-companies interceptor. It hands all three
 * to the static marktjagdIoOkHttpClient method, which calls the module and rejects a null result.
 */
package com.brivitro.android.dagger.modules;

import com.brivitro.android.http.ApiInterceptor;
import com.brivitro.android.http.HideCompaniesInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ApplicationModule_MarktjagdIoOkHttpClientFactory implements Factory<OkHttpClient> {
  /**
   * This provider has the same type as this factory's own result, so the provider passed in
   * decides which client the new one is derived from.
   */
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<ApiInterceptor> apiInterceptorProvider;

  private final Provider<HideCompaniesInterceptor> hideCompaniesInterceptorProvider;

  public ApplicationModule_MarktjagdIoOkHttpClientFactory(
      Provider<OkHttpClient> clientProvider,
      Provider<ApiInterceptor> apiInterceptorProvider,
      Provider<HideCompaniesInterceptor> hideCompaniesInterceptorProvider) {
    this.clientProvider = clientProvider;
    this.apiInterceptorProvider = apiInterceptorProvider;
    this.hideCompaniesInterceptorProvider = hideCompaniesInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // Arguments are evaluated left to right, so a failure in an earlier provider skips the later
    // ones and the module call.
    return marktjagdIoOkHttpClient(clientProvider.get(), apiInterceptorProvider.get(), hideCompaniesInterceptorProvider.get());
  }

  public static ApplicationModule_MarktjagdIoOkHttpClientFactory create(
      Provider<OkHttpClient> clientProvider,
      Provider<ApiInterceptor> apiInterceptorProvider,
      Provider<HideCompaniesInterceptor> hideCompaniesInterceptorProvider) {
    return new ApplicationModule_MarktjagdIoOkHttpClientFactory(clientProvider, apiInterceptorProvider, hideCompaniesInterceptorProvider);
  }

  public static OkHttpClient marktjagdIoOkHttpClient(OkHttpClient client,
      ApiInterceptor apiInterceptor, HideCompaniesInterceptor hideCompaniesInterceptor) {
    return Preconditions.checkNotNullFromProvides(ApplicationModule.marktjagdIoOkHttpClient(client, apiInterceptor, hideCompaniesInterceptor));
  }
}
