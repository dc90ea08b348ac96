/*
 * Sets the two package-private dependency fields of CimTrackerTaskService from Dagger providers.
 * injectMembers pulls one value from each provider per call and assigns it through the static
 * inject methods, which can also be called on their own. The worker's constructor triggers this
 * through ComponentProvider.injectWorker.
 */
package com.mirinix.cimTracker;

import dagger.MembersInjector;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class CimTrackerTaskService_MembersInjector implements MembersInjector<CimTrackerTaskService> {
  private final Provider<CimTrackerEventClient> cimTrackerEventClientProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public CimTrackerTaskService_MembersInjector(
      Provider<CimTrackerEventClient> cimTrackerEventClientProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.cimTrackerEventClientProvider = cimTrackerEventClientProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  public static MembersInjector<CimTrackerTaskService> create(
      Provider<CimTrackerEventClient> cimTrackerEventClientProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new CimTrackerTaskService_MembersInjector(
        cimTrackerEventClientProvider, okHttpClientProvider);
  }

  @Override
  public void injectMembers(CimTrackerTaskService instance) {
    // Each call asks the provider again, so whether the worker gets a shared or a new client
    // depends on the provider's scope.
    injectCimTrackerEventClient(instance, cimTrackerEventClientProvider.get());
    injectOkHttpClient(instance, okHttpClientProvider.get());
  }

  public static void injectCimTrackerEventClient(
      CimTrackerTaskService instance, CimTrackerEventClient cimTrackerEventClient) {
    instance.cimTrackerEventClient = cimTrackerEventClient;
  }

  public static void injectOkHttpClient(
      CimTrackerTaskService instance, OkHttpClient okHttpClient) {
    instance.okHttpClient = okHttpClient;
  }
}
