/*
 * Declares ProductDetailPagerSubcomponent under ActivityScope with its Factory, and an abstract
 * method whose parameter is that Factory and whose return type is AndroidInjector.Factory<?>.
 */
package com.brivitro.android.dagger.modules;

import com.brivitro.android.dagger.components.ActivityScope;

import dagger.android.AndroidInjector;

public abstract class InjectorsModule_ProductDetailPagerView {
  /**
   * Blocks instantiation from outside the class.
   */
  private InjectorsModule_ProductDetailPagerView() {}

  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      ProductDetailPagerSubcomponent.Factory builder);

  @ActivityScope
  public interface ProductDetailPagerSubcomponent extends AndroidInjector {
    @Override
    void inject(Object instance);

    interface Factory extends AndroidInjector.Factory {
      @Override
      AndroidInjector create(Object instance);
    }
  }
}
