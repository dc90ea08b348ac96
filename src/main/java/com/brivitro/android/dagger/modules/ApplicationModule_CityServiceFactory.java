/*
 * Produces a CityService from a Retrofit instance by calling ApplicationModule.cityService. This
 * happens either through get(), which first resolves the Retrofit provider, or directly through
 * the static cityService method when a Retrofit is already at hand.
 */
package com.brivitro.android.dagger.modules;

import com.brivitro.android.rest.CityService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApplicationModule_CityServiceFactory implements Factory<CityService> {
  private final Provider<Retrofit> retrofitProvider;

  public ApplicationModule_CityServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CityService get() {
    return cityService(retrofitProvider.get());
  }

  public static ApplicationModule_CityServiceFactory create(Provider<Retrofit> retrofitProvider) {
    return new ApplicationModule_CityServiceFactory(retrofitProvider);
  }

  public static CityService cityService(Retrofit retrofit) {
    // Throws a NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(ApplicationModule.cityService(retrofit));
  }
}
