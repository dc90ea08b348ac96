/*
 * Registers a per-instance injector for the BrochureClickoutButton view, keyed by its class in the
 * injector map.
 */
package com.brivitro.android.dagger.modules;

import com.brivitro.android.brochure.BrochureClickoutButton;
import com.brivitro.android.dagger.components.ActivityScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = InjectorsModule_BrochureClickoutButton.BrochureClickoutButtonSubcomponent.class)
public abstract class InjectorsModule_BrochureClickoutButton {
  private InjectorsModule_BrochureClickoutButton() {}

  @Binds
  @IntoMap
  @ClassKey(BrochureClickoutButton.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(BrochureClickoutButtonSubcomponent.Factory builder);

  @ActivityScope
  @Subcomponent
  public interface BrochureClickoutButtonSubcomponent extends AndroidInjector<BrochureClickoutButton> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<BrochureClickoutButton> {}
  }
}
