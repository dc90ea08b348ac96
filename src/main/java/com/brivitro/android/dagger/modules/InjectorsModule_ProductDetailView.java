/*
 * Pairs ProductDetailSubcomponent, an ActivityScope-annotated injector taking any Object, with its
 * Factory. bindAndroidInjectorFactory is only declared; it takes that Factory and returns a
 * wildcard factory type.
 */
package com.brivitro.android.dagger.modules;

import com.brivitro.android.dagger.components.ActivityScope;

import dagger.android.AndroidInjector;

public abstract class InjectorsModule_ProductDetailView {
  /**
   * Private and abstract, so no instance of this class can be made from outside it.
   */
  private InjectorsModule_ProductDetailView() {}

  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      ProductDetailSubcomponent.Factory builder);

  @ActivityScope
  public interface ProductDetailSubcomponent extends AndroidInjector {
    @Override
    void inject(Object instance);

    interface Factory extends AndroidInjector.Factory {
      @Override
      AndroidInjector create(Object instance);
    }
  }
}
