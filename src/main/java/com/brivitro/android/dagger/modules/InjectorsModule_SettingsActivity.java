/*
 * Holds an ActivityScope-annotated injector interface, its Factory, and an abstract method
 * declared to take that Factory and return AndroidInjector.Factory<?>.
 */
package com.brivitro.android.dagger.modules;

import com.brivitro.android.dagger.components.ActivityScope;

import dagger.android.AndroidInjector;

public abstract class InjectorsModule_SettingsActivity {
  private InjectorsModule_SettingsActivity() {}

  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      SettingsActivitySubcomponent.Factory builder);

  @ActivityScope
  public interface SettingsActivitySubcomponent extends AndroidInjector {
    @Override
    void inject(Object instance);

    /**
     * Both create and the enclosing inject take Object, because the supertypes are raw.
     */
    interface Factory extends AndroidInjector.Factory {
      @Override
      AndroidInjector create(Object instance);
    }
  }
}
