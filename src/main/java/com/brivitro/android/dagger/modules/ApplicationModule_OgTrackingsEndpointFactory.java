/*
 * Supplies an okhttp3 HttpUrl that ApplicationModule.ogTrackingsEndpoint builds from a Context.
 * get() resolves the Context provider each time and forwards it to the static ogTrackingsEndpoint
 * method, which throws a NullPointerException if the module returns null.
 */
package com.brivitro.android.dagger.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.HttpUrl;

public final class ApplicationModule_OgTrackingsEndpointFactory implements Factory<HttpUrl> {
  private final Provider<Context> contextProvider;

  public ApplicationModule_OgTrackingsEndpointFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public HttpUrl get() {
    // No HttpUrl is kept between calls.
    return ogTrackingsEndpoint(contextProvider.get());
  }

  public static ApplicationModule_OgTrackingsEndpointFactory create(
      Provider<Context> contextProvider) {
    return new ApplicationModule_OgTrackingsEndpointFactory(contextProvider);
  }

  public static HttpUrl ogTrackingsEndpoint(Context context) {
    return Preconditions.checkNotNullFromProvides(ApplicationModule.ogTrackingsEndpoint(context));
  }
}
