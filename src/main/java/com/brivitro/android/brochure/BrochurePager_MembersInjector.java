/*
 * Assigns a BrochurePager's tracker, shopping list manager, URI matcher and toaster fields from
 * four providers. The providers are kept from construction. Each injectMembers call takes one
 * value from each provider and hands it to a static setter, so one injector can fill many pagers.
 * The setters write the fields directly, which needs those fields to be reachable from this
 * package.
 */
package com.brivitro.android.brochure;

import com.brivitro.android.misc.Toaster;
import com.brivitro.android.shoppinglist.ShoppingListManager;
import com.brivitro.android.tracking.Tracker;
import com.brivitro.android.uri_matching.AppUriMatcher;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector that sets the injected fields of a BrochurePager.
 */
public final class BrochurePager_MembersInjector implements MembersInjector<BrochurePager> {
  /**
   * One provider per injected field; none is read until injectMembers runs.
   */
  private final Provider<Tracker> trackerProvider;

  private final Provider<ShoppingListManager> shoppingListManagerProvider;

  private final Provider<AppUriMatcher> appUriMatcherProvider;

  private final Provider<Toaster> toasterProvider;

  public BrochurePager_MembersInjector(Provider<Tracker> trackerProvider,
      Provider<ShoppingListManager> shoppingListManagerProvider,
      Provider<AppUriMatcher> appUriMatcherProvider,
      Provider<Toaster> toasterProvider) {
    this.trackerProvider = trackerProvider;
    this.shoppingListManagerProvider = shoppingListManagerProvider;
    this.appUriMatcherProvider = appUriMatcherProvider;
    this.toasterProvider = toasterProvider;
  }

  /**
   * Does the same as the constructor, but returns the result typed as the MembersInjector
   * interface.
   */
  public static MembersInjector<BrochurePager> create(Provider<Tracker> trackerProvider,
      Provider<ShoppingListManager> shoppingListManagerProvider,
      Provider<AppUriMatcher> appUriMatcherProvider,
      Provider<Toaster> toasterProvider) {
    return new BrochurePager_MembersInjector(trackerProvider, shoppingListManagerProvider, appUriMatcherProvider, toasterProvider);
  }

  @Override
  public void injectMembers(BrochurePager instance) {
    // Every injection calls get on each provider, so whether two pagers share an instance depends
    // on how each provider was bound. Fields are set in the order tracker, shopping list manager,
    // URI matcher, toaster.
    injectTracker(instance, trackerProvider.get());
    injectShoppingListManager(instance, shoppingListManagerProvider.get());
    injectAppUriMatcher(instance, appUriMatcherProvider.get());
    injectToaster(instance, toasterProvider.get());
  }

  /**
   * Sets a single field without going through a provider; nothing here checks the argument for
   * null.
   */
  public static void injectTracker(BrochurePager instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  public static void injectShoppingListManager(BrochurePager instance, ShoppingListManager shoppingListManager) {
    instance.shoppingListManager = shoppingListManager;
  }

  public static void injectAppUriMatcher(BrochurePager instance, AppUriMatcher appUriMatcher) {
    instance.appUriMatcher = appUriMatcher;
  }

  public static void injectToaster(BrochurePager instance, Toaster toaster) {
    instance.toaster = toaster;
  }
}
