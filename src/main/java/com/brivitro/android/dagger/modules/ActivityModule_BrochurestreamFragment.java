/*
 * Registers a FragmentScope injector for BrochurestreamFragment; its factory is placed under the
 * fragment class in the map that a DispatchingAndroidInjector consults.
 */
package com.brivitro.android.dagger.modules;

import com.brivitro.android.activity.startscreen.BrochurestreamFragment;
import com.brivitro.android.dagger.components.FragmentScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityModule_BrochurestreamFragment.BrochurestreamFragmentSubcomponent.class)
public abstract class ActivityModule_BrochurestreamFragment {
  private ActivityModule_BrochurestreamFragment() {}

  /**
   * A fragment whose class has no entry in this map cannot be injected through the dispatcher.
   */
  @Binds
  @IntoMap
  @ClassKey(BrochurestreamFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      BrochurestreamFragmentSubcomponent.Factory builder);

  /**
   * No modules, and a fresh subcomponent per injection, so scoped objects last only as long as one
   * fragment instance holds them.
   */
  @Subcomponent
  @FragmentScope
  public interface BrochurestreamFragmentSubcomponent extends AndroidInjector<BrochurestreamFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<BrochurestreamFragment> {}
  }
}
