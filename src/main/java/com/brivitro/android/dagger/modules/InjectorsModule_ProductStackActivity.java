/*
 * Keeps ProductStackActivitySubcomponent, scoped with ActivityScope, and its Factory together with
 * a bodiless method declared to take that Factory and return AndroidInjector.Factory<?>.
 */
package com.brivitro.android.dagger.modules;

import com.brivitro.android.dagger.components.ActivityScope;

import dagger.android.AndroidInjector;

public abstract class InjectorsModule_ProductStackActivity {
  private InjectorsModule_ProductStackActivity() {}

  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      ProductStackActivitySubcomponent.Factory builder);

  @ActivityScope
  public interface ProductStackActivitySubcomponent extends AndroidInjector {
    @Override
    void inject(Object instance);

    /**
     * The nested Factory's create returns a raw AndroidInjector for the given Object.
     */
    interface Factory extends AndroidInjector.Factory {
      @Override
      AndroidInjector create(Object instance);
    }
  }
}
