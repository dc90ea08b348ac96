/*
 * Sets StoremapActivity's presenterFactory and storeLoaderFactory fields, taking one value from
 * each provider passed to the constructor or to create.
 */
package com.brivitro.android.storemap;

import com.brivitro.android.store.StoreLoaderFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the fields declared on StoremapActivity; the inherited NavigationMenuActivity fields are
 * filled by NavigationMenuActivity_MembersInjector first.
 */
public final class StoremapActivity_MembersInjector implements MembersInjector<StoremapActivity> {
  private final Provider<StoremapPresenterFactory> presenterFactoryProvider;

  private final Provider<StoreLoaderFactory> storeLoaderFactoryProvider;

  public StoremapActivity_MembersInjector(Provider<StoremapPresenterFactory> presenterFactoryProvider,
      Provider<StoreLoaderFactory> storeLoaderFactoryProvider) {
    this.presenterFactoryProvider = presenterFactoryProvider;
    this.storeLoaderFactoryProvider = storeLoaderFactoryProvider;
  }

  public static MembersInjector<StoremapActivity> create(
      Provider<StoremapPresenterFactory> presenterFactoryProvider,
      Provider<StoreLoaderFactory> storeLoaderFactoryProvider) {
    // create is a static shorthand for the constructor with the same two providers.
    return new StoremapActivity_MembersInjector(presenterFactoryProvider, storeLoaderFactoryProvider);
  }

  @Override
  public void injectMembers(StoremapActivity instance) {
    // Each call asks both providers again. The fields must be filled before onCreate uses them to
    // build the store loader and the presenter.
    instance.presenterFactory = presenterFactoryProvider.get();
    instance.storeLoaderFactory = storeLoaderFactoryProvider.get();
  }
}
