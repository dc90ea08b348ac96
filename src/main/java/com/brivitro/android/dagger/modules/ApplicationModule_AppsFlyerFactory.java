/*
 * Builds an AppsFlyerLib object for the dependency graph from a user UUID string, the Application
 * and a Context. get() resolves the three providers in argument order and hands the values to the
 * static appsFlyer method, which calls ApplicationModule.appsFlyer and rejects a null result.
 */
package com.brivitro.android.dagger.modules;

import android.app.Application;
import android.content.Context;

import com.appsflyer.AppsFlyerLib;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_AppsFlyerFactory implements Factory<AppsFlyerLib> {
  private final Provider<String> userUuidProvider;

  private final Provider<Application> appProvider;

  private final Provider<Context> contextProvider;

  public ApplicationModule_AppsFlyerFactory(
      Provider<String> userUuidProvider,
      Provider<Application> appProvider,
      Provider<Context> contextProvider) {
    this.userUuidProvider = userUuidProvider;
    this.appProvider = appProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppsFlyerLib get() {
    // Nothing is cached here, so each call resolves all three providers and runs the module method
    // again.
    return appsFlyer(userUuidProvider.get(), appProvider.get(), contextProvider.get());
  }

  public static ApplicationModule_AppsFlyerFactory create(
      Provider<String> userUuidProvider,
      Provider<Application> appProvider,
      Provider<Context> contextProvider) {
    return new ApplicationModule_AppsFlyerFactory(userUuidProvider, appProvider, contextProvider);
  }

  public static AppsFlyerLib appsFlyer(String userUuid, Application app, Context context) {
    // A null from the module method makes checkNotNullFromProvides throw a NullPointerException
    // instead of returning.
    return Preconditions.checkNotNullFromProvides(ApplicationModule.appsFlyer(userUuid, app, context));
  }
}
