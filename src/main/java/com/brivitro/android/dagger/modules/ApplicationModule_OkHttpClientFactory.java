/*
 * Builds an OkHttpClient from a Context and a java.net CookieManager through
 * ApplicationModule.okHttpClient. get() resolves the Context provider before the CookieManager
 * provider and hands both to the static okHttpClient method, which rejects a null result.
 */
package com.brivitro.android.dagger.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.net.CookieManager;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ApplicationModule_OkHttpClientFactory implements Factory<OkHttpClient> {
  private final Provider<Context> contextProvider;

  private final Provider<CookieManager> cookieManagerProvider;

  public ApplicationModule_OkHttpClientFactory(
      Provider<Context> contextProvider,
      Provider<CookieManager> cookieManagerProvider) {
    this.contextProvider = contextProvider;
    this.cookieManagerProvider = cookieManagerProvider;
  }

  @Override
  public OkHttpClient get() {
    // Each call resolves both providers and runs the module method again, so sharing one client
    // across callers depends on scoping outside this class.
    return okHttpClient(contextProvider.get(), cookieManagerProvider.get());
  }

  public static ApplicationModule_OkHttpClientFactory create(
      Provider<Context> contextProvider,
      Provider<CookieManager> cookieManagerProvider) {
    return new ApplicationModule_OkHttpClientFactory(contextProvider, cookieManagerProvider);
  }

  public static OkHttpClient okHttpClient(Context context, CookieManager cookieManager) {
    return Preconditions.checkNotNullFromProvides(ApplicationModule.okHttpClient(context, cookieManager));
  }
}
