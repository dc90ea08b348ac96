/*
 * Holds StoreListActivitySubcomponent, marked ActivityScope, with its nested Factory, and an
 * abstract method declared to take that Factory and return AndroidInjector.Factory<?>.
 */
package com.brivitro.android.dagger.modules;

import com.brivitro.android.dagger.components.ActivityScope;

import dagger.android.AndroidInjector;

public abstract class InjectorsModule_StoreListActivity {
  /**
   * The private constructor prevents instantiation from outside the class.
   */
  private InjectorsModule_StoreListActivity() {}

  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      StoreListActivitySubcomponent.Factory builder);

  @ActivityScope
  public interface StoreListActivitySubcomponent extends AndroidInjector {
    @Override
    void inject(Object instance);

    interface Factory extends AndroidInjector.Factory {
      @Override
      AndroidInjector create(Object instance);
    }
  }
}
