/*
 * Supplies a base URI string that ApplicationModule.marktjagdIoBaseUri derives from a Context.
 * get() resolves the Context and calls the static marktjagdIoBaseUri method, which returns the
 * module's string and throws if it is null.
 */
package com.brivitro.android.dagger.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_MarktjagdIoBaseUriFactory implements Factory<String> {
  private final Provider<Context> contextProvider;

  public ApplicationModule_MarktjagdIoBaseUriFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public String get() {
    // The module method runs again on each call, and nothing is stored here.
    return marktjagdIoBaseUri(contextProvider.get());
  }

  public static ApplicationModule_MarktjagdIoBaseUriFactory create(
      Provider<Context> contextProvider) {
    return new ApplicationModule_MarktjagdIoBaseUriFactory(contextProvider);
  }

  public static String marktjagdIoBaseUri(Context context) {
    return Preconditions.checkNotNullFromProvides(ApplicationModule.marktjagdIoBaseUri(context));
  }
}
