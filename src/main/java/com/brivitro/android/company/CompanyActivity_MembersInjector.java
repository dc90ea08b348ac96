/*
 * Copies one value from each of three Providers into the matching fields of a CompanyActivity.
 * create fixes the providers when it builds the injector. injectMembers calls get() on each of
 * them at injection time, in field order, so whether the activity receives a fresh object or a
 * shared one depends on the provider passed in, not on this class.
 */
package com.brivitro.android.company;

import com.brivitro.android.adapter.StoreAdapter;
import com.brivitro.android.offers.OffersLoaderFactory;
import com.brivitro.android.store.StoreHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the fields declared on CompanyActivity; the inherited SimpleActivity fields are filled by
 * SimpleActivity_MembersInjector first.
 */
public final class CompanyActivity_MembersInjector implements MembersInjector<CompanyActivity> {
  private final Provider<OffersLoaderFactory> offersLoaderFactoryProvider;

  private final Provider<StoreAdapter> storeAdapterProvider;

  private final Provider<StoreHelper> storeHelperProvider;

  public CompanyActivity_MembersInjector(Provider<OffersLoaderFactory> offersLoaderFactoryProvider,
      Provider<StoreAdapter> storeAdapterProvider, Provider<StoreHelper> storeHelperProvider) {
    this.offersLoaderFactoryProvider = offersLoaderFactoryProvider;
    this.storeAdapterProvider = storeAdapterProvider;
    this.storeHelperProvider = storeHelperProvider;
  }

  public static MembersInjector<CompanyActivity> create(
      Provider<OffersLoaderFactory> offersLoaderFactoryProvider,
      Provider<StoreAdapter> storeAdapterProvider, Provider<StoreHelper> storeHelperProvider) {
    return new CompanyActivity_MembersInjector(offersLoaderFactoryProvider, storeAdapterProvider, storeHelperProvider);
  }

  @Override
  public void injectMembers(CompanyActivity instance) {
    // The fields are written directly, so they have to stay visible to this class from the same
    // package. A null returned by a provider is stored as it is.
    instance.offersLoaderFactory = offersLoaderFactoryProvider.get();
    instance.storeAdapter = storeAdapterProvider.get();
    instance.storeHelper = storeHelperProvider.get();
  }
}
