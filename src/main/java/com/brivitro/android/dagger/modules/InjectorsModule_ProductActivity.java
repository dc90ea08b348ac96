/*
 * An abstract holder for an ActivityScope subcomponent and its Factory, whose raw supertypes give
 * inject and create Object parameters. Its abstract method is declared to accept that Factory.
 */
package com.brivitro.android.dagger.modules;

import com.brivitro.android.dagger.components.ActivityScope;

import dagger.android.AndroidInjector;

public abstract class InjectorsModule_ProductActivity {
  private InjectorsModule_ProductActivity() {}

  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      ProductActivitySubcomponent.Factory builder);

  @ActivityScope
  public interface ProductActivitySubcomponent extends AndroidInjector {
    @Override
    void inject(Object instance);

    /**
     * create returns a raw AndroidInjector.
     */
    interface Factory extends AndroidInjector.Factory {
      @Override
      AndroidInjector create(Object instance);
    }
  }
}
