/*
 * Creates RelatedOffersLoader instances for a product id, taking each dependency from its Provider
 * at the moment create is called rather than at construction. Null providers are rejected in the
 * constructor, and null provided values are rejected in create. Each check throws
 * NullPointerException naming the argument index.
 */
package com.brivitro.android.product;

import android.content.Context;

import com.brivitro.android.feature.RuntimeToggles;
import com.brivitro.android.location.LocationManager;
import com.brivitro.android.misc.Toaster;
import com.brivitro.android.rest.OfferService;

import javax.inject.Provider;

public final class RelatedOffersLoaderFactory {
  private final Provider<Context> contextProvider;

  private final Provider<OfferService> offerServiceProvider;

  private final Provider<LocationManager> locationManagerProvider;

  private final Provider<Toaster> toasterProvider;

  private final Provider<RuntimeToggles> runtimeTogglesProvider;

  public RelatedOffersLoaderFactory(Provider<Context> contextProvider,
      Provider<OfferService> offerServiceProvider,
      Provider<LocationManager> locationManagerProvider, Provider<Toaster> toasterProvider,
      Provider<RuntimeToggles> runtimeTogglesProvider) {
    // Indices 1 to 5 count this constructor's parameters in order.
    this.contextProvider = checkNotNull(contextProvider, 1);
    this.offerServiceProvider = checkNotNull(offerServiceProvider, 2);
    this.locationManagerProvider = checkNotNull(locationManagerProvider, 3);
    this.toasterProvider = checkNotNull(toasterProvider, 4);
    this.runtimeTogglesProvider = checkNotNull(runtimeTogglesProvider, 5);
  }

  public RelatedOffersLoader create(long productId) {
    // Here indices start at 2 because productId is counted as argument 1. Each create call asks
    // every provider again, so the loader gets whatever instances the providers return at that
    // time.
    return new RelatedOffersLoader(productId, checkNotNull(contextProvider.get(), 2), checkNotNull(offerServiceProvider.get(), 3), checkNotNull(locationManagerProvider.get(), 4), checkNotNull(toasterProvider.get(), 5), checkNotNull(runtimeTogglesProvider.get(), 6));
  }

  /**
   * Returns the reference unchanged so the check can wrap an argument inline.
   */
  private static <T> T checkNotNull(T reference, int argumentIndex) {
    if (reference == null) {
      throw new NullPointerException("@AutoFactory method argument is null but is not marked @Nullable. Argument index: "
          + argumentIndex);
    }
    return reference;
  }
}
