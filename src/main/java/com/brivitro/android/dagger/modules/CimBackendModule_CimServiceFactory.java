/*
 * Turns the Retrofit from retrofitProvider into a CimService by passing it to
 * CimBackendModule.cimService on each get(). The static cimService method lets the same call run
 * without a provider.
 */
package com.brivitro.android.dagger.modules;

import com.brivitro.android.rest.CimService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class CimBackendModule_CimServiceFactory implements Factory<CimService> {
  private final Provider<Retrofit> retrofitProvider;

  public CimBackendModule_CimServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CimService get() {
    return cimService(retrofitProvider.get());
  }

  public static CimBackendModule_CimServiceFactory create(Provider<Retrofit> retrofitProvider) {
    return new CimBackendModule_CimServiceFactory(retrofitProvider);
  }

  public static CimService cimService(Retrofit retrofit) {
    // A null result from CimBackendModule.cimService becomes a NullPointerException here rather
    // than an injected null.
    return Preconditions.checkNotNullFromProvides(CimBackendModule.cimService(retrofit));
  }
}
