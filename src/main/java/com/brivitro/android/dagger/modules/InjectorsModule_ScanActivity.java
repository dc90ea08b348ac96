/*
 * Holds ScanActivitySubcomponent, annotated ActivityScope, whose inject accepts any Object, along
 * with its Factory and an abstract method that takes that Factory and returns
 * AndroidInjector.Factory<?>.
 */
package com.brivitro.android.dagger.modules;

import com.brivitro.android.dagger.components.ActivityScope;

import dagger.android.AndroidInjector;

public abstract class InjectorsModule_ScanActivity {
  private InjectorsModule_ScanActivity() {}

  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      ScanActivitySubcomponent.Factory builder);

  @ActivityScope
  public interface ScanActivitySubcomponent extends AndroidInjector {
    @Override
    void inject(Object instance);

    /**
     * create's argument is also a plain Object.
     */
    interface Factory extends AndroidInjector.Factory {
      @Override
      AndroidInjector create(Object instance);
    }
  }
}
