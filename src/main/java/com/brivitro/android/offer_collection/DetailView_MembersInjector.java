/*
 * Fills DetailView's tracker, shopping list manager and toaster fields from providers. The
 * constructor, or create, stores the providers. injectMembers asks each provider for a value at
 * call time and passes it to the matching static setter, which assigns the field directly. The
 * static setters can also be called alone with a value the caller already holds.
 */
package com.brivitro.android.offer_collection;

import com.brivitro.android.misc.Toaster;
import com.brivitro.android.shoppinglist.ShoppingListManager;
import com.brivitro.android.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DetailView_MembersInjector implements MembersInjector<DetailView> {
  private final Provider<Tracker> trackerProvider;

  private final Provider<ShoppingListManager> shoppingListManagerProvider;

  private final Provider<Toaster> toasterProvider;

  public DetailView_MembersInjector(Provider<Tracker> trackerProvider,
      Provider<ShoppingListManager> shoppingListManagerProvider,
      Provider<Toaster> toasterProvider) {
    this.trackerProvider = trackerProvider;
    this.shoppingListManagerProvider = shoppingListManagerProvider;
    this.toasterProvider = toasterProvider;
  }

  public static MembersInjector<DetailView> create(Provider<Tracker> trackerProvider,
      Provider<ShoppingListManager> shoppingListManagerProvider,
      Provider<Toaster> toasterProvider) {
    return new DetailView_MembersInjector(trackerProvider, shoppingListManagerProvider, toasterProvider);
  }

  @Override
  public void injectMembers(DetailView instance) {
    // A view must be injected before its bookmark or clickout handlers run, because those handlers
    // use these three fields without null checks.
    injectTracker(instance, trackerProvider.get());
    injectShoppingListManager(instance, shoppingListManagerProvider.get());
    injectToaster(instance, toasterProvider.get());
  }

  public static void injectTracker(DetailView instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  public static void injectShoppingListManager(DetailView instance,
      ShoppingListManager shoppingListManager) {
    instance.shoppingListManager = shoppingListManager;
  }

  public static void injectToaster(DetailView instance, Toaster toaster) {
    instance.toaster = toaster;
  }
}
