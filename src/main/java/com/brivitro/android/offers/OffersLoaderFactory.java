/*
 * Creates OffersLoader instances from query arguments passed by the caller, plus a Context,
 * OfferService and LocationManager taken from providers on each create call. The providers are
 * checked in the constructor and the values they supply are checked again in create, so a null
 * fails fast with a NullPointerException giving the argument index. The query arguments themselves
 * are passed through unchecked.
 */
package com.brivitro.android.offers;

import android.content.Context;

import com.brivitro.android.location.LocationManager;
import com.brivitro.android.offers.OffersBaseLoader.Order;
import com.brivitro.android.offers.OffersBaseLoader.Sort;
import com.brivitro.android.offers.OffersLoader.Type;
import com.brivitro.android.rest.OfferService;

import javax.inject.Provider;

public final class OffersLoaderFactory {
  private final Provider<Context> contextProvider;

  private final Provider<OfferService> offerServiceProvider;

  private final Provider<LocationManager> locationManagerProvider;

  public OffersLoaderFactory(
      Provider<Context> contextProvider,
      Provider<OfferService> offerServiceProvider,
      Provider<LocationManager> locationManagerProvider) {
    this.contextProvider = checkNotNull(contextProvider, 1);
    this.offerServiceProvider = checkNotNull(offerServiceProvider, 2);
    this.locationManagerProvider = checkNotNull(locationManagerProvider, 3);
  }

  public OffersLoader create(
      String search,
      Long storeId,
      Long companyId,
      long[] industryIds,
      Long relatedProductId,
      @Type String offerType,
      @Sort String sort,
      @Order String order,
      Integer limit) {
    return new OffersLoader(search, storeId, companyId, industryIds, relatedProductId, offerType, sort, order, limit, checkNotNull(contextProvider.get(), 10), checkNotNull(offerServiceProvider.get(), 11), checkNotNull(locationManagerProvider.get(), 12));
  }

  /**
   * Returns the argument unchanged when it is non-null. Indexes 1 to 3 refer to the constructor's
   * providers, and 10 to 12 to the values supplied in create.
   */
  private static <T> T checkNotNull(T argument, int index) {
    if (argument == null) {
      throw new NullPointerException("@AutoFactory method argument is null but is not marked @Nullable. Argument index: " + index);
    }
    return argument;
  }
}
