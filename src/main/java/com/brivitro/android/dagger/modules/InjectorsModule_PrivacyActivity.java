/*
 * Holds an injector interface marked ActivityScope whose inject takes any Object, plus its Factory
 * and a bodiless method that takes that Factory and returns AndroidInjector.Factory<?>.
 */
package com.brivitro.android.dagger.modules;

import com.brivitro.android.dagger.components.ActivityScope;

import dagger.android.AndroidInjector;

public abstract class InjectorsModule_PrivacyActivity {
  /**
   * Abstract with a private constructor, so no instance can be made from outside.
   */
  private InjectorsModule_PrivacyActivity() {}

  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      PrivacyActivitySubcomponent.Factory builder);

  @ActivityScope
  public interface PrivacyActivitySubcomponent extends AndroidInjector {
    @Override
    void inject(Object instance);

    interface Factory extends AndroidInjector.Factory {
      @Override
      AndroidInjector create(Object instance);
    }
  }
}
