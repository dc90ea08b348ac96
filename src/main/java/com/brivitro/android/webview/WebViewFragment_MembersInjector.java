/*
 * Sets the seven dependency fields of a WebViewFragment from Dagger Providers. The constructor and
 * create() store one Provider per dependency. injectMembers calls get() on each Provider in a
 * fixed order and passes the value to the matching static setter, which writes the fragment field
 * directly. Because the setters write the fields from another class, those fields must be
 * non-private, and this class must sit in the same package. The static setters can also be called
 * alone with values obtained some other way.
 */
package com.brivitro.android.webview;

import com.brivitro.android.feature.Toggles;
import com.brivitro.android.misc.AppSettings;
import com.brivitro.android.misc.Toaster;
import com.brivitro.android.startup.ActivityLauncher;
import com.brivitro.android.tracking.Tracker;
import com.brivitro.android.uri_matching.ActivityNavigationUriMatcherListenerFactory;
import com.brivitro.android.uri_matching.AppUriMatcher;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WebViewFragment_MembersInjector implements MembersInjector<WebViewFragment> {
  /**
   * Each field holds the Provider rather than its value, so every injectMembers call runs get()
   * again. Whether that returns a new object or a shared one depends on how the Provider is bound.
   */
  private final Provider<Tracker> trackerProvider;

  private final Provider<Toggles> togglesProvider;

  private final Provider<ActivityLauncher> activityLauncherProvider;

  private final Provider<AppUriMatcher> appUriMatcherProvider;

  private final Provider<ActivityNavigationUriMatcherListenerFactory> uriMatcherFactoryProvider;

  private final Provider<AppSettings> appSettingsProvider;

  private final Provider<Toaster> toasterProvider;

  public WebViewFragment_MembersInjector(
      Provider<Tracker> trackerProvider,
      Provider<Toggles> togglesProvider,
      Provider<ActivityLauncher> activityLauncherProvider,
      Provider<AppUriMatcher> appUriMatcherProvider,
      Provider<ActivityNavigationUriMatcherListenerFactory> uriMatcherFactoryProvider,
      Provider<AppSettings> appSettingsProvider,
      Provider<Toaster> toasterProvider) {
    this.trackerProvider = trackerProvider;
    this.togglesProvider = togglesProvider;
    this.activityLauncherProvider = activityLauncherProvider;
    this.appUriMatcherProvider = appUriMatcherProvider;
    this.uriMatcherFactoryProvider = uriMatcherFactoryProvider;
    this.appSettingsProvider = appSettingsProvider;
    this.toasterProvider = toasterProvider;
  }

  /**
   * Does the same as the constructor but returns the MembersInjector interface type, so callers
   * depend only on that contract.
   */
  public static MembersInjector<WebViewFragment> create(
      Provider<Tracker> trackerProvider,
      Provider<Toggles> togglesProvider,
      Provider<ActivityLauncher> activityLauncherProvider,
      Provider<AppUriMatcher> appUriMatcherProvider,
      Provider<ActivityNavigationUriMatcherListenerFactory> uriMatcherFactoryProvider,
      Provider<AppSettings> appSettingsProvider,
      Provider<Toaster> toasterProvider) {
    return new WebViewFragment_MembersInjector(
        trackerProvider,
        togglesProvider,
        activityLauncherProvider,
        appUriMatcherProvider,
        uriMatcherFactoryProvider,
        appSettingsProvider,
        toasterProvider);
  }

  /**
   * Fields are filled in declaration order. If a Provider throws, the fields set before it keep
   * their values and the later ones stay untouched. A null instance fails on the first field
   * write, after trackerProvider.get() has already run.
   */
  @Override
  public void injectMembers(WebViewFragment instance) {
    injectTracker(instance, trackerProvider.get());
    injectToggles(instance, togglesProvider.get());
    injectActivityLauncher(instance, activityLauncherProvider.get());
    injectAppUriMatcher(instance, appUriMatcherProvider.get());
    injectUriMatcherFactory(instance, uriMatcherFactoryProvider.get());
    injectAppSettings(instance, appSettingsProvider.get());
    injectToaster(instance, toasterProvider.get());
  }

  /**
   * Stores the value with no check, so a null tracker is written as null; the other six setters
   * follow the same pattern.
   */
  public static void injectTracker(WebViewFragment instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  public static void injectToggles(WebViewFragment instance, Toggles toggles) {
    instance.toggles = toggles;
  }

  public static void injectActivityLauncher(
      WebViewFragment instance, ActivityLauncher activityLauncher) {
    instance.activityLauncher = activityLauncher;
  }

  public static void injectAppUriMatcher(WebViewFragment instance, AppUriMatcher appUriMatcher) {
    instance.appUriMatcher = appUriMatcher;
  }

  public static void injectUriMatcherFactory(
      WebViewFragment instance, ActivityNavigationUriMatcherListenerFactory uriMatcherFactory) {
    instance.uriMatcherFactory = uriMatcherFactory;
  }

  public static void injectAppSettings(WebViewFragment instance, AppSettings appSettings) {
    instance.appSettings = appSettings;
  }

  public static void injectToaster(WebViewFragment instance, Toaster toaster) {
    instance.toaster = toaster;
  }
}
