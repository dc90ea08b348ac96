/*
 * Registers a FragmentScope injector for NearbyFragment and stores its factory under that class in
 * the map used by a DispatchingAndroidInjector.
 */
package com.brivitro.android.dagger.modules;

import com.brivitro.android.activity.startscreen.NearbyFragment;
import com.brivitro.android.dagger.components.FragmentScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityModule_NearbyFragment.NearbyFragmentSubcomponent.class)
public abstract class ActivityModule_NearbyFragment {
  private ActivityModule_NearbyFragment() {}

  /**
   * Only an instance whose runtime class is exactly NearbyFragment matches this entry.
   */
  @Binds
  @IntoMap
  @ClassKey(NearbyFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      NearbyFragmentSubcomponent.Factory builder);

  /**
   * NearbyFragmentModule makes this NearbyFragment available as a plain Fragment to anything built
   * inside the injector.
   */
  @Subcomponent(modules = ActivityModule.NearbyFragmentModule.class)
  @FragmentScope
  public interface NearbyFragmentSubcomponent extends AndroidInjector<NearbyFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<NearbyFragment> {}
  }
}
