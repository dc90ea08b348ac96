/*
 * Declares ShoppingListGroupViewSubcomponent under ActivityScope together with its Factory, and an
 * abstract method that takes that Factory and returns the wildcard AndroidInjector.Factory type.
 */
package com.brivitro.android.dagger.modules;

import com.brivitro.android.dagger.components.ActivityScope;

import dagger.android.AndroidInjector;

public abstract class InjectorsModule_ShoppingListGroupView {
  /**
   * No outside instantiation is possible.
   */
  private InjectorsModule_ShoppingListGroupView() {}

  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      ShoppingListGroupViewSubcomponent.Factory builder);

  @ActivityScope
  public interface ShoppingListGroupViewSubcomponent extends AndroidInjector {
    @Override
    void inject(Object instance);

    interface Factory extends AndroidInjector.Factory {
      @Override
      AndroidInjector create(Object instance);
    }
  }
}
