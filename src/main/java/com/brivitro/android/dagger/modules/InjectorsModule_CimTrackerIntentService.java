/*
 * Registers CimTrackerIntentService, a type from another package, in the class-keyed injector map
 * with its own subcomponent factory.
 */
package com.brivitro.android.dagger.modules;

import com.mirinix.cimTracker.CimTrackerIntentService;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = InjectorsModule_CimTrackerIntentService.CimTrackerIntentServiceSubcomponent.class)
public abstract class InjectorsModule_CimTrackerIntentService {
  private InjectorsModule_CimTrackerIntentService() {}

  @Binds
  @IntoMap
  @ClassKey(CimTrackerIntentService.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(CimTrackerIntentServiceSubcomponent.Factory builder);

  /**
   * Unlike the activity and view subcomponents, this one has no scope annotation, so Dagger
   * accepts no scoped bindings installed in it; it still sees its parent's bindings.
   */
  @Subcomponent
  public interface CimTrackerIntentServiceSubcomponent extends AndroidInjector<CimTrackerIntentService> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<CimTrackerIntentService> {}
  }
}
