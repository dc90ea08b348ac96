/*
 * Pairs an ActivityScope-annotated injector interface with its nested Factory, and declares a
 * bodiless method that takes that Factory and returns AndroidInjector.Factory<?>.
 */
package com.brivitro.android.dagger.modules;

import com.brivitro.android.dagger.components.ActivityScope;

import dagger.android.AndroidInjector;

public abstract class InjectorsModule_OnboardingCompaniesView {
  private InjectorsModule_OnboardingCompaniesView() {}

  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      OnboardingCompaniesViewSubcomponent.Factory builder);

  @ActivityScope
  public interface OnboardingCompaniesViewSubcomponent extends AndroidInjector {
    @Override
    void inject(Object instance);

    /**
     * Factory.create takes any Object and returns a raw AndroidInjector whose inject also accepts
     * any Object.
     */
    interface Factory extends AndroidInjector.Factory {
      @Override
      AndroidInjector create(Object instance);
    }
  }
}
