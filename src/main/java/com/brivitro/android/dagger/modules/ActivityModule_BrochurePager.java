/*
 * Registers a FragmentScope injector for BrochurePager, whose factory goes into the map that a
 * DispatchingAndroidInjector searches by fragment class.
 */
package com.brivitro.android.dagger.modules;

import com.brivitro.android.brochure.BrochurePager;
import com.brivitro.android.dagger.components.FragmentScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityModule_BrochurePager.BrochurePagerSubcomponent.class)
public abstract class ActivityModule_BrochurePager {
  /**
   * Holds declarations only, so the private constructor prevents instances.
   */
  private ActivityModule_BrochurePager() {}

  @Binds
  @IntoMap
  @ClassKey(BrochurePager.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      BrochurePagerSubcomponent.Factory builder);

  /**
   * Each injection builds a new subcomponent, so FragmentScope objects are never shared between
   * two pager instances.
   */
  @Subcomponent
  @FragmentScope
  public interface BrochurePagerSubcomponent extends AndroidInjector<BrochurePager> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<BrochurePager> {}
  }
}
