/*
 * Produces a CompanyService from a Retrofit instance via ApplicationModule.companyService. get()
 * resolves the Retrofit provider on each call, while the static companyService method takes an
 * already resolved Retrofit and makes the same null-checked call.
 */
package com.brivitro.android.dagger.modules;

import com.brivitro.android.rest.CompanyService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApplicationModule_CompanyServiceFactory implements Factory<CompanyService> {
  private final Provider<Retrofit> retrofitProvider;

  public ApplicationModule_CompanyServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CompanyService get() {
    // Each call asks the provider for a Retrofit again, so any reuse of one instance depends on
    // how that provider is scoped.
    return companyService(retrofitProvider.get());
  }

  public static ApplicationModule_CompanyServiceFactory create(Provider<Retrofit> retrofitProvider) {
    return new ApplicationModule_CompanyServiceFactory(retrofitProvider);
  }

  public static CompanyService companyService(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(ApplicationModule.companyService(retrofit));
  }
}
