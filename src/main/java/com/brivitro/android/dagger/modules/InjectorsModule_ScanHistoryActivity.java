/*
 * Declares ScanHistoryActivitySubcomponent, carrying ActivityScope, and its nested Factory. A
 * bodiless method is typed to take that Factory and return AndroidInjector.Factory<?>.
 */
package com.brivitro.android.dagger.modules;

import com.brivitro.android.dagger.components.ActivityScope;

import dagger.android.AndroidInjector;

public abstract class InjectorsModule_ScanHistoryActivity {
  private InjectorsModule_ScanHistoryActivity() {}

  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      ScanHistoryActivitySubcomponent.Factory builder);

  @ActivityScope
  public interface ScanHistoryActivitySubcomponent extends AndroidInjector {
    @Override
    void inject(Object instance);

    /**
     * Factory overrides create with an Object parameter and a raw AndroidInjector result.
     */
    interface Factory extends AndroidInjector.Factory {
      @Override
      AndroidInjector create(Object instance);
    }
  }
}
