/*
 * Supplies the application Context from the stored AppModule; each get() delegates to
 * AppModule.applicationContext, which asks the ComponentProvider again.
 */
package com.brivitro.android.dagger.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_AppModule_ApplicationContextFactory implements Factory<Context> {
  private final ApplicationModule.AppModule module;

  public ApplicationModule_AppModule_ApplicationContextFactory(ApplicationModule.AppModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return applicationContext(module);
  }

  public static ApplicationModule_AppModule_ApplicationContextFactory create(
      ApplicationModule.AppModule module) {
    return new ApplicationModule_AppModule_ApplicationContextFactory(module);
  }

  public static Context applicationContext(ApplicationModule.AppModule instance) {
    // checkNotNullFromProvides turns a null context into an immediate NullPointerException, so
    // dependents never receive null.
    return Preconditions.checkNotNullFromProvides(instance.applicationContext());
  }
}
