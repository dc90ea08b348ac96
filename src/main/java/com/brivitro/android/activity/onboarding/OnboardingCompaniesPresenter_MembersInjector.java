/*
 * Sets the presenter's toggles field, either from the stored provider through injectMembers or
 * directly through the static injectToggles, which the factory also calls.
 */
package com.brivitro.android.activity.onboarding;

import com.brivitro.android.feature.Toggles;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OnboardingCompaniesPresenter_MembersInjector implements MembersInjector<OnboardingCompaniesPresenter> {
  private final Provider<Toggles> togglesProvider;

  public OnboardingCompaniesPresenter_MembersInjector(Provider<Toggles> togglesProvider) {
    this.togglesProvider = togglesProvider;
  }

  public static MembersInjector<OnboardingCompaniesPresenter> create(
      Provider<Toggles> togglesProvider) {
    return new OnboardingCompaniesPresenter_MembersInjector(togglesProvider);
  }

  @Override
  public void injectMembers(OnboardingCompaniesPresenter instance) {
    injectToggles(instance, togglesProvider.get());
  }

  /**
   * Writes the package-visible field directly, replacing any value already there.
   */
  public static void injectToggles(OnboardingCompaniesPresenter instance, Toggles toggles) {
    instance.toggles = toggles;
  }
}
