/*
 * Binds the factory for BrochureCoverPageLayoutSubcomponent into the class-keyed injector map so
 * that a BrochureCoverPageLayout can be injected by its class.
 */
package com.brivitro.android.dagger.modules;

import com.brivitro.android.brochure.BrochureCoverPageLayout;
import com.brivitro.android.dagger.components.ActivityScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = InjectorsModule_BrochureCoverPageLayout.BrochureCoverPageLayoutSubcomponent.class)
public abstract class InjectorsModule_BrochureCoverPageLayout {
  /**
   * The private constructor keeps the class from being instantiated; it is read only for its
   * annotations.
   */
  private InjectorsModule_BrochureCoverPageLayout() {}

  /**
   * The wildcard factory type is needed because one map holds the factories for many different
   * classes.
   */
  @Binds
  @IntoMap
  @ClassKey(BrochureCoverPageLayout.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(BrochureCoverPageLayoutSubcomponent.Factory builder);

  @ActivityScope
  @Subcomponent
  public interface BrochureCoverPageLayoutSubcomponent extends AndroidInjector<BrochureCoverPageLayout> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<BrochureCoverPageLayout> {}
  }
}
