/*
 * Declares an injector interface with no scope annotation, its nested Factory, and an abstract
 * method typed to take that Factory and return a wildcard AndroidInjector.Factory.
 */
package com.brivitro.android.dagger.modules;

import dagger.android.AndroidInjector;

public abstract class InjectorsModule_OpenReceiver {
  private InjectorsModule_OpenReceiver() {}

  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      NotificationExternalOpenReceiverSubcomponent.Factory builder);

  public interface NotificationExternalOpenReceiverSubcomponent extends AndroidInjector {
    @Override
    void inject(Object instance);

    /**
     * create accepts any Object and returns a raw AndroidInjector.
     */
    interface Factory extends AndroidInjector.Factory {
      @Override
      AndroidInjector create(Object instance);
    }
  }
}
