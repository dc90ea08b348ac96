/*
 * Declares an ActivityScope injector interface named NotificationBrowserRouteActivtySubcomponent,
 * not named after this class, with its Factory and an abstract method taking that Factory and
 * returning AndroidInjector.Factory<?>.
 */
package com.brivitro.android.dagger.modules;

import com.brivitro.android.dagger.components.ActivityScope;

import dagger.android.AndroidInjector;

public abstract class InjectorsModule_TransparentActivity {
  private InjectorsModule_TransparentActivity() {}

  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      NotificationBrowserRouteActivtySubcomponent.Factory builder);

  @ActivityScope
  public interface NotificationBrowserRouteActivtySubcomponent extends AndroidInjector {
    @Override
    void inject(Object instance);

    /**
     * create accepts any Object.
     */
    interface Factory extends AndroidInjector.Factory {
      @Override
      AndroidInjector create(Object instance);
    }
  }
}
