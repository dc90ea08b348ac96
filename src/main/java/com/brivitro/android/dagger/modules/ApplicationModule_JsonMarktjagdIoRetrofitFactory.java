/*
 * Builds a Retrofit instance from an OkHttpClient and a base URI string through
 * ApplicationModule.jsonMarktjagdIoRetrofit. get() resolves the client first and the base URI
 * second, then the static method calls the module and refuses a null result.
 */
package com.brivitro.android.dagger.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class ApplicationModule_JsonMarktjagdIoRetrofitFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> clientProvider;

  /**
   * This provider is typed only as String, so which base URI arrives here is decided by whoever
   * passes it to the constructor or to create().
   */
  private final Provider<String> baseUriProvider;

  public ApplicationModule_JsonMarktjagdIoRetrofitFactory(
      Provider<OkHttpClient> clientProvider,
      Provider<String> baseUriProvider) {
    this.clientProvider = clientProvider;
    this.baseUriProvider = baseUriProvider;
  }

  @Override
  public Retrofit get() {
    return jsonMarktjagdIoRetrofit(clientProvider.get(), baseUriProvider.get());
  }

  public static ApplicationModule_JsonMarktjagdIoRetrofitFactory create(
      Provider<OkHttpClient> clientProvider,
      Provider<String> baseUriProvider) {
    return new ApplicationModule_JsonMarktjagdIoRetrofitFactory(clientProvider, baseUriProvider);
  }

  public static Retrofit jsonMarktjagdIoRetrofit(OkHttpClient client, String baseUri) {
    return Preconditions.checkNotNullFromProvides(ApplicationModule.jsonMarktjagdIoRetrofit(client, baseUri));
  }
}
