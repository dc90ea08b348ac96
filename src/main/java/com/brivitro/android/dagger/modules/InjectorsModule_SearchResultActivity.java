/*
 * Groups SearchResultActivitySubcomponent, annotated ActivityScope, with its nested Factory, and a
 * bodiless method whose parameter is that Factory and whose return type is
 * AndroidInjector.Factory<?>.
 */
package com.brivitro.android.dagger.modules;

import com.brivitro.android.dagger.components.ActivityScope;

import dagger.android.AndroidInjector;

public abstract class InjectorsModule_SearchResultActivity {
  /**
   * Private constructor: this abstract class cannot be instantiated from outside.
   */
  private InjectorsModule_SearchResultActivity() {}

  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      SearchResultActivitySubcomponent.Factory builder);

  @ActivityScope
  public interface SearchResultActivitySubcomponent extends AndroidInjector {
    @Override
    void inject(Object instance);

    interface Factory extends AndroidInjector.Factory {
      @Override
      AndroidInjector create(Object instance);
    }
  }
}
