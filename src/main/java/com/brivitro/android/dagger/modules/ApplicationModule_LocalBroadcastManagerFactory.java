/*
 * Supplies a LocalBroadcastManager by passing a Context to
 * ApplicationModule.localBroadcastManager. get() resolves the Context provider and forwards the
 * value to the static localBroadcastManager method. Both create() and the public constructor yield
 * a factory bound to that one provider.
 */
package com.brivitro.android.dagger.modules;

import android.content.Context;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_LocalBroadcastManagerFactory implements Factory<LocalBroadcastManager> {
  private final Provider<Context> contextProvider;

  public ApplicationModule_LocalBroadcastManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public LocalBroadcastManager get() {
    return localBroadcastManager(contextProvider.get());
  }

  public static ApplicationModule_LocalBroadcastManagerFactory create(
      Provider<Context> contextProvider) {
    return new ApplicationModule_LocalBroadcastManagerFactory(contextProvider);
  }

  public static LocalBroadcastManager localBroadcastManager(Context context) {
    // A null from the module method becomes a NullPointerException instead of a null dependency.
    return Preconditions.checkNotNullFromProvides(ApplicationModule.localBroadcastManager(context));
  }
}
