/*
 * Lets AboutActivity be injected by class. The subcomponent factory goes into the class-keyed
 * injector map that AndroidSupportInjectionModule declares, and the dispatching injector reads
 * that map to build one subcomponent for each AboutActivity it injects.
 */
package com.brivitro.android.dagger.modules;

import com.brivitro.android.activity.AboutActivity;
import com.brivitro.android.dagger.components.ActivityScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = InjectorsModule_AboutActivity.AboutActivitySubcomponent.class)
public abstract class InjectorsModule_AboutActivity {
  private InjectorsModule_AboutActivity() {}

  @Binds
  @IntoMap
  @ClassKey(AboutActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(AboutActivitySubcomponent.Factory builder);

  @ActivityScope
  @Subcomponent
  public interface AboutActivitySubcomponent extends AndroidInjector<AboutActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<AboutActivity> {}
  }
}
