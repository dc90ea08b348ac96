/*
 * Supplies a TrackingService by fetching a Retrofit from its provider and handing it to
 * ApplicationModule.trackingService. The factory keeps no state beyond the provider, so each get()
 * performs the whole lookup again.
 */
package com.brivitro.android.dagger.modules;

import com.brivitro.android.rest.TrackingService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApplicationModule_TrackingServiceFactory implements Factory<TrackingService> {
  private final Provider<Retrofit> retrofitProvider;

  public ApplicationModule_TrackingServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public TrackingService get() {
    return trackingService(retrofitProvider.get());
  }

  public static ApplicationModule_TrackingServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new ApplicationModule_TrackingServiceFactory(retrofitProvider);
  }

  // Non-null is guaranteed: checkNotNullFromProvides throws NullPointerException when
  // ApplicationModule.trackingService returns null.
  public static TrackingService trackingService(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(ApplicationModule.trackingService(retrofit));
  }
}
