/*
 * Registers a FragmentScope injector for the fragment nested in ChangeBackendEndpointPreference.
 * Its factory is keyed by that nested class in the injector map, so a DispatchingAndroidInjector
 * can inject it when it receives an instance of exactly that class.
 */
package com.brivitro.android.dagger.modules;

import com.brivitro.android.dagger.components.FragmentScope;
import com.brivitro.android.preference.ChangeBackendEndpointPreference.ChangeBackendEndpointPreferenceFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityModule_ChangeBackendEndpointPreferenceFragment.ChangeBackendEndpointPreferenceFragmentSubcomponent.class)
public abstract class ActivityModule_ChangeBackendEndpointPreferenceFragment {
  private ActivityModule_ChangeBackendEndpointPreferenceFragment() {}

  /**
   * The key is the nested fragment class, not the enclosing preference; passing the preference
   * itself would find no entry.
   */
  @Binds
  @IntoMap
  @ClassKey(ChangeBackendEndpointPreferenceFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      ChangeBackendEndpointPreferenceFragmentSubcomponent.Factory builder);

  /**
   * Has no modules, so only the fragment instance and the parent graphs' bindings can satisfy its
   * dependencies.
   */
  @Subcomponent
  @FragmentScope
  public interface ChangeBackendEndpointPreferenceFragmentSubcomponent
      extends AndroidInjector<ChangeBackendEndpointPreferenceFragment> {
    /**
     * create binds the given fragment into a new subcomponent each time it is called.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ChangeBackendEndpointPreferenceFragment> {}
  }
}
