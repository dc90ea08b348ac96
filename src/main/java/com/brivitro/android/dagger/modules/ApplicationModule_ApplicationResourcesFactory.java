/*
 * Supplies Resources by reading the Context provider on each get() and passing it to
 * ApplicationModule.applicationResources, which returns the resources of the localized context
 * from Utils.
 */
package com.brivitro.android.dagger.modules;

import android.content.Context;
import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ApplicationResourcesFactory implements Factory<Resources> {
  private final Provider<Context> contextProvider;

  public ApplicationModule_ApplicationResourcesFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public Resources get() {
    return applicationResources(contextProvider.get());
  }

  public static ApplicationModule_ApplicationResourcesFactory create(
      Provider<Context> contextProvider) {
    return new ApplicationModule_ApplicationResourcesFactory(contextProvider);
  }

  public static Resources applicationResources(Context context) {
    // Fails with NullPointerException if the localized context yields null resources; otherwise
    // returns them unchanged.
    return Preconditions.checkNotNullFromProvides(ApplicationModule.applicationResources(context));
  }
}
