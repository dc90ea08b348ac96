/*
 * Combines an ActivityScope-annotated injector interface and its Factory with an unimplemented
 * method whose signature takes that Factory and returns the wildcard AndroidInjector.Factory type.
 */
package com.brivitro.android.dagger.modules;

import com.brivitro.android.dagger.components.ActivityScope;

import dagger.android.AndroidInjector;

public abstract class InjectorsModule_ProductSummaryActivity {
  /**
   * Private constructor: no outside subclass or instance.
   */
  private InjectorsModule_ProductSummaryActivity() {}

  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      ProductSummaryActivitySubcomponent.Factory builder);

  @ActivityScope
  public interface ProductSummaryActivitySubcomponent extends AndroidInjector {
    @Override
    void inject(Object instance);

    interface Factory extends AndroidInjector.Factory {
      @Override
      AndroidInjector create(Object instance);
    }
  }
}
