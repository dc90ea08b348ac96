/*
 * Registers an injector for AboutActivity.AboutFragment: a FragmentScope subcomponent whose
 * factory is stored in a map keyed by the fragment class. A DispatchingAndroidInjector that
 * receives the map looks up the fragment's class and uses this factory to inject it.
 */
package com.brivitro.android.dagger.modules;

import com.brivitro.android.activity.AboutActivity.AboutFragment;
import com.brivitro.android.dagger.components.FragmentScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityModule_AboutFragment.AboutFragmentSubcomponent.class)
public abstract class ActivityModule_AboutFragment {
  private ActivityModule_AboutFragment() {}

  /**
   * The lookup uses the exact runtime class, so a subclass of AboutFragment finds no entry.
   */
  @Binds
  @IntoMap
  @ClassKey(AboutFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      AboutFragmentSubcomponent.Factory builder);

  /**
   * No modules: it adds only the fragment itself to the bindings inherited from its parent.
   */
  @Subcomponent
  @FragmentScope
  public interface AboutFragmentSubcomponent extends AndroidInjector<AboutFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<AboutFragment> {}
  }
}
