/*
 * Dagger members injector for ProductActivity. It holds one Provider per injected field and, in
 * injectMembers, assigns each field the provider's current value. Because it writes the four
 * fields directly, they must stay package-visible and non-final for this class to compile.
 */
package com.brivitro.android.product;

import com.brivitro.android.uri_matching.AppUriMatcher;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the fields declared on ProductActivity; the inherited SimpleActivity fields are filled by
 * SimpleActivity_MembersInjector first.
 */
public final class ProductActivity_MembersInjector implements MembersInjector<ProductActivity> {
  private final Provider<ProductLoaderFactory> productLoaderFactoryProvider;

  private final Provider<RelatedOffersLoaderFactory> relatedOffersLoaderFactoryProvider;

  private final Provider<ProductPresenterFactory> presenterFactoryProvider;

  private final Provider<AppUriMatcher> appUriMatcherProvider;

  public ProductActivity_MembersInjector(Provider<ProductLoaderFactory> productLoaderFactoryProvider,
      Provider<RelatedOffersLoaderFactory> relatedOffersLoaderFactoryProvider,
      Provider<ProductPresenterFactory> presenterFactoryProvider,
      Provider<AppUriMatcher> appUriMatcherProvider) {
    this.productLoaderFactoryProvider = productLoaderFactoryProvider;
    this.relatedOffersLoaderFactoryProvider = relatedOffersLoaderFactoryProvider;
    this.presenterFactoryProvider = presenterFactoryProvider;
    this.appUriMatcherProvider = appUriMatcherProvider;
  }

  /**
   * Same as calling the constructor, but typed as the MembersInjector interface.
   */
  public static MembersInjector<ProductActivity> create(
      Provider<ProductLoaderFactory> productLoaderFactoryProvider,
      Provider<RelatedOffersLoaderFactory> relatedOffersLoaderFactoryProvider,
      Provider<ProductPresenterFactory> presenterFactoryProvider,
      Provider<AppUriMatcher> appUriMatcherProvider) {
    return new ProductActivity_MembersInjector(productLoaderFactoryProvider, relatedOffersLoaderFactoryProvider, presenterFactoryProvider, appUriMatcherProvider);
  }

  /**
   * Each call asks every provider again, so whether activities share a factory or matcher depends
   * on how each binding is scoped.
   */
  @Override
  public void injectMembers(ProductActivity instance) {
    instance.productLoaderFactory = productLoaderFactoryProvider.get();
    instance.relatedOffersLoaderFactory = relatedOffersLoaderFactoryProvider.get();
    instance.presenterFactory = presenterFactoryProvider.get();
    instance.appUriMatcher = appUriMatcherProvider.get();
  }
}
