/*
 * Supplies a SuggestionsService by resolving the Retrofit provider and forwarding the instance to
 * ApplicationModule.suggestionsService. No result is kept, so every get() repeats both the
 * provider lookup and the module call.
 */
package com.brivitro.android.dagger.modules;

import com.brivitro.android.rest.SuggestionsService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApplicationModule_SuggestionsServiceFactory implements Factory<SuggestionsService> {
  private final Provider<Retrofit> retrofitProvider;

  public ApplicationModule_SuggestionsServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SuggestionsService get() {
    return suggestionsService(retrofitProvider.get());
  }

  public static ApplicationModule_SuggestionsServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new ApplicationModule_SuggestionsServiceFactory(retrofitProvider);
  }

  // Callable without a factory instance. A null from ApplicationModule.suggestionsService surfaces
  // here as a NullPointerException from checkNotNullFromProvides.
  public static SuggestionsService suggestionsService(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(ApplicationModule.suggestionsService(retrofit));
  }
}
