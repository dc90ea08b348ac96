/*
 * Declares StorecardInfosTabViewSubcomponent with ActivityScope and its Factory, and a bodiless
 * method whose parameter is that Factory and whose return type is a wildcard
 * AndroidInjector.Factory.
 */
package com.brivitro.android.dagger.modules;

import com.brivitro.android.dagger.components.ActivityScope;

import dagger.android.AndroidInjector;

public abstract class InjectorsModule_StorecardInfosTabView {
  private InjectorsModule_StorecardInfosTabView() {}

  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      StorecardInfosTabViewSubcomponent.Factory builder);

  @ActivityScope
  public interface StorecardInfosTabViewSubcomponent extends AndroidInjector {
    @Override
    void inject(Object instance);

    /**
     * Factory.create receives any Object and returns a raw AndroidInjector.
     */
    interface Factory extends AndroidInjector.Factory {
      @Override
      AndroidInjector create(Object instance);
    }
  }
}
