/*
 * Registers a FragmentScope injector for BrochureStoremap, putting its factory into the
 * class-keyed map read by a DispatchingAndroidInjector.
 */
package com.brivitro.android.dagger.modules;

import com.brivitro.android.brochure.BrochureStoremap;
import com.brivitro.android.dagger.components.FragmentScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityModule_BrochureStoremap.BrochureStoremapSubcomponent.class)
public abstract class ActivityModule_BrochureStoremap {
  private ActivityModule_BrochureStoremap() {}

  /**
   * A second map entry for the same class key would make the dependency graph fail to build.
   */
  @Binds
  @IntoMap
  @ClassKey(BrochureStoremap.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      BrochureStoremapSubcomponent.Factory builder);

  /**
   * BrochureStoremapModule exposes the storemap being injected as a plain Fragment to its own
   * dependencies.
   */
  @Subcomponent(modules = ActivityModule.BrochureStoremapModule.class)
  @FragmentScope
  public interface BrochureStoremapSubcomponent extends AndroidInjector<BrochureStoremap> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<BrochureStoremap> {}
  }
}
