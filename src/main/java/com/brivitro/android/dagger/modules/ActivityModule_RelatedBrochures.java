/*
 * Registers a FragmentScope injector for RelatedBrochures, binding its factory under the class key
 * so that a DispatchingAndroidInjector can inject that fragment.
 */
package com.brivitro.android.dagger.modules;

import com.brivitro.android.brochure.RelatedBrochures;
import com.brivitro.android.dagger.components.FragmentScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityModule_RelatedBrochures.RelatedBrochuresSubcomponent.class)
public abstract class ActivityModule_RelatedBrochures {
  private ActivityModule_RelatedBrochures() {}

  /**
   * Uses the same map as the other fragment entries, so each key may appear only once.
   */
  @Binds
  @IntoMap
  @ClassKey(RelatedBrochures.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      RelatedBrochuresSubcomponent.Factory builder);

  /**
   * No modules; each injection builds its own subcomponent, so scoped objects are not shared
   * across fragment instances.
   */
  @Subcomponent
  @FragmentScope
  public interface RelatedBrochuresSubcomponent extends AndroidInjector<RelatedBrochures> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<RelatedBrochures> {}
  }
}
