/*
 * Sets the toggles field of a BrochureCoverPageLayout, either from a provider through
 * injectMembers or through the static injectToggles with a value already at hand.
 */
package com.brivitro.android.brochure;

import com.brivitro.android.feature.Toggles;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("ALL")
public final class BrochureCoverPageLayout_MembersInjector implements MembersInjector<BrochureCoverPageLayout> {
  private final Provider<Toggles> togglesProvider;

  public BrochureCoverPageLayout_MembersInjector(Provider<Toggles> togglesProvider) {
    this.togglesProvider = togglesProvider;
  }

  public static MembersInjector<BrochureCoverPageLayout> create(
      Provider<Toggles> togglesProvider) {
    return new BrochureCoverPageLayout_MembersInjector(togglesProvider);
  }

  @Override
  public void injectMembers(BrochureCoverPageLayout instance) {
    // Calls get on every injection, so whether layouts share one Toggles depends on the provider.
    injectToggles(instance, togglesProvider.get());
  }

  public static void injectToggles(BrochureCoverPageLayout instance, Toggles toggles) {
    instance.toggles = toggles;
  }
}
