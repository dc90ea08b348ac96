/*
 * Supplies the Application by asking the stored AppModule, which reads it from its
 * ComponentProvider on every get().
 */
package com.brivitro.android.dagger.modules;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_AppModule_AppFactory implements Factory<Application> {
  private final ApplicationModule.AppModule module;

  public ApplicationModule_AppModule_AppFactory(ApplicationModule.AppModule module) {
    this.module = module;
  }

  @Override
  public Application get() {
    return app(module);
  }

  public static ApplicationModule_AppModule_AppFactory create(ApplicationModule.AppModule module) {
    return new ApplicationModule_AppModule_AppFactory(module);
  }

  public static Application app(ApplicationModule.AppModule instance) {
    // A null Application from the ComponentProvider surfaces here as a NullPointerException rather
    // than being injected.
    return Preconditions.checkNotNullFromProvides(instance.app());
  }
}
