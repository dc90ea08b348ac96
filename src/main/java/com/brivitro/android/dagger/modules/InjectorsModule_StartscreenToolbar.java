/*
 * Declares StartscreenToolbarSubcomponent under ActivityScope, its Factory, and an unimplemented
 * method whose signature maps that Factory type to AndroidInjector.Factory<?>.
 */
package com.brivitro.android.dagger.modules;

import com.brivitro.android.dagger.components.ActivityScope;

import dagger.android.AndroidInjector;

public abstract class InjectorsModule_StartscreenToolbar {
  private InjectorsModule_StartscreenToolbar() {}

  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      StartscreenToolbarSubcomponent.Factory builder);

  @ActivityScope
  public interface StartscreenToolbarSubcomponent extends AndroidInjector {
    @Override
    void inject(Object instance);

    /**
     * create takes a plain Object and returns a raw AndroidInjector.
     */
    interface Factory extends AndroidInjector.Factory {
      @Override
      AndroidInjector create(Object instance);
    }
  }
}
