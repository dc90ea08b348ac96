/*
 * Declares an injector interface with no scope annotation, its Factory, and an abstract method
 * taking that Factory and returning AndroidInjector.Factory<?>.
 */
package com.brivitro.android.dagger.modules;

import dagger.android.AndroidInjector;

public abstract class InjectorsModule_StoresViewModel {
  private InjectorsModule_StoresViewModel() {}

  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      StoresViewModelSubcomponent.Factory builder);

  public interface StoresViewModelSubcomponent extends AndroidInjector {
    @Override
    void inject(Object instance);

    /**
     * create takes any Object.
     */
    interface Factory extends AndroidInjector.Factory {
      @Override
      AndroidInjector create(Object instance);
    }
  }
}
