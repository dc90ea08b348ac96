/*
 * Holds WebViewActivitySubcomponent under ActivityScope, its nested Factory, and a bodiless method
 * declared to take that Factory and return a wildcard AndroidInjector.Factory.
 */
package com.brivitro.android.dagger.modules;

import com.brivitro.android.dagger.components.ActivityScope;

import dagger.android.AndroidInjector;

public abstract class InjectorsModule_WebViewActivity {
  private InjectorsModule_WebViewActivity() {}

  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      WebViewActivitySubcomponent.Factory builder);

  @ActivityScope
  public interface WebViewActivitySubcomponent extends AndroidInjector {
    @Override
    void inject(Object instance);

    /**
     * create receives a plain Object and returns a raw AndroidInjector.
     */
    interface Factory extends AndroidInjector.Factory {
      @Override
      AndroidInjector create(Object instance);
    }
  }
}
