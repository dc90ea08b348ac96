/*
 * Produces an IndustryService by passing a Retrofit instance to ApplicationModule.industryService.
 * get() fetches that Retrofit from its provider each time it is called, and the static
 * industryService method makes the same call for a caller that already holds a Retrofit.
 */
package com.brivitro.android.dagger.modules;

import com.brivitro.android.rest.IndustryService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApplicationModule_IndustryServiceFactory implements Factory<IndustryService> {
  private final Provider<Retrofit> retrofitProvider;

  public ApplicationModule_IndustryServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public IndustryService get() {
    return industryService(retrofitProvider.get());
  }

  public static ApplicationModule_IndustryServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new ApplicationModule_IndustryServiceFactory(retrofitProvider);
  }

  public static IndustryService industryService(Retrofit retrofit) {
    // Throws a NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(ApplicationModule.industryService(retrofit));
  }
}
