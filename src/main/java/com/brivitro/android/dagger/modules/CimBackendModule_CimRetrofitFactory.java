/*
 * Supplies a Retrofit instance to the injection graph. get() pulls one value from each of four
 * providers: the HTTP client, Settings, CookieManager and the base URI string. It passes them, in
 * that order, through the static cimRetrofit helper to CimBackendModule.cimRetrofit. The
 * constructor and create() only store the providers, so nothing is resolved until get() runs, and
 * no result is kept here.
 */
package com.brivitro.android.dagger.modules;

import com.brivitro.android.misc.Settings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.net.CookieManager;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class CimBackendModule_CimRetrofitFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Settings> settingsProvider;

  private final Provider<CookieManager> cookieManagerProvider;

  private final Provider<String> baseUriProvider;

  public CimBackendModule_CimRetrofitFactory(Provider<OkHttpClient> clientProvider,
      Provider<Settings> settingsProvider, Provider<CookieManager> cookieManagerProvider,
      Provider<String> baseUriProvider) {
    this.clientProvider = clientProvider;
    this.settingsProvider = settingsProvider;
    this.cookieManagerProvider = cookieManagerProvider;
    this.baseUriProvider = baseUriProvider;
  }

  @Override
  public Retrofit get() {
    // Every call resolves all four providers again, so whether the same client or settings object
    // comes back depends on how those providers are scoped.
    return cimRetrofit(clientProvider.get(), settingsProvider.get(), cookieManagerProvider.get(), baseUriProvider.get());
  }

  public static CimBackendModule_CimRetrofitFactory create(Provider<OkHttpClient> clientProvider,
      Provider<Settings> settingsProvider, Provider<CookieManager> cookieManagerProvider,
      Provider<String> baseUriProvider) {
    return new CimBackendModule_CimRetrofitFactory(clientProvider, settingsProvider, cookieManagerProvider, baseUriProvider);
  }

  public static Retrofit cimRetrofit(OkHttpClient client, Settings settings,
      CookieManager cookieManager, String baseUri) {
    // checkNotNullFromProvides throws a NullPointerException if CimBackendModule.cimRetrofit
    // returns null, so a null Retrofit never reaches the code being injected.
    return Preconditions.checkNotNullFromProvides(CimBackendModule.cimRetrofit(client, settings, cookieManager, baseUri));
  }
}
