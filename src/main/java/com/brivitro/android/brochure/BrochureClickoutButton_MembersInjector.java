/*
 * Sets BrochureClickoutButton's toggles field from a single provider. injectToggles is also public
 * and static, and it works because the field is package-private in the same package.
 */
package com.brivitro.android.brochure;

import com.brivitro.android.feature.Toggles;

import dagger.MembersInjector;

import javax.inject.Provider;

// Injects the dependencies of BrochureClickoutButton
@SuppressWarnings("MissingClassJavadoc")
public final class BrochureClickoutButton_MembersInjector implements MembersInjector<BrochureClickoutButton> {
  private final Provider<Toggles> togglesProvider;

  public BrochureClickoutButton_MembersInjector(Provider<Toggles> togglesProvider) {
    this.togglesProvider = togglesProvider;
  }

  public static MembersInjector<BrochureClickoutButton> create(Provider<Toggles> togglesProvider) {
    return new BrochureClickoutButton_MembersInjector(togglesProvider);
  }

  @Override
  public void injectMembers(BrochureClickoutButton instance) {
    injectToggles(instance, togglesProvider.get());
  }

  public static void injectToggles(BrochureClickoutButton instance, Toggles toggles) {
    instance.toggles = toggles;
  }
}
