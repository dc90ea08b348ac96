/*
 * Fills the five injected fields of a DetailPagerView from providers. The constructor, or create,
 * stores one Provider per field. injectMembers then calls get() on each provider and passes the
 * result to the matching static setter. Each setter writes the view's field directly, so those
 * fields must be reachable from this package.
 */
package com.brivitro.android.offer_collection;

import com.brivitro.android.feature.RuntimeToggles;
import com.brivitro.android.misc.SessionTimer;
import com.brivitro.android.misc.Settings;
import com.brivitro.android.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DetailPagerView_MembersInjector implements MembersInjector<DetailPagerView> {
  private final Provider<DetailPagerAdapter> adapterProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<Settings> settingsProvider;

  /**
   * Supplies a SessionTimer, but the field it fills on the view is called productDuration, so the
   * type and the field name do not match.
   */
  private final Provider<SessionTimer> productDurationProvider;

  private final Provider<RuntimeToggles> runtimeTogglesProvider;

  public DetailPagerView_MembersInjector(Provider<DetailPagerAdapter> adapterProvider,
      Provider<Tracker> trackerProvider, Provider<Settings> settingsProvider,
      Provider<SessionTimer> productDurationProvider,
      Provider<RuntimeToggles> runtimeTogglesProvider) {
    this.adapterProvider = adapterProvider;
    this.trackerProvider = trackerProvider;
    this.settingsProvider = settingsProvider;
    this.productDurationProvider = productDurationProvider;
    this.runtimeTogglesProvider = runtimeTogglesProvider;
  }

  /**
   * Static factory that is equivalent to the constructor. It returns the interface type, so
   * callers depend only on MembersInjector.
   */
  public static MembersInjector<DetailPagerView> create(
      Provider<DetailPagerAdapter> adapterProvider, Provider<Tracker> trackerProvider,
      Provider<Settings> settingsProvider, Provider<SessionTimer> productDurationProvider,
      Provider<RuntimeToggles> runtimeTogglesProvider) {
    return new DetailPagerView_MembersInjector(adapterProvider, trackerProvider, settingsProvider, productDurationProvider, runtimeTogglesProvider);
  }

  @Override
  public void injectMembers(DetailPagerView instance) {
    // Each provider is asked for its value when injection happens, not when this injector is
    // built. A provider that creates new objects therefore gives a new instance to each injected
    // view. The five calls run in this fixed order, which matters only if a provider has side
    // effects.
    injectAdapter(instance, adapterProvider.get());
    injectTracker(instance, trackerProvider.get());
    injectSettings(instance, settingsProvider.get());
    injectProductDuration(instance, productDurationProvider.get());
    injectRuntimeToggles(instance, runtimeTogglesProvider.get());
  }

  /**
   * These static setters let a caller assign one field with a value it already holds, without
   * going through a provider. They do no null check, so a null argument is stored as it is.
   */
  public static void injectAdapter(DetailPagerView instance, DetailPagerAdapter adapter) {
    instance.adapter = adapter;
  }

  public static void injectTracker(DetailPagerView instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  public static void injectSettings(DetailPagerView instance, Settings settings) {
    instance.settings = settings;
  }

  public static void injectProductDuration(DetailPagerView instance, SessionTimer productDuration) {
    instance.productDuration = productDuration;
  }

  public static void injectRuntimeToggles(DetailPagerView instance,
      RuntimeToggles runtimeToggles) {
    instance.runtimeToggles = runtimeToggles;
  }
}
