/*
 * Builds OfferPresenter instances for Dagger. get() pulls a Toaster from the stored provider on
 * every call and hands it to newInstance, so each call yields a new presenter; newInstance can
 * also be called directly with a Toaster already in hand.
 */
package com.brivitro.android.offers;

import com.brivitro.android.misc.Toaster;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OfferPresenter_Factory implements Factory<OfferPresenter> {
  private final Provider<Toaster> toasterProvider;
  public OfferPresenter_Factory(Provider<Toaster> toasterProvider) {
    this.toasterProvider = toasterProvider;
  }

  @Override
  public OfferPresenter get() {
    return newInstance(toasterProvider.get());
  }

  public static OfferPresenter_Factory create(Provider<Toaster> toasterProvider) {
    return new OfferPresenter_Factory(toasterProvider);
  }

  public static OfferPresenter newInstance(Toaster toaster) {
    return new OfferPresenter(toaster);
  }
}
