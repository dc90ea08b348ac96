/*
 * Turns a Retrofit instance into a StoreService by passing it to ApplicationModule.storeService.
 * The service depends only on whichever Retrofit the provider returns at the moment get() is
 * called.
 */
package com.brivitro.android.dagger.modules;

import com.brivitro.android.rest.StoreService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApplicationModule_StoreServiceFactory implements Factory<StoreService> {
  private final Provider<Retrofit> retrofitProvider;

  public ApplicationModule_StoreServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public StoreService get() {
    return storeService(retrofitProvider.get());
  }

  public static ApplicationModule_StoreServiceFactory create(Provider<Retrofit> retrofitProvider) {
    return new ApplicationModule_StoreServiceFactory(retrofitProvider);
  }

  // Rejects a null result from the module method with a NullPointerException instead of returning
  // it, so injected StoreService values are non-null.
  public static StoreService storeService(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(ApplicationModule.storeService(retrofit));
  }
}
