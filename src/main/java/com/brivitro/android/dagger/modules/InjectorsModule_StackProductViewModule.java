/*
 * Declares StackProductViewSubcomponent with ActivityScope and its Factory, plus a bodiless
 * bindAndroidInjectorFactory taking that Factory and returning AndroidInjector.Factory<?>.
 */
package com.brivitro.android.dagger.modules;

import com.brivitro.android.dagger.components.ActivityScope;

import dagger.android.AndroidInjector;

public abstract class InjectorsModule_StackProductViewModule {
  private InjectorsModule_StackProductViewModule() {}

  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      StackProductViewSubcomponent.Factory builder);

  @ActivityScope
  public interface StackProductViewSubcomponent extends AndroidInjector {
    @Override
    void inject(Object instance);

    /**
     * Factory.create accepts any Object and returns a raw AndroidInjector.
     */
    interface Factory extends AndroidInjector.Factory {
      @Override
      AndroidInjector create(Object instance);
    }
  }
}
