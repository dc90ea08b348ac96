/*
 * Supplies the factory that builds a BrochureActivitySubcomponent for each BrochureActivity to be
 * injected, registered in the shared injector map under BrochureActivity.class.
 */
package com.brivitro.android.dagger.modules;

import com.brivitro.android.brochure.BrochureActivity;
import com.brivitro.android.dagger.components.ActivityScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = InjectorsModule_BrochureActivity.BrochureActivitySubcomponent.class)
public abstract class InjectorsModule_BrochureActivity {
  private InjectorsModule_BrochureActivity() {}

  @Binds
  @IntoMap
  @ClassKey(BrochureActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(BrochureActivitySubcomponent.Factory builder);

  @ActivityScope
  @Subcomponent
  public interface BrochureActivitySubcomponent extends AndroidInjector<BrochureActivity> {
    /**
     * The Factory adds nothing to AndroidInjector.Factory. Its create method binds the given
     * activity as an instance inside the new subcomponent, which then injects it.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<BrochureActivity> {}
  }
}
