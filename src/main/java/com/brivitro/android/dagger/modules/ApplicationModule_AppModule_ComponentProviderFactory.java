/*
 * Supplies the ComponentProvider that the AppModule was constructed with; get() returns that same
 * stored object each time.
 */
package com.brivitro.android.dagger.modules;

import com.brivitro.android.dagger.ComponentProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_AppModule_ComponentProviderFactory implements Factory<ComponentProvider> {
  private final ApplicationModule.AppModule module;

  public ApplicationModule_AppModule_ComponentProviderFactory(ApplicationModule.AppModule module) {
    this.module = module;
  }

  @Override
  public ComponentProvider get() {
    return componentProvider(module);
  }

  public static ApplicationModule_AppModule_ComponentProviderFactory create(
      ApplicationModule.AppModule module) {
    return new ApplicationModule_AppModule_ComponentProviderFactory(module);
  }

  public static ComponentProvider componentProvider(ApplicationModule.AppModule instance) {
    // If the AppModule was created with a null provider, every get() throws NullPointerException
    // here.
    return Preconditions.checkNotNullFromProvides(instance.componentProvider());
  }
}
