/*
 * Registers a FragmentScope injector for BrochureFragment and puts its factory into the
 * class-keyed injector map, so a DispatchingAndroidInjector can find it from the fragment's
 * runtime class.
 */
package com.brivitro.android.dagger.modules;

import com.brivitro.android.brochure.BrochureFragment;
import com.brivitro.android.dagger.components.FragmentScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityModule_BrochureFragment.BrochureFragmentSubcomponent.class)
public abstract class ActivityModule_BrochureFragment {
  private ActivityModule_BrochureFragment() {}

  @Binds
  @IntoMap
  @ClassKey(BrochureFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      BrochureFragmentSubcomponent.Factory builder);

  /**
   * Includes BrochureFragmentModule, so inside this injector a request for Fragment returns the
   * BrochureFragment being injected.
   */
  @Subcomponent(modules = ActivityModule.BrochureFragmentModule.class)
  @FragmentScope
  public interface BrochureFragmentSubcomponent extends AndroidInjector<BrochureFragment> {
    /**
     * create receives the fragment instance and binds it into a new subcomponent.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<BrochureFragment> {}
  }
}
