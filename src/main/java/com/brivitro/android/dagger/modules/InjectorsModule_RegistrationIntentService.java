/*
 * Declares an injector interface with no scope annotation, its Factory, and an abstract method
 * taking that Factory and returning AndroidInjector.Factory<?>.
 */
package com.brivitro.android.dagger.modules;

import dagger.android.AndroidInjector;

public abstract class InjectorsModule_RegistrationIntentService {
  /**
   * The private constructor prevents instantiation from outside.
   */
  private InjectorsModule_RegistrationIntentService() {}

  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      RegistrationIntentServiceSubcomponent.Factory builder);

  public interface RegistrationIntentServiceSubcomponent extends AndroidInjector {
    @Override
    void inject(Object instance);

    interface Factory extends AndroidInjector.Factory {
      @Override
      AndroidInjector create(Object instance);
    }
  }
}
