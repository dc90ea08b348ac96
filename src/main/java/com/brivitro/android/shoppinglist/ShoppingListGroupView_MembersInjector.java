/*
 * Fills the injectable fields of a ShoppingListGroupView from four providers, as Dagger's
 * MembersInjector. injectMembers takes one value from each provider per call, in the order
 * tracker, activity launcher, activity, company service, and hands each to the matching static
 * setter. The setters assign the view's fields directly and can also be called alone to set one
 * field. create is a static shortcut for the constructor.
 */
package com.brivitro.android.shoppinglist;

import android.app.Activity;

import com.brivitro.android.rest.CompanyService;
import com.brivitro.android.startup.ActivityLauncher;
import com.brivitro.android.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ShoppingListGroupView_MembersInjector implements MembersInjector<ShoppingListGroupView> {
  // One provider per injected field; they are kept and queried later rather than resolved here.
  private final Provider<Tracker> trackerProvider;

  private final Provider<ActivityLauncher> activityLauncherProvider;

  private final Provider<Activity> activityProvider;

  private final Provider<CompanyService> companyServiceProvider;

  public ShoppingListGroupView_MembersInjector(Provider<Tracker> trackerProvider,
      Provider<ActivityLauncher> activityLauncherProvider, Provider<Activity> activityProvider,
      Provider<CompanyService> companyServiceProvider) {
    this.trackerProvider = trackerProvider;
    this.activityLauncherProvider = activityLauncherProvider;
    this.activityProvider = activityProvider;
    this.companyServiceProvider = companyServiceProvider;
  }

  public static MembersInjector<ShoppingListGroupView> create(Provider<Tracker> trackerProvider,
      Provider<ActivityLauncher> activityLauncherProvider, Provider<Activity> activityProvider,
      Provider<CompanyService> companyServiceProvider) {
    return new ShoppingListGroupView_MembersInjector(trackerProvider, activityLauncherProvider, activityProvider, companyServiceProvider);
  }

  @Override
  public void injectMembers(ShoppingListGroupView instance) {
    // Providers are asked again on each call, so each view gets whatever its provider returns at
    // that moment.
    injectTracker(instance, trackerProvider.get());
    injectActivityLauncher(instance, activityLauncherProvider.get());
    injectActivity(instance, activityProvider.get());
    injectCompanyService(instance, companyServiceProvider.get());
  }

  // Assigns the field from outside the class, so the view's fields must not be private.
  public static void injectTracker(ShoppingListGroupView instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  public static void injectActivityLauncher(ShoppingListGroupView instance,
      ActivityLauncher activityLauncher) {
    instance.activityLauncher = activityLauncher;
  }

  public static void injectActivity(ShoppingListGroupView instance, Activity activity) {
    instance.activity = activity;
  }

  public static void injectCompanyService(ShoppingListGroupView instance,
      CompanyService companyService) {
    instance.companyService = companyService;
  }
}
