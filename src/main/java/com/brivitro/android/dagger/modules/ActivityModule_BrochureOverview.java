/*
 * Registers a FragmentScope injector for BrochureOverview, stored under its class key so that a
 * DispatchingAndroidInjector can inject that fragment type.
 */
package com.brivitro.android.dagger.modules;

import com.brivitro.android.brochure.BrochureOverview;
import com.brivitro.android.dagger.components.FragmentScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityModule_BrochureOverview.BrochureOverviewSubcomponent.class)
public abstract class ActivityModule_BrochureOverview {
  private ActivityModule_BrochureOverview() {}

  /**
   * The key must match the instance's exact class; a subclass of BrochureOverview would not be
   * found.
   */
  @Binds
  @IntoMap
  @ClassKey(BrochureOverview.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      BrochureOverviewSubcomponent.Factory builder);

  /**
   * No modules, so only the fragment itself and the parent bindings are available inside it.
   */
  @Subcomponent
  @FragmentScope
  public interface BrochureOverviewSubcomponent extends AndroidInjector<BrochureOverview> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<BrochureOverview> {}
  }
}
