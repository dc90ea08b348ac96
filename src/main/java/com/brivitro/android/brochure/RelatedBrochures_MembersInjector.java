/*
 * Sets the five dependency fields of a RelatedBrochures object. The object is created elsewhere
 * and handed in, and the fields are assigned straight from this class, so none of them can be
 * private. The five providers are held from construction. injectMembers asks each provider for a
 * value and passes it to a matching static setter. The same setters can also be called one at a
 * time.
 */
package com.brivitro.android.brochure;

import com.brivitro.android.feature.RuntimeToggles;
import com.brivitro.android.feature.Toggles;
import com.brivitro.android.misc.Toaster;
import com.brivitro.android.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Implements Dagger's MembersInjector contract, so it sets fields on an existing object rather
 * than constructing one.
 */
public final class RelatedBrochures_MembersInjector implements MembersInjector<RelatedBrochures> {
  /**
   * Each provider is asked for a fresh value on every injectMembers call. Whether two injected
   * objects share an instance therefore depends on the provider, not on this class.
   */
  private final Provider<RelatedBrochuresLoaderFactory> loaderFactoryProvider;

  private final Provider<Toaster> toasterProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<RuntimeToggles> runtimeTogglesProvider;

  private final Provider<Toggles> togglesProvider;

  public RelatedBrochures_MembersInjector(
      Provider<RelatedBrochuresLoaderFactory> loaderFactoryProvider,
      Provider<Toaster> toasterProvider, Provider<Tracker> trackerProvider,
      Provider<RuntimeToggles> runtimeTogglesProvider, Provider<Toggles> togglesProvider) {
    this.loaderFactoryProvider = loaderFactoryProvider;
    this.toasterProvider = toasterProvider;
    this.trackerProvider = trackerProvider;
    this.runtimeTogglesProvider = runtimeTogglesProvider;
    this.togglesProvider = togglesProvider;
  }

  public static MembersInjector<RelatedBrochures> create(
      Provider<RelatedBrochuresLoaderFactory> loaderFactoryProvider,
      Provider<Toaster> toasterProvider, Provider<Tracker> trackerProvider,
      Provider<RuntimeToggles> runtimeTogglesProvider, Provider<Toggles> togglesProvider) {
    // Builds a plain new injector on each call; nothing is cached here.
    return new RelatedBrochures_MembersInjector(loaderFactoryProvider, toasterProvider, trackerProvider, runtimeTogglesProvider, togglesProvider);
  }

  @Override
  public void injectMembers(RelatedBrochures instance) {
    // Assigns the fields in the order loader factory, toaster, tracker, runtime toggles, toggles.
    // The first provider to fail leaves the fields after it unset.
    injectLoaderFactory(instance, loaderFactoryProvider.get());
    injectToaster(instance, toasterProvider.get());
    injectTracker(instance, trackerProvider.get());
    injectRuntimeToggles(instance, runtimeTogglesProvider.get());
    injectToggles(instance, togglesProvider.get());
  }

  /**
   * Public and static, so a single field can be set without building an injector.
   */
  public static void injectLoaderFactory(RelatedBrochures instance,
      RelatedBrochuresLoaderFactory loaderFactory) {
    instance.loaderFactory = loaderFactory;
  }

  public static void injectToaster(RelatedBrochures instance, Toaster toaster) {
    instance.toaster = toaster;
  }

  public static void injectTracker(RelatedBrochures instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  public static void injectRuntimeToggles(RelatedBrochures instance,
      RuntimeToggles runtimeToggles) {
    instance.runtimeToggles = runtimeToggles;
  }

  public static void injectToggles(RelatedBrochures instance, Toggles toggles) {
    instance.toggles = toggles;
  }
}
