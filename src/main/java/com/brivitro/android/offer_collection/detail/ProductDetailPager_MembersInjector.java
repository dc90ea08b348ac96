/*
 * Dagger members injector that fills the five @Inject fields of ProductDetailPager from providers.
 * injectMembers calls get() once on each provider per call and hands each result to a static
 * inject method, which writes the pager's package-visible field directly.
 */
package com.brivitro.android.offer_collection.detail;

import com.brivitro.android.feature.RuntimeToggles;
import com.brivitro.android.misc.SessionTimer;
import com.brivitro.android.misc.Settings;
import com.brivitro.android.offer_collection.DetailPagerAdapter;
import com.brivitro.android.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProductDetailPager_MembersInjector implements MembersInjector<ProductDetailPager> {
  private final Provider<RuntimeToggles> runtimeTogglesProvider;

  private final Provider<DetailPagerAdapter> adapterProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<Settings> settingsProvider;

  private final Provider<SessionTimer> productDurationProvider;

  public ProductDetailPager_MembersInjector(Provider<RuntimeToggles> runtimeTogglesProvider,
      Provider<DetailPagerAdapter> adapterProvider, Provider<Tracker> trackerProvider,
      Provider<Settings> settingsProvider, Provider<SessionTimer> productDurationProvider) {
    this.runtimeTogglesProvider = runtimeTogglesProvider;
    this.adapterProvider = adapterProvider;
    this.trackerProvider = trackerProvider;
    this.settingsProvider = settingsProvider;
    this.productDurationProvider = productDurationProvider;
  }

  /**
   * Static factory that only forwards the five providers to the constructor.
   */
  public static MembersInjector<ProductDetailPager> create(Provider<RuntimeToggles> runtimeTogglesProvider,
      Provider<DetailPagerAdapter> adapterProvider, Provider<Tracker> trackerProvider,
      Provider<Settings> settingsProvider, Provider<SessionTimer> productDurationProvider) {
    return new ProductDetailPager_MembersInjector(runtimeTogglesProvider, adapterProvider, trackerProvider, settingsProvider, productDurationProvider);
  }

  @Override
  public void injectMembers(ProductDetailPager instance) {
    // Each call to injectMembers asks every provider for a value again, so the objects injected
    // depend on how each provider is scoped.
    injectRuntimeToggles(instance, runtimeTogglesProvider.get());
    injectAdapter(instance, adapterProvider.get());
    injectTracker(instance, trackerProvider.get());
    injectSettings(instance, settingsProvider.get());
    injectProductDuration(instance, productDurationProvider.get());
  }

  /**
   * The static inject methods let a single field be set without the providers; each is one plain
   * field assignment.
   */
  public static void injectRuntimeToggles(ProductDetailPager instance,
      RuntimeToggles runtimeToggles) {
    instance.runtimeToggles = runtimeToggles;
  }

  public static void injectAdapter(ProductDetailPager instance, DetailPagerAdapter adapter) {
    instance.adapter = adapter;
  }

  public static void injectTracker(ProductDetailPager instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  public static void injectSettings(ProductDetailPager instance, Settings settings) {
    instance.settings = settings;
  }

  public static void injectProductDuration(ProductDetailPager instance,
      SessionTimer productDuration) {
    instance.productDuration = productDuration;
  }
}
