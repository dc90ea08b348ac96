/*
 * Declares ProductViewSubcomponent under ActivityScope, its nested Factory, and a bodiless
 * bindAndroidInjectorFactory that takes the Factory and returns AndroidInjector.Factory<?>.
 */
package com.brivitro.android.dagger.modules;

import com.brivitro.android.dagger.components.ActivityScope;

import dagger.android.AndroidInjector;

public abstract class InjectorsModule_ProductView {
  private InjectorsModule_ProductView() {}

  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      ProductViewSubcomponent.Factory builder);

  @ActivityScope
  public interface ProductViewSubcomponent extends AndroidInjector {
    @Override
    void inject(Object instance);

    /**
     * Factory.create accepts any Object and returns a raw AndroidInjector.
     */
    interface Factory extends AndroidInjector.Factory {
      @Override
      AndroidInjector create(Object instance);
    }
  }
}
