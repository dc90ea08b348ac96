/*
 * Pairs an ActivityScope-annotated injector interface whose inject accepts any Object with its
 * Factory, and declares an abstract method taking that Factory and returning
 * AndroidInjector.Factory<?>.
 */
package com.brivitro.android.dagger.modules;

import com.brivitro.android.dagger.components.ActivityScope;

import dagger.android.AndroidInjector;

public abstract class InjectorsModule_StartScreenActivity {
  /**
   * The private constructor blocks outside instances.
   */
  private InjectorsModule_StartScreenActivity() {}

  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      StartScreenActivitySubcomponent.Factory builder);

  @ActivityScope
  public interface StartScreenActivitySubcomponent extends AndroidInjector {
    @Override
    void inject(Object instance);

    interface Factory extends AndroidInjector.Factory {
      @Override
      AndroidInjector create(Object instance);
    }
  }
}
