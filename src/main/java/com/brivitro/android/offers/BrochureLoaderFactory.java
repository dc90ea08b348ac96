/*
 * Builds BrochureLoader instances. Callers pass geo, urgency and storeId, and the context, offer
 * service and location manager come from providers each time create runs.
 */
package com.brivitro.android.offers;

import android.content.Context;

import androidx.annotation.Nullable;

import com.brivitro.android.location.LocationManager;
import com.brivitro.android.rest.OfferService;

import javax.inject.Provider;

public final class BrochureLoaderFactory {
  private final Provider<Context> contextProvider;

  private final Provider<OfferService> offerServiceProvider;

  private final Provider<LocationManager> locationManagerProvider;

  public BrochureLoaderFactory(
      Provider<Context> contextProvider,
      Provider<OfferService> offerServiceProvider,
      Provider<LocationManager> locationManagerProvider) {
    // The indices 1 to 3 are this constructor's parameter positions. A null provider fails
    // immediately rather than at the first create.
    this.contextProvider = checkNotNull(contextProvider, 1);
    this.offerServiceProvider = checkNotNull(offerServiceProvider, 2);
    this.locationManagerProvider = checkNotNull(locationManagerProvider, 3);
  }

  public BrochureLoader create(
      @Nullable String geo, @Nullable String urgency, @Nullable Long storeId) {
    return new BrochureLoader(
        geo,
        urgency,
        storeId,
        checkNotNull(contextProvider.get(), 4),
        checkNotNull(offerServiceProvider.get(), 5),
        checkNotNull(locationManagerProvider.get(), 6));
  }

  /**
   * Returns the reference unchanged, or throws a NullPointerException whose message ends with the
   * given index.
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
