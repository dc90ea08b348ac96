/*
 * Sets the page layout's package-private toggles field from a Toggles provider. create only wraps
 * the constructor. injectMembers passes the provider's value to the static injectToggles, which
 * writes the field directly and can also be called on its own.
 */
package com.brivitro.android.brochure;

import com.brivitro.android.feature.Toggles;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("ALL")
public final class BrochurePageLayout_MembersInjector implements MembersInjector<BrochurePageLayout> {
  private final Provider<Toggles> togglesProvider;

  public BrochurePageLayout_MembersInjector(Provider<Toggles> togglesProvider) {
    this.togglesProvider = togglesProvider;
  }

  public static MembersInjector<BrochurePageLayout> create(
      Provider<Toggles> togglesProvider) {
    return new BrochurePageLayout_MembersInjector(togglesProvider);
  }

  @Override
  public void injectMembers(BrochurePageLayout instance) {
    // A new value is fetched from the provider on every injection.
    injectToggles(instance, togglesProvider.get());
  }

  public static void injectToggles(BrochurePageLayout instance, Toggles toggles) {
    instance.toggles = toggles;
  }
}
