/*
 * Creates a CimNotificationsService from the Retrofit its provider returns, via
 * CimBackendModule.cimNotificationsService, which calls retrofit.create. The service's base URL,
 * client and converters all come from that Retrofit, so its provider must yield the notifications
 * Retrofit for requests to go to the notifications endpoint.
 */
package com.brivitro.android.dagger.modules;

import com.brivitro.android.rest.CimNotificationsService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CimBackendModule_CimNotificationsServiceFactory implements Factory<CimNotificationsService> {
  private final Provider<Retrofit> retrofitProvider;

  public CimBackendModule_CimNotificationsServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CimNotificationsService get() {
    return cimNotificationsService(retrofitProvider.get());
  }

  public static CimBackendModule_CimNotificationsServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new CimBackendModule_CimNotificationsServiceFactory(retrofitProvider);
  }

  // checkNotNullFromProvides throws NullPointerException if the module returns null.
  // Retrofit.create itself returns a proxy object.
  public static CimNotificationsService cimNotificationsService(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(CimBackendModule.cimNotificationsService(retrofit));
  }
}
