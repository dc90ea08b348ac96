/*
 * Builds ProductLoader instances by combining three per-call arguments with collaborators taken
 * from injected providers. The constructor stores five providers after rejecting null ones. Each
 * create call then asks every provider for a value, so a loader gets whatever instance each
 * provider hands out at that moment. A failed null check throws NullPointerException carrying an
 * argument index that points to the missing dependency.
 */
package com.brivitro.android.product;

import android.content.Context;

import com.brivitro.android.entity.Product;
import com.brivitro.android.location.LocationManager;
import com.brivitro.android.misc.Toaster;
import com.brivitro.android.rest.CompanyService;
import com.brivitro.android.rest.OfferService;

import javax.inject.Provider;

public final class ProductLoaderFactory {
  private final Provider<Context> contextProvider;

  private final Provider<OfferService> offereServiceProvider;

  private final Provider<CompanyService> companyServiceProvider;

  private final Provider<LocationManager> locationManagerProvider;

  private final Provider<Toaster> toasterProvider;

  public ProductLoaderFactory(Provider<Context> contextProvider, Provider<OfferService> offereServiceProvider, Provider<CompanyService> companyServiceProvider, Provider<LocationManager> locationManagerProvider, Provider<Toaster> toasterProvider) {
    // Indices 1 to 5 count the constructor parameters; create keeps its own separate numbering.
    this.contextProvider = checkNotNull(contextProvider, 1);
    this.offereServiceProvider = checkNotNull(offereServiceProvider, 2);
    this.companyServiceProvider = checkNotNull(companyServiceProvider, 3);
    this.locationManagerProvider = checkNotNull(locationManagerProvider, 4);
    this.toasterProvider = checkNotNull(toasterProvider, 5);
  }

  public ProductLoader create(long productId, Product prefetchedProduct, Long companyId) {
    // productId, prefetchedProduct and companyId are passed without checks, so prefetchedProduct
    // and companyId may be null; the provider values are numbered 4 to 8, continuing after the
    // three call arguments.
    return new ProductLoader(productId, prefetchedProduct, companyId, checkNotNull(contextProvider.get(), 4), checkNotNull(offereServiceProvider.get(), 5), checkNotNull(companyServiceProvider.get(), 6), checkNotNull(locationManagerProvider.get(), 7), checkNotNull(toasterProvider.get(), 8));
  }

  /**
   * Returns the reference unchanged so the check can sit inline in assignments and argument lists,
   * and fails at once instead of letting a loader hold a missing collaborator.
   */
  private static <T> T checkNotNull(T reference, int argumentIndex) {
    if (reference == null) {
      throw new NullPointerException("@AutoFactory method argument is null but is not marked @Nullable. Argument index: " + argumentIndex);
    }
    return reference;
  }
}
