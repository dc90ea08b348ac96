/*
 * Builds a Retrofit for Dagger by fetching an OkHttpClient and a base URI string from their
 * providers and handing both to ApplicationModule.portalApiRetrofit. The factory holds no result,
 * so each get() call fetches both inputs again and calls the module method again.
 */
package com.brivitro.android.dagger.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApplicationModule_PortalApiRetrofitFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<String> baseUriProvider;

  public ApplicationModule_PortalApiRetrofitFactory(Provider<OkHttpClient> clientProvider,
      Provider<String> baseUriProvider) {
    this.clientProvider = clientProvider;
    this.baseUriProvider = baseUriProvider;
  }

  @Override
  public Retrofit get() {
    return portalApiRetrofit(clientProvider.get(), baseUriProvider.get());
  }

  public static ApplicationModule_PortalApiRetrofitFactory create(
      Provider<OkHttpClient> clientProvider, Provider<String> baseUriProvider) {
    return new ApplicationModule_PortalApiRetrofitFactory(clientProvider, baseUriProvider);
  }

  // Used by get() and by code that calls it directly without a factory. Dagger's
  // checkNotNullFromProvides throws NullPointerException if the module method returns null, so
  // callers never receive null.
  public static Retrofit portalApiRetrofit(OkHttpClient client, String baseUri) {
    return Preconditions.checkNotNullFromProvides(ApplicationModule.portalApiRetrofit(client, baseUri));
  }
}
