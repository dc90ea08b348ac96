/*
 * Registers a FragmentScope injector for DebugActivity's SettingsFragment and keys its factory by
 * that class, kept apart from SettingsActivity's fragment of the same simple name.
 */
package com.brivitro.android.dagger.modules;

import com.brivitro.android.dagger.components.FragmentScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityModule_DebugSettingsFragment.SettingsFragmentSubcomponent.class)
public abstract class ActivityModule_DebugSettingsFragment {
  private ActivityModule_DebugSettingsFragment() {}

  /**
   * Fully qualified key; SettingsActivity.SettingsFragment is a different class and has its own
   * entry.
   */
  @Binds
  @IntoMap
  @ClassKey(com.brivitro.android.activity.DebugActivity.SettingsFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      SettingsFragmentSubcomponent.Factory builder);

  /**
   * ActivityModule.DebugSettingsFragment is the module that binds this fragment as a plain
   * Fragment within the subcomponent.
   */
  @Subcomponent(modules = ActivityModule.DebugSettingsFragment.class)
  @FragmentScope
  public interface SettingsFragmentSubcomponent
      extends AndroidInjector<com.brivitro.android.activity.DebugActivity.SettingsFragment> {
    @Subcomponent.Factory
    interface Factory
        extends AndroidInjector.Factory<com.brivitro.android.activity.DebugActivity.SettingsFragment> {}
  }
}
