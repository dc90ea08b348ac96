/*
 * Sets the five injected dependency fields of the store tab view from one provider per dependency.
 * `injectMembers` takes a value from each provider and assigns it in declaration order. Each
 * static `inject` method sets one field on its own. They write the fields directly, so those
 * fields must stay non-private.
 */
package com.brivitro.android.storemap;

import com.brivitro.android.feature.Toggles;
import com.brivitro.android.misc.Toaster;
import com.brivitro.android.rest.UrlService;
import com.brivitro.android.tracking.Tracker;
import com.brivitro.android.uri_matching.AppUriMatcher;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StorecardInfosTabView_MembersInjector implements MembersInjector<StorecardInfosTabView> {
  private final Provider<Tracker> trackerProvider;

  private final Provider<Toaster> toasterProvider;

  private final Provider<Toggles> togglesProvider;

  private final Provider<UrlService> urlServiceProvider;

  private final Provider<AppUriMatcher> appUriMatcherProvider;

  public StorecardInfosTabView_MembersInjector(Provider<Tracker> trackerProvider,
      Provider<Toaster> toasterProvider, Provider<Toggles> togglesProvider,
      Provider<UrlService> urlServiceProvider, Provider<AppUriMatcher> appUriMatcherProvider) {
    this.trackerProvider = trackerProvider;
    this.toasterProvider = toasterProvider;
    this.togglesProvider = togglesProvider;
    this.urlServiceProvider = urlServiceProvider;
    this.appUriMatcherProvider = appUriMatcherProvider;
  }

  /**
   * Factory equivalent to the constructor. It keeps the providers and asks none of them for a
   * value yet.
   */
  public static MembersInjector<StorecardInfosTabView> create(Provider<Tracker> trackerProvider,
      Provider<Toaster> toasterProvider, Provider<Toggles> togglesProvider,
      Provider<UrlService> urlServiceProvider, Provider<AppUriMatcher> appUriMatcherProvider) {
    return new StorecardInfosTabView_MembersInjector(trackerProvider, toasterProvider, togglesProvider, urlServiceProvider, appUriMatcherProvider);
  }

  @Override
  public void injectMembers(StorecardInfosTabView instance) {
    // `get()` is called on each injection, so the provider decides whether instances are shared
    // between views.
    injectTracker(instance, trackerProvider.get());
    injectToaster(instance, toasterProvider.get());
    injectToggles(instance, togglesProvider.get());
    injectUrlService(instance, urlServiceProvider.get());
    injectAppUriMatcher(instance, appUriMatcherProvider.get());
  }

  public static void injectTracker(StorecardInfosTabView instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  public static void injectToaster(StorecardInfosTabView instance, Toaster toaster) {
    instance.toaster = toaster;
  }

  public static void injectToggles(StorecardInfosTabView instance, Toggles toggles) {
    instance.toggles = toggles;
  }

  public static void injectUrlService(StorecardInfosTabView instance, UrlService urlService) {
    instance.urlService = urlService;
  }

  public static void injectAppUriMatcher(StorecardInfosTabView instance,
      AppUriMatcher appUriMatcher) {
    instance.appUriMatcher = appUriMatcher;
  }
}
