/*
 * Creates NextRelatedBrochureLoader objects, combining the caller's context, brochure id and
 * excluded ids with services fetched from the providers on each create call. Every reference
 * argument and every provider result is checked for null first. A null throws NullPointerException
 * carrying that argument's index.
 */
package com.brivitro.android.brochure;

import android.content.Context;

import com.brivitro.android.feature.RuntimeToggles;
import com.brivitro.android.location.LocationManager;
import com.brivitro.android.rest.OfferService;

import javax.inject.Provider;

public final class NextRelatedBrochureLoaderFactory {
  private final Provider<OfferService> offerServiceProvider;

  private final Provider<LocationManager> locationManagerProvider;

  private final Provider<RuntimeToggles> runtimeTogglesProvider;

  public NextRelatedBrochureLoaderFactory(
      Provider<OfferService> offerServiceProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<RuntimeToggles> runtimeTogglesProvider) {
    this.offerServiceProvider = checkNotNull(offerServiceProvider, 1);
    this.locationManagerProvider = checkNotNull(locationManagerProvider, 2);
    this.runtimeTogglesProvider = checkNotNull(runtimeTogglesProvider, 3);
  }

  public NextRelatedBrochureLoader create(
      Context context,
      long brochureId,
      long[] previousBrochures) {
    // The indexes follow the loader's full constructor: 1 is the context, 3 is previousBrochures,
    // and 4 to 6 are the services. brochureId, index 2, is a primitive and needs no check.
    return new NextRelatedBrochureLoader(checkNotNull(context, 1), brochureId, checkNotNull(previousBrochures, 3), checkNotNull(offerServiceProvider.get(), 4), checkNotNull(locationManagerProvider.get(), 5), checkNotNull(runtimeTogglesProvider.get(), 6));
  }

  /**
   * It returns the reference unchanged so the check can sit inline inside a call.
   */
  private static <T> T checkNotNull(T reference, int argumentIndex) {
    if (reference == null) {
      throw new NullPointerException("@AutoFactory method argument is null but is not marked @Nullable. Argument index: "
          + argumentIndex);
    }
    return reference;
  }
}
