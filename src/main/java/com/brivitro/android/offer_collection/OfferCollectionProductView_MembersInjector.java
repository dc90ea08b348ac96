/*
 * Fills the three injected fields of OfferCollectionProductView from Dagger providers.
 * injectMembers pulls one instance from each provider on every call, in the order tracker,
 * shopping list manager, toaster, and assigns each straight to the view's package-visible field.
 * The static inject methods let a single field be set on its own.
 */
package com.brivitro.android.offer_collection;

import com.brivitro.android.misc.Toaster;
import com.brivitro.android.shoppinglist.ShoppingListManager;
import com.brivitro.android.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OfferCollectionProductView_MembersInjector implements MembersInjector<OfferCollectionProductView> {
  /**
   * A provider is queried on each injectMembers call, so whether views share an instance depends
   * on how the provider is scoped.
   */
  private final Provider<Tracker> trackerProvider;

  private final Provider<ShoppingListManager> shoppingListManagerProvider;

  private final Provider<Toaster> toasterProvider;

  public OfferCollectionProductView_MembersInjector(Provider<Tracker> trackerProvider,
      Provider<ShoppingListManager> shoppingListManagerProvider,
      Provider<Toaster> toasterProvider) {
    this.trackerProvider = trackerProvider;
    this.shoppingListManagerProvider = shoppingListManagerProvider;
    this.toasterProvider = toasterProvider;
  }

  public static MembersInjector<OfferCollectionProductView> create(
      Provider<Tracker> trackerProvider, Provider<ShoppingListManager> shoppingListManagerProvider,
      Provider<Toaster> toasterProvider) {
    // Static factory that does the same as the constructor.
    return new OfferCollectionProductView_MembersInjector(trackerProvider, shoppingListManagerProvider, toasterProvider);
  }

  @Override
  public void injectMembers(OfferCollectionProductView instance) {
    injectTracker(instance, trackerProvider.get());
    injectShoppingListManager(instance, shoppingListManagerProvider.get());
    injectToaster(instance, toasterProvider.get());
  }

  public static void injectTracker(OfferCollectionProductView instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  public static void injectShoppingListManager(OfferCollectionProductView instance,
      ShoppingListManager shoppingListManager) {
    instance.shoppingListManager = shoppingListManager;
  }

  public static void injectToaster(OfferCollectionProductView instance, Toaster toaster) {
    instance.toaster = toaster;
  }
}
