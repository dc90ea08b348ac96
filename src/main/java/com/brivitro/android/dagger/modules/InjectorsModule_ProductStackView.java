/*
 * Declares ProductStackViewSubcomponent with ActivityScope, whose inject and Factory.create both
 * take a plain Object. An abstract method takes that Factory and is typed to return
 * AndroidInjector.Factory<?>.
 */
package com.brivitro.android.dagger.modules;

import com.brivitro.android.dagger.components.ActivityScope;

import dagger.android.AndroidInjector;

public abstract class InjectorsModule_ProductStackView {
  /**
   * The private constructor stops outside instantiation.
   */
  private InjectorsModule_ProductStackView() {}

  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      ProductStackViewSubcomponent.Factory builder);

  @ActivityScope
  public interface ProductStackViewSubcomponent extends AndroidInjector {
    @Override
    void inject(Object instance);

    interface Factory extends AndroidInjector.Factory {
      @Override
      AndroidInjector create(Object instance);
    }
  }
}
