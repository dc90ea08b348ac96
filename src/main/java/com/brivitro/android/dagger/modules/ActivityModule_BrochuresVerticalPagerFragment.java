/*
 * Registers a FragmentScope injector for BrochuresVerticalPagerFragment, and keys its factory by
 * that class in the map that a DispatchingAndroidInjector uses to dispatch injection.
 */
package com.brivitro.android.dagger.modules;

import com.brivitro.android.brochure.BrochuresVerticalPagerFragment;
import com.brivitro.android.dagger.components.FragmentScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
  subcomponents =
      ActivityModule_BrochuresVerticalPagerFragment.BrochuresVerticalPagerFragmentSubcomponent.class
)
public abstract class ActivityModule_BrochuresVerticalPagerFragment {
  private ActivityModule_BrochuresVerticalPagerFragment() {}

  /**
   * The map lookup is by exact class name, so only instances of exactly this class are matched,
   * not subclasses.
   */
  @Binds
  @IntoMap
  @ClassKey(BrochuresVerticalPagerFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      BrochuresVerticalPagerFragmentSubcomponent.Factory builder);

  /**
   * Adds no modules; every dependency of the fragment must come from the parent graphs.
   */
  @Subcomponent
  @FragmentScope
  public interface BrochuresVerticalPagerFragmentSubcomponent
      extends AndroidInjector<BrochuresVerticalPagerFragment> {
    /**
     * create takes the fragment and binds it into a new subcomponent built for that single
     * injection.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<BrochuresVerticalPagerFragment> {}
  }
}
