/*
 * Bundles an ActivityScope injector interface taking any Object, its Factory, and an abstract
 * method with that Factory as parameter and AndroidInjector.Factory<?> as return type.
 */
package com.brivitro.android.dagger.modules;

import com.brivitro.android.dagger.components.ActivityScope;

import dagger.android.AndroidInjector;

public abstract class InjectorsModule_ScanHistoryView {
  /**
   * The private constructor keeps outside code from instantiating it.
   */
  private InjectorsModule_ScanHistoryView() {}

  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      ScanHistoryViewSubcomponent.Factory builder);

  @ActivityScope
  public interface ScanHistoryViewSubcomponent extends AndroidInjector {
    @Override
    void inject(Object instance);

    interface Factory extends AndroidInjector.Factory {
      @Override
      AndroidInjector create(Object instance);
    }
  }
}
