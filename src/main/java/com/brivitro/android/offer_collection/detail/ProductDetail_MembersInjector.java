/*
 * Fills four fields of a ProductDetail from providers: tracker, shopping list manager, toaster and
 * next-product adapter. injectMembers calls each provider's get exactly once per call, in a fixed
 * order, and hands the result to a static setter. Whether the values are fresh or shared depends
 * entirely on the providers. The static setters can also set a single field directly, without
 * providers.
 */
package com.brivitro.android.offer_collection.detail;

import com.brivitro.android.misc.Toaster;
import com.brivitro.android.shoppinglist.ShoppingListManager;
import com.brivitro.android.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProductDetail_MembersInjector implements MembersInjector<ProductDetail> {
  private final Provider<Tracker> trackerProvider;

  private final Provider<ShoppingListManager> shoppingListManagerProvider;

  private final Provider<Toaster> toasterProvider;

  private final Provider<NextProductAdapter> nextProductAdapterProvider;

  public ProductDetail_MembersInjector(
      Provider<Tracker> trackerProvider,
      Provider<ShoppingListManager> shoppingListManagerProvider,
      Provider<Toaster> toasterProvider,
      Provider<NextProductAdapter> nextProductAdapterProvider) {
    this.trackerProvider = trackerProvider;
    this.shoppingListManagerProvider = shoppingListManagerProvider;
    this.toasterProvider = toasterProvider;
    this.nextProductAdapterProvider = nextProductAdapterProvider;
  }

  public static MembersInjector<ProductDetail> create(
      Provider<Tracker> trackerProvider,
      Provider<ShoppingListManager> shoppingListManagerProvider,
      Provider<Toaster> toasterProvider,
      Provider<NextProductAdapter> nextProductAdapterProvider) {
    return new ProductDetail_MembersInjector(
        trackerProvider,
        shoppingListManagerProvider,
        toasterProvider,
        nextProductAdapterProvider);
  }

  @Override
  public void injectMembers(ProductDetail instance) {
    // The order of the get calls is tracker, shopping list manager, toaster, then adapter. A
    // provider that throws leaves the fields after it unset.
    injectTracker(instance, trackerProvider.get());
    injectShoppingListManager(instance, shoppingListManagerProvider.get());
    injectToaster(instance, toasterProvider.get());
    injectNextProductAdapter(instance, nextProductAdapterProvider.get());
  }

  /**
   * The value is assigned with no null check, so a provider that returns null leaves the field
   * null.
   */
  public static void injectTracker(ProductDetail instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  public static void injectShoppingListManager(
      ProductDetail instance, ShoppingListManager shoppingListManager) {
    instance.shoppingListManager = shoppingListManager;
  }

  public static void injectToaster(ProductDetail instance, Toaster toaster) {
    instance.toaster = toaster;
  }

  public static void injectNextProductAdapter(
      ProductDetail instance, NextProductAdapter nextProductAdapter) {
    instance.nextProductAdapter = nextProductAdapter;
  }
}
