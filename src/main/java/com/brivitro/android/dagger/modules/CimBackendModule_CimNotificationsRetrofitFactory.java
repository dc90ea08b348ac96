/*
 * Builds the notifications Retrofit by resolving an OkHttpClient, a java.net CookieManager,
 * Settings, AppSettings and a base URI, then calling CimBackendModule.cimNotificationsRetrofit.
 * That module method also calls setDefaultCookiesForHost on AppSettings, so the factory carries a
 * side effect. Because nothing is cached here, every get() repeats both the side effect and the
 * client copy.
 */
package com.brivitro.android.dagger.modules;

import com.brivitro.android.misc.AppSettings;
import com.brivitro.android.misc.Settings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.net.CookieManager;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CimBackendModule_CimNotificationsRetrofitFactory implements Factory<Retrofit> {
  // The providers stay unresolved until get(). Creating the factory neither builds a client nor
  // touches cookie settings.
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<CookieManager> cookieManagerProvider;

  private final Provider<Settings> settingsProvider;

  private final Provider<AppSettings> appSettingsProvider;

  private final Provider<String> baseUriProvider;

  public CimBackendModule_CimNotificationsRetrofitFactory(Provider<OkHttpClient> clientProvider,
      Provider<CookieManager> cookieManagerProvider, Provider<Settings> settingsProvider,
      Provider<AppSettings> appSettingsProvider, Provider<String> baseUriProvider) {
    this.clientProvider = clientProvider;
    this.cookieManagerProvider = cookieManagerProvider;
    this.settingsProvider = settingsProvider;
    this.appSettingsProvider = appSettingsProvider;
    this.baseUriProvider = baseUriProvider;
  }

  @Override
  public Retrofit get() {
    // Each call resolves all five providers left to right and then runs the module method. Calling
    // get() twice yields two separate Retrofit instances and calls setDefaultCookiesForHost twice.
    return cimNotificationsRetrofit(clientProvider.get(), cookieManagerProvider.get(), settingsProvider.get(), appSettingsProvider.get(), baseUriProvider.get());
  }

  public static CimBackendModule_CimNotificationsRetrofitFactory create(
      Provider<OkHttpClient> clientProvider, Provider<CookieManager> cookieManagerProvider,
      Provider<Settings> settingsProvider, Provider<AppSettings> appSettingsProvider,
      Provider<String> baseUriProvider) {
    return new CimBackendModule_CimNotificationsRetrofitFactory(clientProvider, cookieManagerProvider, settingsProvider, appSettingsProvider, baseUriProvider);
  }

  // The parameter order must follow the module method's order, client, cookie manager, Settings,
  // AppSettings, base URI, since the two Settings types and the String are easy to swap.
  public static Retrofit cimNotificationsRetrofit(OkHttpClient client, CookieManager cookieManager,
      Settings settings, AppSettings appSettings, String baseUri) {
    return Preconditions.checkNotNullFromProvides(CimBackendModule.cimNotificationsRetrofit(client, cookieManager, settings, appSettings, baseUri));
  }
}
