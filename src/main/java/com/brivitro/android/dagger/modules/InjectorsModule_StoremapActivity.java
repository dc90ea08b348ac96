/*
 * Declares StoremapActivitySubcomponent under ActivityScope with a nested Factory, plus an
 * unimplemented method typed to take that Factory and return AndroidInjector.Factory<?>.
 */
package com.brivitro.android.dagger.modules;

import com.brivitro.android.dagger.components.ActivityScope;

import dagger.android.AndroidInjector;

public abstract class InjectorsModule_StoremapActivity {
  /**
   * The private constructor stops outside instantiation.
   */
  private InjectorsModule_StoremapActivity() {}

  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      StoremapActivitySubcomponent.Factory builder);

  @ActivityScope
  public interface StoremapActivitySubcomponent extends AndroidInjector {
    @Override
    void inject(Object instance);

    interface Factory extends AndroidInjector.Factory {
      @Override
      AndroidInjector create(Object instance);
    }
  }
}
