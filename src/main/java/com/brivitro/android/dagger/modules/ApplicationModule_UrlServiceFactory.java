/*
 * Produces a UrlService from the Retrofit given by its provider, via ApplicationModule.urlService.
 * The provider is asked again on each get(), and nothing is cached here.
 */
package com.brivitro.android.dagger.modules;

import com.brivitro.android.rest.UrlService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApplicationModule_UrlServiceFactory implements Factory<UrlService> {
  private final Provider<Retrofit> retrofitProvider;

  public ApplicationModule_UrlServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public UrlService get() {
    return urlService(retrofitProvider.get());
  }

  public static ApplicationModule_UrlServiceFactory create(Provider<Retrofit> retrofitProvider) {
    return new ApplicationModule_UrlServiceFactory(retrofitProvider);
  }

  // Any null coming back from the module method becomes a NullPointerException, so UrlService
  // consumers never see null.
  public static UrlService urlService(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(ApplicationModule.urlService(retrofit));
  }
}
