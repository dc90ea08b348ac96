/*
 * Holds StoremapViewSubcomponent, marked ActivityScope, its Factory, and a bodiless method that
 * takes the Factory and returns AndroidInjector.Factory<?>.
 */
package com.brivitro.android.dagger.modules;

import com.brivitro.android.dagger.components.ActivityScope;

import dagger.android.AndroidInjector;

public abstract class InjectorsModule_StoremapView {
  private InjectorsModule_StoremapView() {}

  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      StoremapViewSubcomponent.Factory builder);

  @ActivityScope
  public interface StoremapViewSubcomponent extends AndroidInjector {
    @Override
    void inject(Object instance);

    /**
     * create accepts a plain Object and returns a raw AndroidInjector.
     */
    interface Factory extends AndroidInjector.Factory {
      @Override
      AndroidInjector create(Object instance);
    }
  }
}
