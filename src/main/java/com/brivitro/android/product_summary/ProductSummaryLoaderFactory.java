/*
 * Builds ProductSummaryLoader objects for given pi, pins and country values, taking the context,
 * services, location manager and toaster from providers at each create call. Every constructor
 * argument and every value passed to the loader is checked for null first.
 */
package com.brivitro.android.product_summary;

import android.content.Context;

import com.brivitro.android.location.LocationManager;
import com.brivitro.android.misc.Toaster;
import com.brivitro.android.rest.CimService;
import com.brivitro.android.rest.OfferService;

import javax.inject.Provider;

public final class ProductSummaryLoaderFactory {
  private final Provider<Context> contextProvider;

  private final Provider<CimService> cimServiceProvider;

  private final Provider<OfferService> offerServiceProvider;

  private final Provider<LocationManager> locationManagerProvider;

  private final Provider<Toaster> toasterProvider;

  ProductSummaryLoaderFactory(Provider<Context> contextProvider,
      Provider<CimService> cimServiceProvider, Provider<OfferService> offerServiceProvider,
      Provider<LocationManager> locationManagerProvider, Provider<Toaster> toasterProvider) {
    // Indices count from 1 in parameter order and only appear in the exception message.
    this.contextProvider = checkNotNull(contextProvider, 1);
    this.cimServiceProvider = checkNotNull(cimServiceProvider, 2);
    this.offerServiceProvider = checkNotNull(offerServiceProvider, 3);
    this.locationManagerProvider = checkNotNull(locationManagerProvider, 4);
    this.toasterProvider = checkNotNull(toasterProvider, 5);
  }

  /**
   * Each call takes fresh values from all five providers. A null country fails with argument index
   * 3, and a null from offerServiceProvider fails with index 6.
   */
  ProductSummaryLoader create(String pi, String pins, String country) {
    return new ProductSummaryLoader(checkNotNull(pi, 1), checkNotNull(pins, 2), checkNotNull(country, 3), checkNotNull(contextProvider.get(), 4), checkNotNull(cimServiceProvider.get(), 5), checkNotNull(offerServiceProvider.get(), 6), checkNotNull(locationManagerProvider.get(), 7), checkNotNull(toasterProvider.get(), 8));
  }

  /**
   * Returns its argument unchanged, so the checks can sit inline inside the constructor calls.
   */
  private static <T> T checkNotNull(T reference, int argumentIndex) {
    if (reference == null) {
      throw new NullPointerException(
          "@AutoFactory method argument is null but is not marked @Nullable. Argument index: "
              + argumentIndex);
    }
    return reference;
  }
}
