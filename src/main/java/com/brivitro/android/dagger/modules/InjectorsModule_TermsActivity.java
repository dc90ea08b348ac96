/*
 * Pairs TermsActivitySubcomponent, annotated ActivityScope, with its Factory, and declares an
 * abstract method whose parameter is that Factory and whose return type is
 * AndroidInjector.Factory<?>.
 */
package com.brivitro.android.dagger.modules;

import com.brivitro.android.dagger.components.ActivityScope;

import dagger.android.AndroidInjector;

public abstract class InjectorsModule_TermsActivity {
  /**
   * The private constructor prevents outside instances.
   */
  private InjectorsModule_TermsActivity() {}

  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      TermsActivitySubcomponent.Factory builder);

  @ActivityScope
  public interface TermsActivitySubcomponent extends AndroidInjector {
    @Override
    void inject(Object instance);

    interface Factory extends AndroidInjector.Factory {
      @Override
      AndroidInjector create(Object instance);
    }
  }
}
