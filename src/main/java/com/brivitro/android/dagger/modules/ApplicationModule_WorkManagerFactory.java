/*
 * Provides a WorkManager by passing the Context from its provider to
 * ApplicationModule.workManager. Every get() repeats the provider lookup and the module call; this
 * factory holds nothing between calls.
 */
package com.brivitro.android.dagger.modules;

import android.content.Context;

import androidx.work.WorkManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApplicationModule_WorkManagerFactory implements Factory<WorkManager> {
  private final Provider<Context> contextProvider;

  public ApplicationModule_WorkManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public WorkManager get() {
    return workManager(contextProvider.get());
  }

  public static ApplicationModule_WorkManagerFactory create(Provider<Context> contextProvider) {
    return new ApplicationModule_WorkManagerFactory(contextProvider);
  }

  // checkNotNullFromProvides converts a null WorkManager from the module into a
  // NullPointerException, so injection sites always receive a value.
  public static WorkManager workManager(Context context) {
    return Preconditions.checkNotNullFromProvides(ApplicationModule.workManager(context));
  }
}
