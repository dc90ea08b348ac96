/*
 * Registers BrochurePageLayout in the injector map so that a page layout can be injected by its
 * class; the map value is this module's subcomponent factory.
 */
package com.brivitro.android.dagger.modules;

import com.brivitro.android.brochure.BrochurePageLayout;
import com.brivitro.android.dagger.components.ActivityScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = InjectorsModule_BrochurePageLayout.BrochurePageLayoutSubcomponent.class)
public abstract class InjectorsModule_BrochurePageLayout {
  private InjectorsModule_BrochurePageLayout() {}

  @Binds
  @IntoMap
  @ClassKey(BrochurePageLayout.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(BrochurePageLayoutSubcomponent.Factory builder);

  @ActivityScope
  @Subcomponent
  public interface BrochurePageLayoutSubcomponent extends AndroidInjector<BrochurePageLayout> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<BrochurePageLayout> {}
  }
}
