/*
 * Registers a FragmentScope injector for BrochurestreamTabFragment and adds its factory to the
 * class-keyed injector map, which a DispatchingAndroidInjector searches using the fragment's
 * runtime class.
 */
package com.brivitro.android.dagger.modules;

import com.brivitro.android.activity.startscreen.BrochurestreamTabFragment;
import com.brivitro.android.dagger.components.FragmentScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityModule_BrochurestreamTabFragment.BrochurestreamTabFragmentSubcomponent.class)
public abstract class ActivityModule_BrochurestreamTabFragment {
  private ActivityModule_BrochurestreamTabFragment() {}

  /**
   * The binding turns the typed factory into a map entry; the fragment class acts as the key.
   */
  @Binds
  @IntoMap
  @ClassKey(BrochurestreamTabFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      BrochurestreamTabFragmentSubcomponent.Factory builder);

  /**
   * Includes BrochurestreamTabFragmentModule, so a Fragment request inside this injector returns
   * this tab fragment; injectors without that module offer no such binding.
   */
  @Subcomponent(modules = ActivityModule.BrochurestreamTabFragmentModule.class)
  @FragmentScope
  public interface BrochurestreamTabFragmentSubcomponent extends AndroidInjector<BrochurestreamTabFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<BrochurestreamTabFragment> {}
  }
}
