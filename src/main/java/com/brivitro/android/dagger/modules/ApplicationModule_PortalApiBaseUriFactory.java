/*
 * Supplies a base URI string that ApplicationModule.portalApiBaseUri derives from a Context. Its
 * String result type is the same as that of the MarktjagdIo base URI factory, so the two are told
 * apart only by how each factory is wired into the graph.
 */
package com.brivitro.android.dagger.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_PortalApiBaseUriFactory implements Factory<String> {
  private final Provider<Context> contextProvider;

  public ApplicationModule_PortalApiBaseUriFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public String get() {
    return portalApiBaseUri(contextProvider.get());
  }

  public static ApplicationModule_PortalApiBaseUriFactory create(Provider<Context> contextProvider) {
    return new ApplicationModule_PortalApiBaseUriFactory(contextProvider);
  }

  public static String portalApiBaseUri(Context context) {
    // Throws a NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(ApplicationModule.portalApiBaseUri(context));
  }
}
