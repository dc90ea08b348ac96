/*
 * Produces the Settings object by taking a Context from its provider and passing it to
 * ApplicationModule.settings. A new call is made on every get().
 */
package com.brivitro.android.dagger.modules;

import android.content.Context;

import com.brivitro.android.misc.Settings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApplicationModule_SettingsFactory implements Factory<Settings> {
  private final Provider<Context> contextProvider;

  public ApplicationModule_SettingsFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public Settings get() {
    return settings(contextProvider.get());
  }

  public static ApplicationModule_SettingsFactory create(Provider<Context> contextProvider) {
    return new ApplicationModule_SettingsFactory(contextProvider);
  }

  // checkNotNullFromProvides turns a null from ApplicationModule.settings into a
  // NullPointerException, so the returned Settings is never null.
  public static Settings settings(Context context) {
    return Preconditions.checkNotNullFromProvides(ApplicationModule.settings(context));
  }
}
