/*
 * Builds a Retrofit instance from an OkHttpClient and a base URI string via
 * ApplicationModule.marktjagdIoRetrofit. It has the same inputs and output types as the JSON
 * variant in this package, so the two differ only in the module method called and in which client
 * and base URI providers are passed to create().
 */
package com.brivitro.android.dagger.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class ApplicationModule_MarktjagdIoRetrofitFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<String> baseUriProvider;

  public ApplicationModule_MarktjagdIoRetrofitFactory(
      Provider<OkHttpClient> clientProvider,
      Provider<String> baseUriProvider) {
    this.clientProvider = clientProvider;
    this.baseUriProvider = baseUriProvider;
  }

  @Override
  public Retrofit get() {
    // The client is resolved before the base URI, and both are resolved again on each call.
    return marktjagdIoRetrofit(clientProvider.get(), baseUriProvider.get());
  }

  public static ApplicationModule_MarktjagdIoRetrofitFactory create(
      Provider<OkHttpClient> clientProvider,
      Provider<String> baseUriProvider) {
    return new ApplicationModule_MarktjagdIoRetrofitFactory(clientProvider, baseUriProvider);
  }

  public static Retrofit marktjagdIoRetrofit(OkHttpClient client, String baseUri) {
    return Preconditions.checkNotNullFromProvides(ApplicationModule.marktjagdIoRetrofit(client, baseUri));
  }
}
