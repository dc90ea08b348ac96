/*
 * Registers a FragmentScope injector for BrochureViewSegmentPager and binds its factory into the
 * injector map under that class, where a DispatchingAndroidInjector finds it.
 */
package com.brivitro.android.dagger.modules;

import com.brivitro.android.brochure.BrochureViewSegmentPager;
import com.brivitro.android.dagger.components.FragmentScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
  subcomponents = ActivityModule_BrochureViewSegmentPager.BrochureViewSegmentPagerSubcomponent.class
)
public abstract class ActivityModule_BrochureViewSegmentPager {
  private ActivityModule_BrochureViewSegmentPager() {}

  /**
   * The factory is stored as the wildcard AndroidInjector.Factory type so that entries for
   * different fragment classes fit into one map.
   */
  @Binds
  @IntoMap
  @ClassKey(BrochureViewSegmentPager.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      BrochureViewSegmentPagerSubcomponent.Factory builder);

  /**
   * No modules: no plain Fragment binding exists here, only the pager itself plus the bindings
   * inherited from the activity graph.
   */
  @Subcomponent
  @FragmentScope
  public interface BrochureViewSegmentPagerSubcomponent
      extends AndroidInjector<BrochureViewSegmentPager> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<BrochureViewSegmentPager> {}
  }
}
