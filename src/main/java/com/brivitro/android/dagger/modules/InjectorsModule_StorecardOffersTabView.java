/*
 * Groups an ActivityScope injector interface, its Factory, and an abstract method that takes that
 * Factory and returns AndroidInjector.Factory<?>.
 */
package com.brivitro.android.dagger.modules;

import com.brivitro.android.dagger.components.ActivityScope;

import dagger.android.AndroidInjector;

public abstract class InjectorsModule_StorecardOffersTabView {
  private InjectorsModule_StorecardOffersTabView() {}

  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      StorecardOffersTabViewSubcomponent.Factory builder);

  /**
   * Annotated with ActivityScope; its inject and its Factory.create both accept any Object.
   */
  @ActivityScope
  public interface StorecardOffersTabViewSubcomponent extends AndroidInjector {
    @Override
    void inject(Object instance);

    interface Factory extends AndroidInjector.Factory {
      @Override
      AndroidInjector create(Object instance);
    }
  }
}
