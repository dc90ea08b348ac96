/*
 * Produces an OfferService by handing a Retrofit instance to ApplicationModule.offerService. This
 * happens either from get(), which resolves the Retrofit provider first, or from the static
 * offerService method with a Retrofit the caller supplies.
 */
package com.brivitro.android.dagger.modules;

import com.brivitro.android.rest.OfferService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApplicationModule_OfferServiceFactory implements Factory<OfferService> {
  /**
   * This package has more than one Retrofit factory, so which Retrofit arrives here depends on the
   * provider passed to create().
   */
  private final Provider<Retrofit> retrofitProvider;

  public ApplicationModule_OfferServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public OfferService get() {
    return offerService(retrofitProvider.get());
  }

  public static ApplicationModule_OfferServiceFactory create(Provider<Retrofit> retrofitProvider) {
    return new ApplicationModule_OfferServiceFactory(retrofitProvider);
  }

  public static OfferService offerService(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(ApplicationModule.offerService(retrofit));
  }
}
