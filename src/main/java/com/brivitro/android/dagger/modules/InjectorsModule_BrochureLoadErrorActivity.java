/*
 * Adds BrochureLoadErrorActivity to the injector map, keyed by its class, with a subcomponent
 * built once for each injected activity.
 */
package com.brivitro.android.dagger.modules;

import com.brivitro.android.activity.BrochureLoadErrorActivity;
import com.brivitro.android.dagger.components.ActivityScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = InjectorsModule_BrochureLoadErrorActivity.BrochureLoadErrorActivitySubcomponent.class)
public abstract class InjectorsModule_BrochureLoadErrorActivity {
  private InjectorsModule_BrochureLoadErrorActivity() {}

  /**
   * A second entry with the same class key anywhere in the graph makes Dagger reject the duplicate
   * map key.
   */
  @Binds
  @IntoMap
  @ClassKey(BrochureLoadErrorActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(BrochureLoadErrorActivitySubcomponent.Factory builder);

  @ActivityScope
  @Subcomponent
  public interface BrochureLoadErrorActivitySubcomponent extends AndroidInjector<BrochureLoadErrorActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<BrochureLoadErrorActivity> {}
  }
}
