/*
 * Groups an ActivityScope-annotated injector interface, its Factory, and an abstract method
 * declared to take the Factory and return AndroidInjector.Factory<?>.
 */
package com.brivitro.android.dagger.modules;

import com.brivitro.android.dagger.components.ActivityScope;

import dagger.android.AndroidInjector;

public abstract class InjectorsModule_PricesTabView {
  /**
   * The private constructor leaves only code inside this class able to subclass it.
   */
  private InjectorsModule_PricesTabView() {}

  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      PricesTabSubcomponent.Factory builder);

  @ActivityScope
  public interface PricesTabSubcomponent extends AndroidInjector {
    @Override
    void inject(Object instance);

    interface Factory extends AndroidInjector.Factory {
      @Override
      AndroidInjector create(Object instance);
    }
  }
}
