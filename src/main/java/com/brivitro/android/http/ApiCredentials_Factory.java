/*
 * Builds ApiCredentials for dependency injection: get takes a Resources from the provider on each
 * call and passes it to newInstance, so every get yields a new ApiCredentials, while create only
 * wraps the provider.
 */
package com.brivitro.android.http;

import android.content.res.Resources;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApiCredentials_Factory implements Factory<ApiCredentials> {
  private final Provider<Resources> resourcesProvider;

  public ApiCredentials_Factory(Provider<Resources> resourcesProvider) {
    this.resourcesProvider = resourcesProvider;
  }

  @Override
  public ApiCredentials get() {
    return newInstance(resourcesProvider.get());
  }

  public static ApiCredentials_Factory create(Provider<Resources> resourcesProvider) {
    return new ApiCredentials_Factory(resourcesProvider);
  }

  public static ApiCredentials newInstance(Resources resources) {
    return new ApiCredentials(resources);
  }
}
